/*
 * Static tracking helpers: a session id built from the app id and the last activity time, a
 * one-off device-info event, the first-launch time and the stored GPS string. Events go to
 * TrackAdmin. lastSessionId stays null until updateSession runs, and AppBridge.syncCookies reads
 * it as a cookie. trackDeviceInfo refreshes the session, collects device facts in a callback, then
 * queues one track.
 */
package com.eldavan.mmmy.application.track;

import android.os.Build;

import com.eldavan.lib.base.application.ExAppID;
import com.eldavan.lib.base.application.ExThread;
import com.eldavan.lib.base.definition.OperationTask;
import com.eldavan.lib.base.definition.TaskCallback;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExDeviceUtils;
import com.eldavan.lib.base.utils.ExSpUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.base.utils.ExNetUtils;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.mmmy.application.track.bean.Track;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class TrackUtils {


    public static void onInit() {

    }

    /**
     * Null until updateSession first runs.
     */
    public static String lastSessionId = null;
    /**
     * Starts at the time this class loads, so the first session id is built from that moment.
     */
    public static long lastActiveTime = System.currentTimeMillis();

    public static void addTrack(Track track) {
        TrackAdmin.getInstance().addTrack(track);
    }


    /**
     * The track is created at once but filled and queued only in the callback, after the
     * background task ends. Its params are the JSON of {"device": {...}}, with action "2", label
     * COL_CODE, category PAGE_CODE and referrer lastPageId.
     */
    public static void trackDeviceInfo(final String lastPageId) {
        updateSession();
        final Track track = new Track();

        ExThread.getInstance().execute(new OperationTask() {
            @Override
            public Object doInBackground() {
                return ExDeviceUtils.getDeviceInfo();
            }
        }, new TaskCallback() {
            @Override
            public void onResult(Object result) {
                HashMap params = new HashMap<>();
                HashMap device = new HashMap<>();
                device.put("android_ver", Build.VERSION.RELEASE);
                device.put("model", Build.MODEL);
                device.put("brand", Build.BRAND);
                device.put("identifier", ExAppID.getAppId());
                device.put("systemName", "");
                device.put("systemVersion", "");
                String network = ExDeviceUtils.getCarrierName();
                device.put("carrierName", network);
                device.put("resolution", ExViewUtils.getScreenResolution());
                device.put("mac", ExNetUtils.getMacAddress());

                try {
                    ExUtils.isNull(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("device", device);

                // If a setter throws, the error is logged and the partly filled track is still
                // queued below.
                try {
                    track.setLabel(PageCol.COL_CODE)
                            .setAction("2")
                            .setReferrer(lastPageId)
                            .setCategory(PageID.PAGE_CODE)
                            .setParams(ExConvertUtils.objectToJson(params));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TrackAdmin.getInstance().addTrack(track);
            }
        });


    }

    /**
     * Persists the queued events and cancels the upload alarm; onInit has an empty body.
     */
    public static void stop() {
        TrackAdmin.getInstance().stop();
        onInit();
    }

    /**
     * The first call builds the id without moving lastActiveTime. After that, a gap over 30,000 ms
     * starts a new id from the previous activity time. For example, with lastActiveTime 1000, a
     * call at 40000 gives the id appId+"1000" and sets lastActiveTime to 40000. A call at 50000
     * keeps that id.
     */
    public static void updateSession() {
        if (ExUtils.isEmpty(lastSessionId)) {
            lastSessionId = ExAppID.getAppId() + lastActiveTime;
        } else {
            long curTime = System.currentTimeMillis();
            // a new session starts after more than 30 seconds of inactivity
            if (curTime - lastActiveTime > 30 * 1000) {
                lastSessionId = ExAppID.getAppId() + lastActiveTime;
            }
            lastActiveTime = curTime;
        }
    }

    /**
     * A stored 0 counts as unset: the first call saves the current time and returns it, and later
     * calls return that saved value as a decimal string.
     */
    public static String getFirstTime() {
        long firstTime = ExSpUtils.getLong("FIRSTTIME", 0L);
        if (firstTime == 0) {
            long now = System.currentTimeMillis();
            ExSpUtils.putLong("FIRSTTIME", now);
            firstTime = now;
        }

        return Long.toString(firstTime);
    }

    /**
     * Returns the string stored under the "GPS" key, which AppBridge sends as the xy_gps cookie.
     */
    public static String getGps() {
        return ExSpUtils.getString("GPS");
    }
}

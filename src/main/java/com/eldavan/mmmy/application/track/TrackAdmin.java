/*
 * Gathers tracking events in memory and writes them in batches as JSON files under the track
 * directory; a repeating alarm later reads them back. addTrack appends to cachedTracks. flush and
 * stop move those events through pendingTracks into a background file write, and a failed write
 * puts the batch back into memory. uploadTracks hands the in-memory batch onward, or, when memory
 * is empty, reads and deletes one stored file on a background thread. The singleton is built on
 * the first getInstance call, which creates the directory and arms the alarm.
 */
package com.eldavan.mmmy.application.track;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.eldavan.lib.base.application.ExThread;
import com.eldavan.lib.base.definition.OperationTask;
import com.eldavan.lib.base.definition.TaskCallback;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExFileUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.XyAppConfig;
import com.eldavan.mmmy.application.track.bean.Track;

import java.io.File;
import java.util.ArrayList;

public class TrackAdmin {
    /**
     * Class initialization of this holder makes creation lazy and makes it happen once.
     */
    private static class TrackAdminHolder {
        private static final TrackAdmin INSTANCE = new TrackAdmin();
    }

    private String trackDir = XyAppConfig.ROOT_PATH + "/track";
    /**
     * Staging list between a flush and its file write; persistTracks empties it at once, so each
     * batch is written a single time.
     */
    private ArrayList<Track> pendingTracks = new ArrayList<>();
    private ArrayList<Track> cachedTracks;

    /**
     * 60,000 ms, one minute, used as both the first trigger time and the repeat interval.
     */
    private static final long UPLOAD_INTERVAL_MS = 1000 * 60L;
    private static final int BATCH_SIZE = 50;

    public static TrackAdmin getInstance() {
        return TrackAdminHolder.INSTANCE;
    }

    private TrackAdmin() {
        File mdir = new File(trackDir);
        if (!mdir.exists()) {
            mdir.mkdirs();
        }
        cachedTracks = new ArrayList<>();

        scheduleUpload(true);
    }

    /**
     * Reads only files[0] on each call, and listFiles gives no order, so which file is read is not
     * fixed. The file is deleted in every case once chosen: empty, unparsable or read, so its
     * events leave the disk before they are handed on.
     */
    private ArrayList<Track> readCachedTracks() {
        File mTrackDir = new File(trackDir);
        File[] files = mTrackDir.listFiles();
        if (ExUtils.isEmpty(files)) {
            return new ArrayList<>();
        }

        // first
        File file = files[0];
        if (ExUtils.isNull(file)) {
            return new ArrayList<>();
        }

        String contents = ExFileUtils.readFileContent(file.getPath());
        if (ExUtils.isEmpty(contents)) {
            file.delete();
            return new ArrayList<>();
        }

        // Removes tab characters from the whole text before parsing, including any inside string
        // values.
        contents = contents.replace("\t", "");
        ArrayList<Track> tracks = (ArrayList<Track>) ExConvertUtils.jsonToList(contents, Track.class);
        if (ExUtils.isEmpty(tracks)) {
            file.delete();
            return new ArrayList<>();
        }

        // clean
        file.delete();

        return tracks;
    }

    public void addTrack(Track track) {
        cachedTracks.add(track);
    }

    /**
     * Same as flush, but it cancels the alarm first. Only the constructor arms it, so it stays off
     * for the life of this instance.
     */
    public void stop() {
        scheduleUpload(false);
        pendingTracks.addAll(cachedTracks);
        cachedTracks.clear();

        persistTracks();
    }

    public void flush() {
        pendingTracks.addAll(cachedTracks);
        cachedTracks.clear();

        persistTracks();
    }

    /**
     * Memory comes first, and disk is read only when memory holds nothing. The clone is taken
     * before the clear, so later addTrack calls fill an empty list.
     */
    public void uploadTracks() {
        if (ExUtils.isEmpty(cachedTracks)) {
            ExThread.getInstance().execute(new OperationTask() {
                @Override
                public Object doInBackground() {
                    return readCachedTracks();
                }
            }, new TaskCallback() {
                @Override
                public void onResult(Object result) {
                    if (result == null) {
                        return;
                    }
                    ArrayList<Track> tracks = (ArrayList<Track>) result;
                    onTracksLoaded(tracks);
                }
            });
        } else {
            ArrayList<Track> tmp = (ArrayList<Track>) cachedTracks.clone();
            cachedTracks.clear();
            onTracksLoaded(tmp);
        }
    }

    private void onTracksLoaded(ArrayList<Track> tracks) {
    }

    private void persistTracks() {
        if (ExUtils.isEmpty(pendingTracks)) {
            return;
        }
        // A snapshot is written so that later flushes do not write these events again while the
        // background write is still running.
        final ArrayList<Track> snapshot = (ArrayList<Track>) pendingTracks.clone();
        pendingTracks.clear();
        ExThread.getInstance().execute(new OperationTask() {
            @Override
            public Object doInBackground() {
                // The file is named by the current time in milliseconds.
                return ExFileUtils.writeBytesIfAbsent(
                        ExConvertUtils.objectToJson(snapshot).getBytes(), trackDir, System.currentTimeMillis() + "");
            }
        }, new TaskCallback() {
            @Override
            public void onResult(Object result) {
                boolean success = (Boolean) result;
                // Returning the batch to memory lets it go out with the next upload or flush
                // instead of being lost.
                if (!success) {
                    cachedTracks.addAll(snapshot);
                }
            }
        });
    }

    /**
     * The same Intent and request code 0 give an equal PendingIntent, so cancel matches the one
     * that was armed. With RTC, a trigger time of 60,000 ms after the epoch is already past, so
     * the alarm fires at once and then every minute, without waking the device.
     */
    private void scheduleUpload(boolean isOn) {
        Intent intent = new Intent(ExAppUtils.getContext(), TrackAlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(ExAppUtils.getContext(), 0, intent, 0);
        AlarmManager am = (AlarmManager) ExAppUtils.getContext().getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        if (isOn) {
            am.setRepeating(AlarmManager.RTC, UPLOAD_INTERVAL_MS, UPLOAD_INTERVAL_MS, sender);
        } else {
            am.cancel(sender);
        }
    }
}

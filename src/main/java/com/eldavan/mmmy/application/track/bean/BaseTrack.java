/*
 * Builds the shared fields for one tracking event once, when the object is created: app, session,
 * current time in milliseconds as a string, version, device and network, plus two values taken
 * from TrackUtils. Subclasses add event-specific fields on top of this snapshot.
 */
package com.eldavan.mmmy.application.track.bean;

import com.eldavan.lib.base.application.ExAppID;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExDeviceUtils;
import com.eldavan.lib.base.utils.ExNetUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.track.TrackUtils;

public class BaseTrack {
    public String appId;       // app ID
    public String sessionId;   // 当前session ID
    public String timestamp;   // 时间戳
    public String userId;
    public String appVersion;  // 版本名称
    public String channelId;
    public String platform;    // 平台
    public String deviceInfo;  // 设备信息
    public String networkType; // 网络信息
    public String eventId;     // 事件ID
    public String eventType;

    public BaseTrack() {
        appId = ExAppID.getAppId();

        // The session ID is static state in TrackUtils shared by every event. The first event
        // built with no session starts one, and later events reuse the same value.
        if (ExUtils.isEmpty(TrackUtils.lastSessionId)) {
            TrackUtils.updateSession();
        }

        sessionId = TrackUtils.lastSessionId;
        timestamp = String.valueOf(System.currentTimeMillis());
        platform = "android";
        appVersion = ExAppUtils.getVersionName();
        deviceInfo = ExDeviceUtils.getDeviceInfo();
        networkType = ExNetUtils.getNetworkName();
        userId = TrackUtils.getGps();
        channelId = TrackUtils.getFirstTime();
    }
}

/*
 * Stand-in for Megvii FaceID's MegLiveManager (a camera device and face service that can't be
 * had here): preparation reports the service's error (code 3002, not 1000), and detection does
 * the same, so the caller's own failure paths run.
 */
package com.megvii.meglive_sdk.manager;

import android.content.Context;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {
    public static final int SERVICE_ERROR = 3002;
    private static final MegLiveManager INSTANCE = new MegLiveManager();
    private String bizToken;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void setManifestPack(Context context, String packageName) {
    }

    public void setVerticalDetectionType(int type) {
    }

    public void preDetect(Context context, String bizToken, String language, String host, PreCallback callback) {
        this.bizToken = bizToken;
        callback.onPreStart();
        callback.onPreFinish(bizToken, SERVICE_ERROR, "人脸识别服务不可用");
    }

    public void startDetect(DetectCallback callback) {
        callback.onDetectFinish(bizToken, SERVICE_ERROR, "人脸识别服务不可用", "");
    }
}

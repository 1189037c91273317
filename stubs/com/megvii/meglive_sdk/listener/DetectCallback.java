/* Stand-in for Megvii FaceID's detection callback (a face service that can't be reached here). */
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}

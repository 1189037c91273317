/* Stand-in for Megvii FaceID's preparation callback (a face service that can't be reached here). */
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}

/* Stand-in for Megvii's verification callback (a face service that can't be reached here). */
package com.megvii.demo.face;

public interface HttpRequestCallBack {
    void onSuccess(String result);

    void onFailure(int errorCode, byte[] response);
}

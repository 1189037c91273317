/* Stand-in for Moxie's task callback. */
package com.moxie.client.manager;

import com.moxie.client.exception.MoxieException;

public abstract class MoxieCallBack {
    public void onStatusChange(MoxieContext context, MoxieCallBackData data) {
    }

    public void onError(MoxieContext context, MoxieException exception) {
    }

    public boolean callback(MoxieContext context, MoxieCallBackData data) {
        return false;
    }
}

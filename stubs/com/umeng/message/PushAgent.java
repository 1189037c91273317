/* Stand-in for Umeng push (a push service that can't be reached here): app starts are
 * accepted; registration always reports that the push service is not available. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push service not available");
    }
}

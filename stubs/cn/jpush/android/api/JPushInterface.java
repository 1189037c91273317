/* Stand-in for the JPush client SDK (a push service that can't be had here): set-up calls are
 * accepted and nothing is delivered. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}

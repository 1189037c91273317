/*
 * Static wrappers over android.util.Log, one per priority level from verbose to error, each
 * passing the tag and message straight through with no filtering of its own.
 */
package com.eldavan.mmmy.push;

import android.util.Log;

public class Logger {

    private final static boolean enabled = true;

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }


    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

}

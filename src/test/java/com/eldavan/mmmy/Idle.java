package com.eldavan.mmmy;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper (its clock stepping 10 ms at a time) until a condition holds: background work
 * posts its results there, some of them delayed.
 */
public final class Idle {
    private Idle() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.eldavan.mmmy;

import com.eldavan.mmmy.application.AppEnvironment;
import com.priralia.qnjsdk.QNJSdk;

import com.eldavan.lib.base.utils.ExTimerUtils;
import com.eldavan.lib.base.utils.ExUtils;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import server.BackendServer;

/**
 * Runs the backend stand-in on a free local port for one test and points the app's API base URL
 * and the SDK's hosts at it.
 */
public class Backend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        resetStatics();
        server = BackendServer.start();
        AppEnvironment.apiBaseUrl = server.appBaseUrl();
        QNJSdk.apiHost = server.sdkHost();
        QNJSdk.centerHost = server.sdkHost();
    }

    /**
     * Robolectric gives each test a fresh application but keeps the JVM's statics: clear the fast-
     * click clock and the shared countdown so one test's taps and timers don't leak into the next.
     */
    private static void resetStatics() throws Exception {
        Field last = ExUtils.class.getDeclaredField("lastCallTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        ExTimerUtils timers = ExTimerUtils.getInstance();
        timers.tasks.clear();
        timers.taskNames.clear();
        Field running = ExTimerUtils.class.getDeclaredField("running");
        running.setAccessible(true);
        running.setBoolean(timers, false);
        Field handler = ExTimerUtils.class.getDeclaredField("handler");
        handler.setAccessible(true);
        handler.set(timers, new android.os.Handler(android.os.Looper.getMainLooper()));
    }

    @Override
    protected void after() {
        server.stop();
    }
}

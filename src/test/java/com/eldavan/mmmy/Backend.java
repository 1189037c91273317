package com.eldavan.mmmy;

import com.eldavan.mmmy.application.AppEnvironment;
import com.priralia.qnjsdk.QNJSdk;

import org.junit.rules.ExternalResource;

import server.BackendServer;

/**
 * Runs the backend stand-in on a free local port for one test and points the app's API base URL
 * and the SDK's hosts at it.
 */
public class Backend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start();
        AppEnvironment.apiBaseUrl = server.appBaseUrl();
        QNJSdk.apiHost = server.sdkHost();
        QNJSdk.centerHost = server.sdkHost();
    }

    @Override
    protected void after() {
        server.stop();
    }
}

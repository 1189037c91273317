package com.eldavan.mmmy;

import com.eldavan.mmmy.application.XyApplication;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric gives no nativeLibraryDir, so SoLoader (called by Fresco.initialize) needs test mode
 * before the application's onCreate runs.
 */
public class TestXyApplication extends XyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

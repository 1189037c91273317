package com.eldavan.lib.base;

import android.app.Application;
import android.content.res.Configuration;

import com.eldavan.lib.base.application.AppCrashHandler;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.Locale;

/**
 * 应用基类：onCreate 中装上 AppCrashHandler、初始化 Fresco，再依次调用 init()、postInit()。
 */
public class ExApplication extends Application {
    private static ExApplication instance;

    public static ExApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new AppCrashHandler());
        Fresco.initialize(this);
        init();
        postInit();
    }

    protected void init() {
    }

    protected void postInit() {
    }

    protected void setLanguageLocale(Locale locale) {
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}

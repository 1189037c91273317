/*
 * Application subclass that sets up the locale, the debug flag and third-party services. init runs
 * the base setup first, then forces the Chinese locale, turns debug output off, and initialises
 * Umeng and QNJSdk. onCreate initialises Umeng again, registers Umeng push, and starts JPush with
 * its debug mode on.
 */
package com.eldavan.mmmy.application;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.priralia.qnjsdk.QNJSdk;
import com.eldavan.lib.base.ExApplication;
import com.eldavan.mmmy.manager.UmManager;

import java.util.Locale;

public class XyApplication extends ExApplication {

    @Override
    protected void init() {
        super.init();
        setLanguageLocale(Locale.CHINA);// 设置语言到中文
        XyAppConfig.setDebugEnabled(false); // 设置 log
        UmManager.getInstance().initUmeng(this); // 友盟初始化
        QNJSdk.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    protected void postInit() {
        super.postInit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UmManager.getInstance().initUmeng(this);
        UmManager.getInstance().registerPush(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }
}

/*
 * Singleton that sets up Umeng analytics with the app key from the manifest and registers the
 * device for Umeng push. Registration only logs the device token or the failure reason.
 */
package com.eldavan.mmmy.manager;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExDeviceUtils;
import com.eldavan.lib.base.utils.ExLogUtils;

public class UmManager {

    private UmManager() {

    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, with class
     * loading guaranteeing thread-safe initialisation.
     */
    private static class Holder {
        private static UmManager instance = new UmManager();
    }

    public static UmManager getInstance() {
        return UmManager.Holder.instance;
    }

    public void initUmeng(Application application) {

        String name = ExDeviceUtils.getProcessName(application);
        // Only the main process initialises Umeng
        if(!application.getPackageName().equals(name)){
            return;
        }
        // The key comes from the manifest meta-data UMENG_PUSH_KEY and is passed as the app key to
        // UMConfigure.init.
        String umKey = ExAppUtils.getMetaDataString("UMENG_PUSH_KEY");

        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, umKey);
        MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 添加友盟推送支持
     */
    public void registerPush(Context context) {
        // Unlike initUmeng, this has no process check, and the token is only logged, not stored.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                ExLogUtils.e("umeng","deviceToken = "+deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                ExLogUtils.e("umeng","push register fail  "+ s + "  "+ s1);
            }
        });
    }
}

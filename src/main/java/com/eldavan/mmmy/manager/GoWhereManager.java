/*
 * Starts the QNJ SDK with the user's member id and token, but only for a logged-in user outside
 * check mode and only when the configured switch is exactly "Y". Any result code other than 1000
 * shows the SDK's message as a toast.
 */
package com.eldavan.mmmy.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.priralia.qnjsdk.QNJSdk;
import com.priralia.qnjsdk.QnjsdkCallback;
import com.priralia.qnjsdk.bean.QnjsdkResult;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppConfig;

public class GoWhereManager {

    public static void startQnjSdk(Activity activity) {
        if (AppAdminUser.getInstance().isCheck()) {
            return;
        }
        if (!AppAdminUser.getInstance().isLogin()) {
            return;
        }
        // TextUtils.equals accepts null, so a missing switch value counts as off instead of
        // throwing.
        if (!TextUtils.equals("Y",AppConfig.getInstance().getQnjSwitch())) {
            return;
        }
        QNJSdk.start(activity, AppAdminUser.getInstance().getMemberId(), AppAdminUser.getInstance().getToken(), new QnjsdkCallback() {
            @Override
            public void onResult(QnjsdkResult qnjsdkResult) {
                if (1000 != qnjsdkResult.getCode()){
                    ExToastUtils.show(qnjsdkResult.getMsg());
                }
            }
        });
    }
}

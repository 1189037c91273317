package com.priralia.qnjsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.priralia.qcframework.webviewlib.lib.QCActionUtil;
import com.priralia.qnjsdk.bean.QnjsdkResult;
import com.priralia.qnjsdk.http.nohttp.BaseHttp;
import com.priralia.qnjsdk.ui.base.ActivityManager;
import com.priralia.qnjsdk.ui.base.activity.MyActivity;
import com.priralia.qnjsdk.utils.SPUtils;
import com.priralia.qnjsdk.utils.StringUtils;

/**
 * 贷款超市 SDK 的入口。init 在 Application 中调用一次；start 以 App 用户的 uid 与 token 打开 SDK
 * 首页（结果码 1000 为成功）；logout 清掉用户并关闭 SDK 的页面。
 * 服务器地址是设置项：apiHost（首页、全部产品）与 centerHost（我的），默认为 SDK 写定的地址。
 */
public class QNJSdk {
    public static final String SCHEME = "qnjsdk";
    public static Application mApplication;
    public static String apiHost = "https://api.example";
    public static String centerHost = "https://app.lender.example";

    public static void init(Application application) {
        mApplication = application;
        BaseHttp.create(application);
        QCActionUtil.initQCActivityMap(application, SCHEME, null);
    }

    public static void start(Activity activity, String uid, String token, QnjsdkCallback callback) {
        if (mApplication == null) {
            callback.onResult(new QnjsdkResult(1001, "SDK 未初始化"));
            return;
        }
        if (StringUtils.isBlank(uid) || StringUtils.isBlank(token)) {
            callback.onResult(new QnjsdkResult(1002, "用户信息不完整"));
            return;
        }
        SPUtils sp = SPUtils.getInstance(mApplication);
        sp.setData("qnjsdk_uid", uid);
        sp.setData("token", token);
        activity.startActivity(new Intent(activity, MyActivity.class));
        callback.onResult(new QnjsdkResult(1000, "成功"));
    }

    public static void logout() {
        if (mApplication != null) {
            SPUtils sp = SPUtils.getInstance(mApplication);
            sp.setData("qnjsdk_uid", "");
            sp.setData("token", "");
        }
        ActivityManager.getManager().exitApp();
    }
}

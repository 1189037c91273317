package com.eldavan.mmmy.push;

import android.content.Context;

import com.eldavan.lib.base.utils.ExLogUtils;

import cn.jpush.android.api.JPushMessage;

/**
 * JPush 标签、别名、手机号设置的结果：记入日志（序号与错误码，0 为成功）。
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JPushTagAlias";
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    private void log(String what, JPushMessage message) {
        ExLogUtils.e(TAG, what + " seq=" + message.getSequence() + " code=" + message.getErrorCode());
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tags", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }
}

package com.priralia.qnjsdk.jsutil.util;

import android.app.Activity;

import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;

public class QCJSUtil {
    /**
     * 页面环境不可用（无环境或不在页面中）时应答 1005 并返回 true。
     */
    public static boolean isNullAndCallBack(QCJSAPIInterface api, QCJSCallBack callBack) {
        if (api == null || !(api.getContext() instanceof Activity)) {
            if (callBack != null) {
                callBack.normalCallback(1005);
            }
            return true;
        }
        return false;
    }
}

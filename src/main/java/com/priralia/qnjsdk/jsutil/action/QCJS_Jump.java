package com.priralia.qnjsdk.jsutil.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qcframework.webviewlib.framework.QCWebView;
import com.priralia.qcframework.webviewlib.lib.QCActionUtil;
import com.priralia.qcframework.webviewlib.lib.URLBean;
import com.priralia.qcframework.webviewlib.lib.UrlUtil;
import com.priralia.qnjsdk.jsutil.bean.QCJSRequestBean;
import com.priralia.qnjsdk.jsutil.util.QCJSUtil;
import com.priralia.qnjsdk.jsutil.util.SchemeUtil;
import com.priralia.qnjsdk.ui.base.activity.LoanWebViewActivity;
import com.priralia.qnjsdk.ui.base.activity.MyActivity;

import java.util.List;
import java.util.Map;

/**
 * 类描述: 跳转
 */
public class QCJS_Jump extends QCJSAction {
    Activity activity;

    @Override
    public void action(QCJSAPIInterface qcjsapiInterface, String data, QCJSCallBack qcjsCallBack) {
        if (QCJSUtil.isNullAndCallBack(qcjsapiInterface, qcjsCallBack)) {
            return;
        }
        activity = qcjsapiInterface.getActivity();

        QCJSRequestBean jsRequestBean = ConvertUtil.toObject(data, QCJSRequestBean.class);
        if (jsRequestBean == null) {
            normalCallBack(qcjsCallBack, 1001);
            return;
        }

        try {
            if (jsRequestBean.is_browser()) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(jsRequestBean.getUrl());
                intent.setData(content_url);
                activity.startActivity(intent);
                if (qcjsCallBack != null) {
                    qcjsCallBack.normalCallback(0);
                }
            } else {
                URLBean urlBean = UrlUtil.toUrlBean(jsRequestBean.getUrl());
                if (urlBean == null) {
                    Intent intent = new Intent(activity, LoanWebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", jsRequestBean.getUrl());
                    activity.startActivity(intent);
                    if (qcjsCallBack != null) {
                        qcjsCallBack.normalCallback(0);
                    }
                } else {
                    jump(activity, urlBean, qcjsCallBack, qcjsapiInterface.getWebView());
                }
            }
        } catch (Exception e) {
            if (qcjsCallBack != null) {
                qcjsCallBack.normalCallback(1006);
            }
        }

    }

    /**
     * 根据URL跳转页面
     *
     * @param mActivity        上文界面的Activity
     * @param mUrlBean         跳转的URLBean
     * @param mCallBackAdapter 回调接口
     */
    public boolean jump(Context mActivity, URLBean mUrlBean, QCJSCallBack mCallBackAdapter, QCWebView webView) {
        if (mUrlBean == null)
            return false;
        if ("qnjsdk".equals(mUrlBean.getScheme())) {
            return schemeJump(mActivity, mUrlBean, mCallBackAdapter, webView);
        } else {
            SchemeUtil.schemeJump(mActivity, mUrlBean.getUrlString());
            if (mCallBackAdapter != null)
                mCallBackAdapter.normalCallback(0);
            return true;
        }
    }

    /**
     * 自定义scheme跳转
     *
     * @param mActivity        上文界面的Activity
     * @param mUrlBean         跳转的URLBean
     * @param mCallBackAdapter 回调接口
     */
    public static boolean schemeJump(Context mActivity, URLBean mUrlBean, QCJSCallBack mCallBackAdapter) {
        return schemeJump(mActivity, mUrlBean, mCallBackAdapter, null);
    }

    /**
     * 自定义scheme跳转
     *
     * @param mActivity        上文界面的Activity
     * @param mUrlBean         跳转的URLBean
     * @param mCallBackAdapter 回调接口
     * @param webView          WebView对象
     */
    public static boolean schemeJump(Context mActivity, URLBean mUrlBean, QCJSCallBack mCallBackAdapter, final QCWebView webView) {
        if (mActivity == null || !(mActivity instanceof Activity)) {
            if (mCallBackAdapter != null)
                mCallBackAdapter.normalCallback(1005);
            return false;
        }
        final Activity activity = (Activity) mActivity;
        if (mUrlBean == null || !"qnjsdk".equals(mUrlBean.getScheme())) {
            if (mCallBackAdapter != null)
                mCallBackAdapter.normalCallback(1005);
            return false;
        }
        List<String> pathList = mUrlBean.getPaths();
        if (pathList == null || pathList.size() <= 0) {
            if (mCallBackAdapter != null)
                mCallBackAdapter.normalCallback(1001);
            return false;
        }
        Map mActivityTagMap = QCActionUtil.getActivityTagMap();
        Class<?> mActivity2 = (Class<?>) mActivityTagMap.get(pathList.get(pathList.size() - 1));

        if (mActivity2 == null) {
            if (mCallBackAdapter != null)
                mCallBackAdapter.normalCallback(1006, "class为空");
            return false;
        }
        final Intent intent = new Intent();
        intent.setClass(mActivity, mActivity2);
        intent.putExtra("QSDK_JUMPURL", mUrlBean.getUrlString());
        if ("main".equals(pathList.get(pathList.size() - 1)) ||
                "find".equals(pathList.get(pathList.size() - 1)) ||
                "me".equals(pathList.get(pathList.size() - 1))) {
            if (!(webView == null) && !(mActivity instanceof MyActivity)) {
                //判断当前activity不是首页fragment的宿主Activity,则需要关闭当前界面
                activity.finish();
                //判断本次跳转是跳到首页,则最顶部的已存在的则全部关闭
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                }, 500);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
            if (mCallBackAdapter != null)
                mCallBackAdapter.normalCallback(0);
            return true;
        }
        activity.startActivity(intent);
        if (mCallBackAdapter != null)
            mCallBackAdapter.normalCallback(0);
        return true;
    }
}

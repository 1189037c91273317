/*
 * Reports whether the page's WebView has back history. It asks getWebView().canGoBack() and
 * answers with code 0 and a response bean whose canGoBack field holds the result.
 */
package com.priralia.qnjsdk.jsutil.action;

import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qcframework.webviewlib.framework.QCJSDataBean;
import com.priralia.qcframework.webviewlib.framework.QCJSError;
import com.priralia.qnjsdk.jsutil.bean.QCJSResponseBean;
import com.priralia.qnjsdk.jsutil.util.QCJSUtil;

public class QCJS_CanGoBack extends QCJSAction {

    @Override
    public void action(QCJSAPIInterface qcjsapiInterface, String s, QCJSCallBack qcjsCallBack) {
        if (QCJSUtil.isNullAndCallBack(qcjsapiInterface, qcjsCallBack)) return;
        QCJSResponseBean bean = new QCJSResponseBean();
        // The flag is sent as a string, "1" for true and "0" for false, not as a boolean.
        if (qcjsapiInterface.getWebView().canGoBack()) {
            bean.setCanGoBack("1");
        } else {
            bean.setCanGoBack("0");
        }
        QCJSDataBean dataBean = new QCJSDataBean();
        dataBean.setCode(0);
        dataBean.setMessage(QCJSError.getJSMessage(0));
        dataBean.setData(bean);
        qcjsCallBack.callback(dataBean);
    }
}

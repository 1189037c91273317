package com.priralia.qcframework.webviewlib.framework;

/**
 * 把一次 JS 调用的结果回给页面。
 */
public abstract class QCJSCallBack {

    public abstract void callback(QCJSDataBean dataBean);

    public void normalCallback(int code) {
        normalCallback(code, QCJSError.getJSMessage(code));
    }

    public void normalCallback(int code, String message) {
        QCJSDataBean dataBean = new QCJSDataBean();
        dataBean.setCode(code);
        dataBean.setMessage(message);
        callback(dataBean);
    }
}

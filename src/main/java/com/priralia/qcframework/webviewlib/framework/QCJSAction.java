package com.priralia.qcframework.webviewlib.framework;

/**
 * 一个页面可调用的原生动作。data 为页面传来的 JSON 文本，结果经 callBack 回给页面。
 */
public abstract class QCJSAction {

    public abstract void action(QCJSAPIInterface api, String data, QCJSCallBack callBack);

    public void normalCallBack(QCJSCallBack callBack, int code) {
        if (callBack != null) {
            callBack.normalCallback(code);
        }
    }

    public void normalCallBack(QCJSCallBack callBack, int code, String message) {
        if (callBack != null) {
            callBack.normalCallback(code, message);
        }
    }
}

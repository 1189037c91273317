/*
 * Subclasses add JS actions to the web view in registerMethod, which the constructor calls after
 * storing the view.
 */
package com.priralia.qcframework.webviewlib.framework;

public abstract class QCJSActionRegister {

    QCWebView webView;

    public QCJSActionRegister(QCWebView webView) {
        this.webView = webView;
        registerMethod();
    }

    public void resigsterAction(String key,QCJSAction jsAction){
        webView.resigsterAction(key,jsAction);
    }

    public abstract void registerMethod();
}

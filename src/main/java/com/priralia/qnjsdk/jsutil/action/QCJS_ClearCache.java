/*
 * Wipes the page's WebView history, cache (including disk files) and form data, removes its child
 * views and destroys it, then calls back code 0. With no WebView it answers code 1005.
 */
package com.priralia.qnjsdk.jsutil.action;

import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qcframework.webviewlib.framework.QCWebView;
import com.priralia.qnjsdk.jsutil.util.QCJSUtil;

public class QCJS_ClearCache extends QCJSAction {

	@Override
	public void action(QCJSAPIInterface qcjsapiInterface, String param, QCJSCallBack qcjsCallBack) {
		if (QCJSUtil.isNullAndCallBack(qcjsapiInterface, qcjsCallBack)) return;
		QCWebView webView = qcjsapiInterface.getWebView();
		if (webView == null) {
			qcjsCallBack.normalCallback(1005);
			return;
		}
		webView.clearHistory();
		webView.clearCache(true);
		webView.clearFormData();
		webView.removeAllViews();
		// After destroy, this WebView instance cannot be used again.
		webView.destroy();
		qcjsCallBack.normalCallback(0);
	}
}

/*
 * Copies the request's text to the system clipboard and may show its tip as a toast. action parses
 * param into QCJSRequestBean and answers code 1001 when the bean is missing or its text is blank.
 * Otherwise it sets a plain-text clip and calls back code 0.
 */
package com.priralia.qnjsdk.jsutil.action;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qcframework.utils.ToastUtil;
import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qnjsdk.jsutil.bean.QCJSRequestBean;
import com.priralia.qnjsdk.jsutil.util.QCJSUtil;
import com.priralia.qnjsdk.utils.StringUtils;

/**
 * 复制Text到剪贴板，QCJSRequestBean中的text和tip
 *
 */
public class QCJS_CopyTextMethod extends QCJSAction {

	@Override
	public void action(QCJSAPIInterface qcjsapiInterface, String param, QCJSCallBack qcjsCallBack) {
		if (QCJSUtil.isNullAndCallBack(qcjsapiInterface, qcjsCallBack)) return;
		// The context is cast to Activity before any input check, so a non-Activity context fails
		// even on bad input.
		Activity mContext = (Activity) qcjsapiInterface.getContext();
		QCJSRequestBean bean = ConvertUtil.toObject(param, QCJSRequestBean.class);
		if (bean == null || StringUtils.isBlank(bean.getText())) {
			normalCallBack(qcjsCallBack, 1001);
			return;
		}
		ClipboardManager copy = (ClipboardManager) qcjsapiInterface.getContext().getSystemService(
				Context.CLIPBOARD_SERVICE);
		// 将文本复制到剪贴板
		copy.setPrimaryClip(ClipData.newPlainText("text", bean.getText()));
		// 提示
		if (bean.getTip() != null)
			ToastUtil.showToast(mContext, bean.getTip());
		normalCallBack(qcjsCallBack, 0);
	}
}

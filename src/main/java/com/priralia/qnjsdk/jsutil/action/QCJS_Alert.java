/*
 * Shows a native alert dialog for a JS request and reports the tapped button back to the page.
 * action parses the JSON param into QCJSRequestBean and answers code 1001 when the input is
 * missing. It then maps up to three buttons onto the dialog's positive, negative and neutral
 * slots. Each click listener fills one shared QCJSResponseBean with that button's key and text and
 * hands it to callback, which wraps it in a code 0 QCJSDataBean.
 */
package com.priralia.qnjsdk.jsutil.action;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qcframework.webviewlib.framework.QCJSDataBean;
import com.priralia.qcframework.webviewlib.framework.QCJSError;
import com.priralia.qnjsdk.jsutil.bean.QCJSRequestBean;
import com.priralia.qnjsdk.jsutil.bean.QCJSResponseBean;
import com.priralia.qnjsdk.jsutil.util.QCJSUtil;
import com.priralia.qnjsdk.utils.StringUtils;

/**
 * js调用多个button的alert
 *
 */
public class QCJS_Alert extends QCJSAction {

	@Override
	public void action(QCJSAPIInterface qcjsapiInterface, String param, final QCJSCallBack qcjsCallBack) {
		// Stops here when QCJSUtil.isNullAndCallBack returns true, so nothing below runs after
		// that check fails.
		if (QCJSUtil.isNullAndCallBack(qcjsapiInterface, qcjsCallBack)) return;
		// A null param never reaches the JSON conversion; the page gets code 1001 instead.
		if (param == null) {
			normalCallBack(qcjsCallBack, 1001);
			return;
		}
		final QCJSRequestBean bean = ConvertUtil.toObject(param, QCJSRequestBean.class);
		if (bean == null || StringUtils.isBlank(bean.getContent())) {
			// 如果没有参数或存在参数，content为空，则直接回调参数错误
			normalCallBack(qcjsCallBack, 1001);
			return;
		}
		// The builder takes the page's context; the title may be null, but the content was checked
		// as non-blank above.
		AlertDialog.Builder builder = new AlertDialog.Builder(qcjsapiInterface.getContext());
		builder.setTitle(bean.getTitle());
		builder.setMessage(bean.getContent());
		// With no buttons list, or an empty one, the dialog shows only title and message, and no
		// click ever calls back. A list of four or more also sets no button, since only sizes 1, 2
		// and 3 are matched below.
		if (bean.getButtons() != null && bean.getButtons().size() > 0) {
			// One response bean is shared by every listener; a click overwrites key and text
			// before callback, so it reports whichever button was tapped.
			final QCJSResponseBean responseBean = new QCJSResponseBean();
			if (bean.getButtons().size() == 1) {
				// Single button: index 0 goes in the positive slot.
				builder.setPositiveButton(bean.getButtons().get(0).getText(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						responseBean.setKey(bean.getButtons().get(0).getKey());
						responseBean.setText(bean.getButtons().get(0).getText());
						callback(qcjsCallBack, responseBean);
					}
				});
			}
			// Two buttons: index 0 is positive and index 1 is negative. For example, buttons
			// [{key:"ok"},{key:"no"}] report key "no" when the negative button is tapped.
			if (bean.getButtons().size() == 2) {
				builder.setPositiveButton(bean.getButtons().get(0).getText(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						responseBean.setKey(bean.getButtons().get(0).getKey());
						responseBean.setText(bean.getButtons().get(0).getText());
						callback(qcjsCallBack, responseBean);
					}
				});
				builder.setNegativeButton(bean.getButtons().get(1).getText(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						responseBean.setKey(bean.getButtons().get(1).getKey());
						responseBean.setText(bean.getButtons().get(1).getText());
						callback(qcjsCallBack, responseBean);
					}
				});
			}
			// Three buttons add index 2 as the neutral button; Android places these slots by its
			// own layout, so screen order may differ from list order.
			if (bean.getButtons().size() == 3) {
				builder.setPositiveButton(bean.getButtons().get(0).getText(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						responseBean.setKey(bean.getButtons().get(0).getKey());
						responseBean.setText(bean.getButtons().get(0).getText());
						callback(qcjsCallBack, responseBean);
					}
				});
				builder.setNegativeButton(bean.getButtons().get(1).getText(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						responseBean.setKey(bean.getButtons().get(1).getKey());
						responseBean.setText(bean.getButtons().get(1).getText());
						callback(qcjsCallBack, responseBean);
					}
				});
				builder.setNeutralButton(bean.getButtons().get(2).getText(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						responseBean.setKey(bean.getButtons().get(2).getKey());
						responseBean.setText(bean.getButtons().get(2).getText());
						callback(qcjsCallBack, responseBean);
					}
				});
			}
		}
		// The dialog is shown without waiting: action returns before any button is tapped, and the
		// reply comes only from a click listener.
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Wraps a button result as success, with code 0, the matching message from QCJSError, and the
	 * response bean as data.
	 */
	private void callback(QCJSCallBack qcjsCallBack, QCJSResponseBean bean) {
		QCJSDataBean dataBean = new QCJSDataBean();
		dataBean.setCode(0);
		dataBean.setMessage(QCJSError.getJSMessage(0));
		dataBean.setData(bean);
		qcjsCallBack.callback(dataBean);
	}
}

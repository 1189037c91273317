/*
 * Base fragment whose content view is a single ExWebView created in code. initViews applies
 * default settings and calls the initExWebView hook, loadData calls the initWebView hook, and
 * onDestroy detaches and destroys the view. Unlike ExWebActivity, it keeps app cache off and sets
 * no chrome client, so it has no file chooser and no title tracking.
 */
package com.eldavan.lib.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldavan.lib.base.webview.ExWebView;

/**
 * Web Fragment.
 */
public abstract class ExWebFragment extends ExFragment {
	protected ExWebView webView;

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected View createContentView() {
		webView = new ExWebView(getContext());
		// The WebView itself is the whole content view, so its parent is whatever container the
		// fragment view is attached to.
		return webView;
	}

	@Override
	protected void initViews(View view) {
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setSupportZoom(true);
		ws.setAppCacheEnabled(false);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLoadsImagesAutomatically(true);
		// If the hook throws, the error is printed and the view keeps the defaults set above.
		try {
			initExWebView(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initArguments(Bundle arguments) {

	}

	@Override
	protected boolean restoreState(Bundle savedInstanceState) {
		return false;
	}

	@Override
	protected void saveState(Bundle savedInstanceState) {

	}

	@Override
	protected void loadData() {
		try {
			initWebView(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from loadData after initViews has configured the view; any exception is printed and
	 * swallowed.
	 */
	protected abstract void initWebView(WebView webView);

	@Override
	protected boolean isLazyLoad() {
		return false;
	}

	/**
	 * 配置WebView
	 */
	protected abstract void initExWebView(ExWebView webView);

	@Override
	public void onDestroy() {
		try {
			if (webView != null) {
				// The decor view is cleared only while the fragment is still attached to an
				// activity that is finishing.
				if (getActivity() != null && getActivity().isFinishing()) {
					((ViewGroup) getActivity().getWindow().getDecorView()).removeAllViews();
				}
				webView.setVisibility(View.GONE);
				webView.removeAllViews();
				try {
					((ViewGroup) webView.getParent()).removeView(webView);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// destroy and nulling run even when detaching from the parent throws, and the
					// outer finally always reaches super.onDestroy.
					webView.destroy();
					webView = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.onDestroy();
		}
	}
}

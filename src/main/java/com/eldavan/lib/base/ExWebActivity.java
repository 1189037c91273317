/*
 * Base activity that puts an ExWebView, created in code, into the frame of its layout, applies a
 * fixed set of WebView settings and a chrome client, and then hands the view to subclasses:
 * setupWebView runs at the end of initViews and initWebData runs from loadData. The inner chrome
 * client turns page file-input requests into content-chooser intents. It stores the WebView's
 * callback in a field until onActivityResult delivers a result. Each accepted page title is pushed
 * onto titleHistory and shown in the navigation bar, and goBack pops titles in step with the
 * WebView's own back history. onDestroy detaches and destroys the WebView before the base class's
 * teardown runs.
 */
package com.eldavan.lib.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.webview.ExWebView;

import java.util.ArrayList;

public abstract class ExWebActivity extends ExActivity {

	protected ExNavigation navigation;

	@Override
	protected void initNavigation(ExNavigation navigation) {
		super.initNavigation(navigation);
		// Kept so the chrome client and goBack can update the bar title; goBack checks it for null
		// before use.
		this.navigation = navigation;
	}

	protected ExWebView webView;
	protected FrameLayout webViewFrame;

	@Override
	protected int getLayoutId() {
		return R.layout.ex_base_web;
	}

	@Override
	protected void parseIntent(Bundle savedInstanceState, Intent intent) {
	}

	@Override
	protected boolean restoreState(Bundle savedInstanceState) {
		return false;
	}

	@Override
	protected void initViews() {
		webViewFrame = (FrameLayout) findViewById(R.id.webViewFrame);
		// The view is built here and added to webViewFrame rather than inflated, so onDestroy can
		// detach and destroy this one instance.
		webView = new ExWebView(this);
		webViewFrame.addView(webView);

		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setRenderPriority(WebSettings.RenderPriority.HIGH);
		s.setSupportZoom(true);
		s.setAppCacheEnabled(true);
		// LOAD_NO_CACHE makes the WebView load pages from the network instead of its HTTP cache,
		// even with app cache and DOM storage turned on.
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		s.setDomStorageEnabled(true);
		s.setDatabaseEnabled(true);
		s.setAllowFileAccess(true);
		// 适应分辨率
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setGeolocationEnabled(true);//启用地理定位

		// setMixedContentMode and setAcceptThirdPartyCookies exist only from API 21, hence both
		// version checks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//兼容模式下允许http与https请求混合
			s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		//L以上允许第三方cookie
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		s.setLoadsImagesAutomatically(true);
		webView.setWebChromeClient(new ExWebChromeClient());
		// The default settings above are applied first, so a subclass can override any of them
		// here; if the hook throws, the error is printed and the activity keeps the defaults.
		try {
			setupWebView(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void loadData() {
		try {
			initWebData(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each callback is held from the moment its chooser starts until onActivityResult hands it one
	 * value and clears it, so only one pending request of each kind is kept.
	 */
	public ValueCallback<Uri> filePathCallback;
	/**
	 * The request codes tell onActivityResult whether to answer the single-Uri callback or the
	 * Uri-array callback.
	 */
	public final static int REQUEST_FILE_CHOOSER = 1;
	public final static int REQUEST_IMAGE_CHOOSER = 2;
	public ValueCallback<Uri[]> filePathsCallback;

	public class ExWebChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
			startFileChooser(valueCallback);
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			startFileChooser(valueCallback);
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			startFileChooser(valueCallback);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			startImageChooser(filePathCallback);
			return true;
		}

		private void startFileChooser(ValueCallback<Uri> valueCallback) {
			filePathCallback = valueCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
		}

		private void startImageChooser(ValueCallback<Uri[]> callback) {
			filePathsCallback = callback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			Intent chooser = new Intent(Intent.ACTION_CHOOSER);
			chooser.putExtra(Intent.EXTRA_INTENT, i);
			chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
			startActivityForResult(chooser, REQUEST_IMAGE_CHOOSER);
		}

		@Override
		public void onProgressChanged(WebView webView, int i) {
			onLoadProgress(i);

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A title that is a substring of the current URL, such as a bare host name, is not
			// shown or recorded.
			if (title != null && !webView.getUrl().contains(title)) {
				navigation.setTitle(title);
				// One entry is added per accepted title, and goBack pops them in the same order.
				titleHistory.add(title);
			}
		}
	}

	private ArrayList<String> titleHistory = new ArrayList<>();

	/**
	 * For titleHistory [A, B, C], one back step removes C and shows B. When the WebView has no
	 * page to go back to, the activity finishes instead.
	 */
	@Override
	public void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			if (!titleHistory.isEmpty()) {
				titleHistory.remove(titleHistory.size() - 1);
			}
			if (!titleHistory.isEmpty()) {
				String title = titleHistory.get(titleHistory.size() - 1);
				if (!TextUtils.isEmpty(title) && navigation != null) {
					navigation.setTitle(title);
				}
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_FILE_CHOOSER) {
			if (filePathCallback == null) return;
			// A cancelled chooser or an empty result still delivers null, so the WebView is not
			// left waiting on its callback.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
		} else if (requestCode == REQUEST_IMAGE_CHOOSER) {
			if (filePathsCallback == null) return;
			// A missing result becomes an empty array rather than null; one picked item becomes a
			// one-element array.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (result != null) {
				filePathsCallback.onReceiveValue(new Uri[]{result});
			} else {
				filePathsCallback.onReceiveValue(new Uri[]{});
			}
			filePathsCallback = null;
		}
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	/**
	 * Called once, at the end of initViews, after the defaults and the chrome client are set.
	 */
	protected abstract void setupWebView(WebView webView);

	/**
	 * Called from loadData with the configured view; any exception is printed and swallowed.
	 */
	protected abstract void initWebData(WebView webView);

	@Override
	protected void onDestroy() {
		try {
			// The decor view is emptied first, then the WebView is hidden, its cache is cleared
			// and its children are removed before it is detached.
			if (webView != null) {
				((ViewGroup) getWindow().getDecorView()).removeAllViews();
				webView.setVisibility(View.GONE);
				webView.clearCache(true);
				webView.removeAllViews();
				try {
					((ViewGroup) webView.getParent()).removeView(webView);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// destroy and nulling the field happen even when detaching from the parent
					// throws.
					webView.destroy();
					webView = null;
				}
				if (webViewFrame != null) {
					webViewFrame.removeAllViews();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// super.onDestroy runs even if any teardown step above fails.
			super.onDestroy();
		}
	}
}

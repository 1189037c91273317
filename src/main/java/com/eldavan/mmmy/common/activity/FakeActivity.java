/*
 * Stands in as a blank, navigation-free screen whose only job is to send the user to login and,
 * after a successful login, hand a stored target route to AppRouter. Callers build the route
 * string with startPageWithParams, which packs the page key and optional parameter pairs into one
 * intent extra. parseIntent reads it back, loadData opens the login screen for a result, and
 * onActivityResult routes on RESULT_OK.
 */
package com.eldavan.mmmy.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.mmmy.application.AppRouter;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.activity.LoginActivity;

import java.util.List;

/**
 * 假页面，起承接中转的作用，登录成功后由AppRouter跳转到目标页面
 */
public class FakeActivity extends XyBaseActivity {
    private static final String ARG_PAGE_URL = "arg_page_url";
    /**
     * Request code matched in onActivityResult; results with any other code go only to the
     * superclass.
     */
    private static final int REQUEST_LOGIN = 251;

    private String pageUrl;

    public static void startPage(Activity activity, String pageUrl) {
        startPageWithParams(activity, pageUrl, null);
    }

    public static void startPageWithParams(Activity activity, String pageUrl, List<AppRouter.ParamPair> paramPairs) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, FakeActivity.class);
        // The route and its parameters travel as one string built by AppRouter, so the receiving
        // side needs only this single extra.
        intent.putExtra(ARG_PAGE_URL, AppRouter.buildUrl(pageUrl, paramPairs));
        activity.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        return new View(activity);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        pageUrl = intent.getStringExtra(ARG_PAGE_URL);
    }

    @Override
    protected boolean shouldShowNavigation() {
        return false;
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.hide();
    }

    @Override
    protected void loadData() {
        LoginActivity.startForResult(activity, REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                AppRouter.route(activity, pageUrl);
            }

            // Closes whether login succeeded or was cancelled, so backing out of login does not
            // leave the empty page on the stack.
            closePage();
        }
    }
}

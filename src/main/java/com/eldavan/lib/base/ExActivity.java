package com.eldavan.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eldavan.lib.base.application.ActionListener;
import com.eldavan.lib.base.application.ExMonitor;
import com.eldavan.lib.base.application.ExNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类（字段 activity、context、navigation）：内容放在 ExNavigation 下方的 ex_content_root 中。onCreate 依次调用
 * parseIntent → restoreState → createContentView(getLayoutId) → initData(Bundle, Intent) →
 * initNavigation → initViews → initEvents → registerLoginListener → onPostInit → (interceptNoNetwork 为 false 时) loadData。
 * 钩子与方法名（子类统一使用）：getLayoutId、createContentView、parseIntent、restoreState、saveState、
 * initNavigation、initViews、initData(Bundle, Intent)、initEvents、registerLoginListener、onPostInit、
 * loadData、interceptNoNetwork、shouldShowNavigation、isFullScreen、isSwipeBackEnabled、isLoginRequired、
 * onPageTrack、onLoadProgress、goBack（返回键与导航栏返回）、closePage、exitApp、addActionListener。
 */
public abstract class ExActivity extends FragmentActivity {
    protected Activity activity;
    protected Context context;
    protected ExNavigation navigation;
    private final List<ActionListener> actionListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        parseIntent(savedInstanceState, getIntent());
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        navigation = new ExNavigation(this);
        navigation.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        root.addView(navigation);
        FrameLayout contentRoot = new FrameLayout(this);
        contentRoot.setId(R.id.ex_content_root);
        root.addView(contentRoot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        View content = createContentView();
        if (content != null) {
            contentRoot.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        setContentView(root);

        navigation.setVisible(shouldShowNavigation());
        // Intent values read in initData are already there for the title and the views.
        initData(savedInstanceState, getIntent());
        initNavigation(navigation);
        initViews();
        initEvents();
        registerLoginListener();
        onPostInit();
        if (!interceptNoNetwork()) {
            loadData();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected View createContentView() {
        return getLayoutId() == 0 ? null : LayoutInflater.from(this).inflate(getLayoutId(), null);
    }

    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
    }

    protected boolean restoreState(Bundle savedInstanceState) {
        return false;
    }

    protected void saveState(Bundle state) {
    }

    protected void initNavigation(ExNavigation navigation) {
    }

    protected void initViews() {
    }

    protected void initData(Bundle savedInstanceState, Intent intent) {
    }

    protected void initEvents() {
    }

    protected void registerLoginListener() {
    }

    protected void onPostInit() {
    }

    protected void loadData() {
    }

    protected boolean interceptNoNetwork() {
        return false;
    }

    protected boolean shouldShowNavigation() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected boolean isLoginRequired() {
        return false;
    }

    protected void onPageTrack() {
    }

    protected void onLoadProgress(int progress) {
    }

    protected void goBack() {
        closePage();
    }

    public void closePage() {
        finish();
    }

    public void exitApp() {
        finishAffinity();
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
        ExMonitor.getInstance().addListener(listener);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPageTrack();
    }

    @Override
    protected void onDestroy() {
        for (ActionListener listener : actionListeners) {
            ExMonitor.getInstance().removeListener(listener);
        }
        actionListeners.clear();
        super.onDestroy();
    }
}

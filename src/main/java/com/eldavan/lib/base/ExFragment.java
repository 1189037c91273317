package com.eldavan.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eldavan.lib.base.application.ActionListener;
import com.eldavan.lib.base.application.ExMonitor;
import com.eldavan.lib.base.application.ExNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 基类：内容 contentView 放在 ExNavigation 下方的 ex_content_root 中。onCreateView 依次调用
 * initArguments → restoreState → createContentView(getLayoutId) → initNavigation → initViews(View) →
 * initData(Bundle)；之后 isLazyLoad 为 false 时立即 loadData，否则首次对用户可见时调用 onLazyLoad（默认即 loadData）。
 * loadData 之前先问 interceptNoNetwork。
 * 钩子与方法名（子类统一使用）：getLayoutId、createContentView、initArguments、restoreState、saveState、
 * needToolbar、initNavigation、initViews(View)、initData(Bundle)、isLazyLoad、onLazyLoad、loadData、
 * interceptNoNetwork、addActionListener。
 */
public abstract class ExFragment extends Fragment {
    protected Activity activity;
    protected View contentView;
    private boolean viewReady;
    private boolean resumed;
    private boolean lazyLoaded;
    private final List<ActionListener> actionListeners = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initArguments(getArguments() == null ? new Bundle() : getArguments());
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ExNavigation navigation = new ExNavigation(activity);
        root.addView(navigation);
        FrameLayout contentRoot = new FrameLayout(activity);
        contentRoot.setId(R.id.ex_content_root);
        root.addView(contentRoot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        contentView = createContentView();
        if (contentView != null) {
            contentRoot.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        navigation.setVisible(needToolbar());
        initNavigation(navigation);
        initViews(contentView);
        initData(savedInstanceState);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        if (!isLazyLoad()) {
            if (!interceptNoNetwork()) {
                loadData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        checkLazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkLazyLoad();
    }

    private void checkLazyLoad() {
        if (viewReady && !lazyLoaded && isLazyLoad() && resumed && getUserVisibleHint() && !isHidden()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected View createContentView() {
        return getLayoutId() == 0 ? null : LayoutInflater.from(activity).inflate(getLayoutId(), null);
    }

    protected void initArguments(Bundle arguments) {
    }

    protected boolean restoreState(Bundle savedInstanceState) {
        return false;
    }

    protected void saveState(Bundle state) {
    }

    protected boolean needToolbar() {
        return true;
    }

    protected void initNavigation(ExNavigation navigation) {
    }

    protected void initViews(View contentView) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected boolean isLazyLoad() {
        return true;
    }

    protected void onLazyLoad() {
        if (!interceptNoNetwork()) {
            loadData();
        }
    }

    protected void loadData() {
    }

    protected boolean interceptNoNetwork() {
        return false;
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
        ExMonitor.getInstance().addListener(listener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        lazyLoaded = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        for (ActionListener listener : actionListeners) {
            ExMonitor.getInstance().removeListener(listener);
        }
        actionListeners.clear();
        super.onDestroy();
    }
}

/*
 * Base for the app's activities, tying together model observation, Umeng lifecycle calls, a
 * loading indicator, and the no-network and no-data pages. Subclasses add models in bindModels;
 * initData subscribes the activity to each one and onDestroy unsubscribes it. Every model
 * notification goes to update, which passes the argument to TransparentActivity.startIfExpired.
 * When interceptNoNetwork finds no connection it shows the no-network page, whose retry calls
 * onRetry to hide that page and call loadData once the network is back. The destroyed flag set in
 * onDestroy stops later show and hide calls from touching fragments.
 */
package com.eldavan.mmmy.application.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.planet.walletx.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.eldavan.lib.base.ExActivity;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.definition.ErrorPageAction;
import com.eldavan.lib.base.utils.ExNetUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.ErrorPageManager;
import com.eldavan.mmmy.application.track.TrackAdmin;
import com.eldavan.mmmy.common.loading.Loading;
import com.eldavan.mmmy.common.activity.TransparentActivity;
import com.eldavan.mmmy.request.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Activity 基类
 */
public abstract class XyBaseActivity
        extends ExActivity
        implements View.OnClickListener, Observer {

    /**
     * 是否已经销毁
     */
    public boolean destroyed = false;

    /**
     * model 列表
     */
    private List<BaseModel> models = new ArrayList<>();

    /**
     * 无网络状态页面
     */
    private XyNoNetworkFragment networkErrorFragment;
    private XyNoDataFragment noDataFragment;

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {

        // bindModels runs before the loop, so models added there are subscribed. A model added to
        // the list later is never observed, and null entries are skipped.
        bindModels(models);

        for (BaseModel model : models) {
            if (model != null) {
                model.addObserver(this);
            }
        }
    }

    /**
     * Hook for subclasses to add their models to the given list. The default adds nothing, so
     * nothing is observed.
     */
    protected void bindModels(List<BaseModel> models) {

    }

    @Override
    protected void saveState(Bundle state) {

    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
    }

    @Override
    protected boolean interceptNoNetwork() {
        // Connectivity is checked fresh on each call. Repeated misses reuse the single no-network
        // fragment instead of stacking new ones.
        if (!ExNetUtils.isNetworkConnected()) {
            showNoNetwork();
            // 返回 true, 阻断用户操作
            return true;
        }
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean restoreState(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected void onPageTrack() {
        TrackAdmin.getInstance().flush();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the indicator on every pause, so a spinner started by this activity does not stay
        // up after it leaves the foreground.
        hideLoading();
        // Paired with MobclickAgent.onResume so Umeng records each interval the activity is in the
        // foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy. The show and hide methods below check it and return early.
        destroyed = true;
        // Unsubscribing keeps the models from holding and notifying a destroyed activity.
        if (models != null) {
            for (BaseModel model : models) {
                if (model != null) {
                    model.removeObserver(this);
                }
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every notification from any bound model arrives here, and its argument is passed on
        // unchanged.
        TransparentActivity.startIfExpired(this, arg);
    }

    /**
     * 点击重试
     */
    private ErrorPageAction retryAction = new ErrorPageAction() {
        @Override
        public void onRefresh() {
            onRetry();
        }
    };

    /**
     * When the network is back it hides the no-network page and then reloads. Otherwise it only
     * shows a toast and the page stays up.
     */
    protected void onRetry() {

        if (ExNetUtils.isNetworkConnected()) {
            hideNoNetwork();
            loadData();
        } else {
            ExToastUtils.show(R.string.network_disconnect);
        }

    }

    protected void showLoading() {
        Loading.getInstance().show(this, 0, false);
    }

    protected void hideLoading() {
        Loading.getInstance().hide(this, false);
    }


    /**
     * By default both pages go into the same root container. Subclasses override these to place a
     * page elsewhere.
     */
    protected int getNoNetworkContainerId() {
        return com.eldavan.lib.pay.R.id.ex_content_root;
    }

    protected int getNoDataContainerId() {
        return com.eldavan.lib.pay.R.id.ex_content_root;
    }

    /**
     * 显示无网络
     */
    protected void showNoNetwork() {

        if (destroyed) {
            return;
        }


        // Created lazily once and kept, so showErrorPage gets the same fragment every time and
        // only adds it on the first call.
        if (networkErrorFragment == null) {
            networkErrorFragment = (XyNoNetworkFragment) ErrorPageManager.createErrorPage(
                    ErrorPageManager.TYPE_NO_NETWORK, retryAction);
        }

        ErrorPageManager.showErrorPage(
                getNoNetworkContainerId(),
                getSupportFragmentManager(),
                networkErrorFragment);
    }

    private void hideNoNetwork() {

        if (destroyed) {
            return;
        }

        ErrorPageManager.hideErrorPage(
                getSupportFragmentManager(),
                networkErrorFragment);
    }

    public void showNoData() {

        if (destroyed) {
            return;
        }

        if (noDataFragment == null) {
            // The no-data page gets a null action because it has no retry.
            noDataFragment = (XyNoDataFragment) ErrorPageManager.createErrorPage(ErrorPageManager.TYPE_NO_DATA, null);
        }

        ErrorPageManager.showErrorPage(
                getNoDataContainerId(),
                getSupportFragmentManager(),
                noDataFragment);

    }


    private void hideNoData() {

        if (destroyed) {
            return;
        }

        ErrorPageManager.hideErrorPage(
                getSupportFragmentManager(),
                noDataFragment);

    }

}

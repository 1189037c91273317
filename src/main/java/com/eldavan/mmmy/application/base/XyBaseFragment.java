/*
 * Fragment base that mirrors XyBaseActivity. Models added in bindModels are observed from initData
 * until onDestroy, notifications go to TransparentActivity.startIfExpired with the host activity,
 * and the loading indicator is hidden on pause. Error pages are placed through the child fragment
 * manager. Showing one hides contentView and hiding it restores contentView, so page and content
 * never show together. Every subclass has the navigation bar hidden unless it overrides
 * initNavigation.
 */
package com.eldavan.mmmy.application.base;

import android.os.Bundle;
import android.view.View;

import com.planet.walletx.R;
import com.eldavan.lib.base.ExFragment;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.definition.ErrorPageAction;
import com.eldavan.lib.base.utils.ExNetUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.ErrorPageManager;
import com.eldavan.mmmy.common.loading.Loading;
import com.eldavan.mmmy.common.activity.TransparentActivity;
import com.eldavan.mmmy.request.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Fragment 基类
 */
public abstract class XyBaseFragment extends ExFragment implements View.OnClickListener, Observer {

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
    protected void initData(Bundle savedInstanceState) {
        // bindModels must run first so the loop sees the models it adds. Models added later are
        // not observed.
        bindModels(models);
        for (BaseModel model : models) {
            if (model != null) {
                model.addObserver(this);
            }
        }
    }

    protected void bindModels(List<BaseModel> models) {

    }

    @Override
    protected void saveState(Bundle state) {

    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        // Unlike the activity base, fragments hide the navigation passed in.
        navigation.hide();
    }

    @Override
    protected boolean interceptNoNetwork() {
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
    public void onPause() {
        super.onPause();
        // Dismisses the indicator for this fragment whenever it pauses.
        Loading.getInstance().hide(this, false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Removes this fragment as observer so the models no longer notify it after destruction.
        for (BaseModel model : models) {
            if (model != null) {
                model.removeObserver(this);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // getActivity returns null when the fragment is detached, and that value is passed on as
        // is.
        TransparentActivity.startIfExpired(getActivity(), arg);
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

    protected void showLoading() {
        // Uses the activity field inherited from ExFragment, not getActivity.
        Loading.getInstance().show(activity);
    }

    protected void hideLoading() {
        Loading.getInstance().hide(activity, false);
    }

    /**
     * Same rule as the activity base: hide the page and reload only when connected, otherwise show
     * a toast and leave the page up.
     */
    protected void onRetry() {

        if (ExNetUtils.isNetworkConnected()) {
            hideNoNetwork();
            loadData();
        } else {
            ExToastUtils.show(R.string.network_disconnect);
        }
    }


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

        // contentView is null until the fragment's views exist, so the check keeps early calls
        // from failing.
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        if (networkErrorFragment == null) {
            networkErrorFragment = (XyNoNetworkFragment) ErrorPageManager.createErrorPage(
                    ErrorPageManager.TYPE_NO_NETWORK, retryAction);
        }

        // The child manager keeps the error page inside this fragment's view, not in the
        // activity's container.
        ErrorPageManager.showErrorPage(
                getNoNetworkContainerId(),
                getChildFragmentManager(),
                networkErrorFragment);
    }

    protected void hideNoNetwork() {

        if (destroyed) {
            return;
        }

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        ErrorPageManager.hideErrorPage(
                getChildFragmentManager(),
                networkErrorFragment);
    }

    protected void showNoData() {

        if (destroyed) {
            return;
        }

        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        // Created once and reused, so later calls only unhide it.
        if (noDataFragment == null) {
            noDataFragment = (XyNoDataFragment) ErrorPageManager.createErrorPage(
                    ErrorPageManager.TYPE_NO_DATA, null);
        }

        ErrorPageManager.showErrorPage(
                getNoDataContainerId(),
                getChildFragmentManager(),
                noDataFragment);
    }

    protected void hideNoData() {

        if (destroyed) {
            return;
        }

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        ErrorPageManager.hideErrorPage(
                getChildFragmentManager(),
                noDataFragment);
    }
}

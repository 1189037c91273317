/*
 * Fragment that shows the no-network layout and passes a press on its refresh button to the action
 * given by its host. The button checks connectivity itself: while offline it only shows a tip, and
 * once online it calls the host action, which in both base classes leads to onRetry.
 * interceptNoNetwork returns false, so this page never tries to show another no-network page over
 * itself.
 */
package com.eldavan.mmmy.application.base;

import android.annotation.SuppressLint;
import android.view.View;

import com.planet.walletx.R;
import com.eldavan.lib.base.definition.ErrorPageAction;
import com.eldavan.lib.base.utils.ExNetUtils;
import com.eldavan.lib.base.utils.ExToastUtils;

/**
 * 无网络页面
 */
@SuppressLint("ValidFragment")
public class XyNoNetworkFragment extends XyBaseFragment {

    /**
     * Null when the no-argument constructor was used. In that case a refresh press while online
     * does nothing.
     */
    private ErrorPageAction hostRetryAction;

    /**
     * Used when the framework re-creates the fragment, and it leaves the retry action null.
     */
    public XyNoNetworkFragment() {
    }

    public XyNoNetworkFragment(ErrorPageAction retryAction) {
        this.hostRetryAction = retryAction;
    }

    @Override
    protected void initViews(View mainView) {

        mainView.findViewById(R.id.tv_net_error_refresh)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判定网络是否连接
                        if (!ExNetUtils.isNetworkConnected()) {
                            ExToastUtils.show(R.string.layout_no_network_tip);
                        } else {
                            if (hostRetryAction != null) {
                                hostRetryAction.onRefresh();
                            }
                        }
                    }
                });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_no_network;
    }

    @Override
    protected boolean interceptNoNetwork() {
        return false;
    }
}

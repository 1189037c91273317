/*
 * Lists the user's loan orders in a pull-to-refresh list. The first load and every pull both call
 * loadOrders, which asks MyRealOrderModel for the data. update stops the spinner and passes the
 * result to MyRealOrderAdapter. Tapping an order opens its loan detail by trade order number, and
 * the adapter's apply action opens the home page on its bill tab.
 */
package com.eldavan.mmmy.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.lib.widget.ptr.PullToRefreshRecyclerView;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.adapter.MyRealOrderAdapter;
import com.eldavan.mmmy.center.bean.MyRealOrderInfo;
import com.eldavan.mmmy.center.model.MyRealOrderModel;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.loan.bean.ProductInfo;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

/**
 * 我的借款记录界面
 */

public class MyOrderActivity extends XyBaseActivity {

    private PullToRefreshRecyclerView refreshLayout;

    private MyRealOrderModel orderModel;

    private MyRealOrderAdapter orderAdapter;

    /**
     * Users who are not logged in are sent to FakeActivity with the "my_order" key instead of this
     * page.
     */
    public static void start(Activity activity) {
        if (AppAdminUser.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, MyOrderActivity.class));
        } else {
            FakeActivity.startPage(activity, "my_order");
        }
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        orderModel = new MyRealOrderModel();
        models.add(orderModel);
    }

    @Override
    protected void initNavigation(ExNavigation nav) {
        super.initNavigation(nav);
        nav.setTitle(R.string.my_real_order_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initViews() {
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ptr_list);
        // A pull reloads the whole list the same way as the first load; this page has no paging.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                loadOrders();
            }
        });
        refreshLayout.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout.getRefreshableView().setHasFixedSize(true);
        orderAdapter = new MyRealOrderAdapter(activity);
        orderAdapter.setOnActionListener(new MyRealOrderAdapter.OnActionListener() {
            @Override
            public void onItemClick(int position, ProductInfo data) {
                // The detail page is opened with the tradeOrderNo from the tapped entry's item
                // field.
                LoanDetailActivity.start(activity, data.item.tradeOrderNo);
            }

            @Override
            public void onApplyClick() {
                HomeActivity.startBillTab(activity);
            }
        });
        refreshLayout.getRefreshableView().setAdapter(orderAdapter);
    }

    @Override
    protected void loadData() {
        loadOrders();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (orderModel == observable) {
            hideLoading();
            // onRefreshComplete runs before the result is checked, so the pull spinner also stops
            // on failure.
            refreshLayout.onRefreshComplete();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success) {
                // A success without data is still passed to the adapter, as null. A failure shows
                // the no-network view and leaves the adapter untouched.
                MyRealOrderInfo orderInfo = null;
                if (updateInfo.data != null) {
                    orderInfo = (MyRealOrderInfo) updateInfo.data;
                }
                orderAdapter.setOrderInfo(orderInfo);
            } else {
                showNoNetwork();
            }
        }
    }

    /**
     * 加载订单
     */
    private void loadOrders() {
        // Shows the full loading view for pulls as well, until update hides it.
        showLoading();
        orderModel.request();
    }
}

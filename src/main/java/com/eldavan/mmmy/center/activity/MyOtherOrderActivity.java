/*
 * Lists the user's blacklist and operator orders, page by page. loadData asks MyOtherOrderModel
 * for the first page, and the adapter's load-more callback asks for more. update forwards each
 * page to OtherOrderAdapter, together with flags saying whether to append and whether more pages
 * remain. Tapping an order opens the blacklist result page or the operator result page for its
 * trade order number.
 */
package com.eldavan.mmmy.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.adapter.OtherOrderAdapter;
import com.eldavan.mmmy.center.bean.MyOtherOrderInfo;
import com.eldavan.mmmy.center.model.MyOtherOrderModel;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.home.activity.BlackResultActivity;
import com.eldavan.mmmy.home.activity.OperatorResultActivity;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

/**
 * 我的其他订单界面(其他订单类型包括黑名单和运营商)
 */

public class MyOtherOrderActivity extends XyBaseActivity {

    public RecyclerView orderList;

    private MyOtherOrderModel orderModel;

    private OtherOrderAdapter orderAdapter;

    /**
     * Users who are not logged in are sent to FakeActivity with the "my_other_order" key instead
     * of this page.
     */
    public static void start(Activity activity) {
        if (AppAdminUser.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, MyOtherOrderActivity.class));
        } else {
            FakeActivity.startPage(activity, "my_other_order");
        }
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        orderModel = new MyOtherOrderModel();
        models.add(orderModel);
    }

    @Override
    protected void initNavigation(ExNavigation nav) {
        super.initNavigation(nav);
        nav.setTitle(R.string.my_other_order);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_other_order;
    }

    @Override
    protected void initViews() {
        orderList = (RecyclerView) findViewById(R.id.recycler_view);
        orderList.setLayoutManager(new LinearLayoutManager(activity));
        orderList.setHasFixedSize(true);
        orderAdapter = new OtherOrderAdapter(activity);
        orderAdapter.setOnItemClickListener(new OtherOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition, MyOtherOrderInfo.OrderItem orderInfo) {
                // isBlack picks the page: the blacklist result page when true, and the operator
                // result page for every other order.
                if (orderInfo.isBlack()) {
                    BlackResultActivity.start(activity,orderInfo.tradeOrderNo);
                } else {
                    OperatorResultActivity.start(activity,orderInfo.tradeOrderNo);
                }
            }
        });
        // The adapter decides when to ask for more, and each of these requests passes true to mark
        // it as a load-more.
        orderAdapter.setOnLoadMoreListener(new OtherOrderAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrders(true);
            }
        });
        orderList.setAdapter(orderAdapter);
    }

    @Override
    protected void loadData() {
        // false marks the first request as a fresh load rather than an append.
        loadOrders(false);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // A failed result, or one without data, only hides the loading view; the adapter keeps
        // what it already shows.
        if (orderModel == observable) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success && updateInfo.data != null) {
                MyOtherOrderInfo orderInfo = (MyOtherOrderInfo) updateInfo.data;
                // The model's isLoadMore and hasNextPage flags are passed through unchanged with the
                // page content.
                orderAdapter.addOrders(orderInfo.content, updateInfo.isLoadMore, updateInfo.hasNextPage);
            }
        }
    }

    /**
     * 加载订单
     */
    private void loadOrders(boolean loadMore) {
        // Every request, first page or more, shows the loading view until update hides it.
        showLoading();
        orderModel.load(loadMore);
    }
}

/*
 * Shows the logged-in member's bills in a pull-to-refresh list with an add-bill action. bindModels
 * registers a MyBillModel, and refreshData asks it for data on lazy load, on each resume and on
 * pull-down. update receives the model's result, ends the loading and refresh indicators and
 * passes the bill list to BillListAdapter.
 */
package com.eldavan.mmmy.bill.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.planet.walletx.R;
import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.lib.widget.ptr.PullToRefreshRecyclerView;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.bill.activity.AddBillActivity;
import com.eldavan.mmmy.bill.adapter.BillListAdapter;
import com.eldavan.mmmy.bill.bean.MyBillInfo;
import com.eldavan.mmmy.bill.model.MyBillModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

/**
 * 账单列表。
 */
public class BillListFragment extends XyBaseFragment {
    public PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;

    private BillListAdapter adapter;
    private MyBillModel billModel;

    /**
     * The add action opens AddBillActivity; tapping a bill does nothing.
     */
    private BillListAdapter.OnActionListener actionListener = new BillListAdapter.OnActionListener() {
        @Override
        public void onAddClick() {
            // 新增账单
            AddBillActivity.start(getActivity());
        }

        @Override
        public void onItemClick(int position, MyBillInfo.BillItem item) {
        }
    };

    public static BillListFragment newInstance() {
        return new BillListFragment();
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        // 绑定数据请求类
        billModel = new MyBillModel();
        // update recognises results by comparing the observable with this exact instance, so this
        // must stay the object requested in refreshData.
        models.add(billModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_list;
    }

    @Override
    protected void initViews(View contentView) {
        refreshLayout = (PullToRefreshRecyclerView)
                contentView.findViewById(R.id.ptr_list);

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 用户手动下拉刷新数据
                refreshData();
            }
        });

        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        adapter = new BillListAdapter(getActivity());
        adapter.setOnActionListener(actionListener);

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requesting on every resume reloads the list when the user comes back, for example from
        // AddBillActivity.
        refreshData();
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        // Indicators end on failure as well as success.
        if (billModel == o) {
            hideLoading();
            refreshLayout.onRefreshComplete();

            // 更新账单列表
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            // On failure or missing data the bills already shown stay unchanged.
            if (updateInfo.success && updateInfo.data != null) {
                MyBillInfo myBillInfo = (MyBillInfo) updateInfo.data;
                adapter.setBills(myBillInfo.memberBills);
            }
        }
    }

    private void refreshData() {
        // 仅在已登录时请求
        if (AppAdminUser.getInstance().isLogin()) {
            showLoading();
            billModel.request();
        }
    }
}

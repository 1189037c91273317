/*
 * Paged list of loan products for the id given to start, with the title from the intent in the
 * navigation bar. The first load and pull-to-refresh fetch from the start through
 * loadLoans(false), while the adapter's load-more callback asks for the next page with
 * loadLoans(true). update hands each reply's content to the adapter together with isLoadMore and
 * hasNextPage, so the adapter can append or replace. Tapping an item opens either the product
 * screen or a web product page, depending on the item's page flags.
 */
package com.eldavan.mmmy.loan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.lib.widget.ptr.PullToRefreshRecyclerView;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.loan.adapter.LoanAdapter;
import com.eldavan.mmmy.loan.bean.LoanListInfo;
import com.eldavan.mmmy.loan.model.LoanListModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

/**
 * 金融产品列表
 */
public class LoanListActivity extends XyBaseActivity {
    /**
     * Keys read by parseIntent: title feeds initNavigation, and loanId is the filter passed to
     * every list request.
     */
    private static final String titleExtraKey = "arg_title";
    private static final String idExtraKey = "arg_id";

    public static void start(Activity activity, String title, String loanId) {
        Intent intent = new Intent(activity, LoanListActivity.class);
        intent.putExtra(titleExtraKey, title);
        intent.putExtra(idExtraKey, loanId);
        activity.startActivity(intent);
    }

    private String title;
    private String loanId;
    private LoanListModel loanListModel;

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        title = intent.getStringExtra(titleExtraKey);
        loanId = intent.getStringExtra(idExtraKey);
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        loanListModel = new LoanListModel();
        models.add(loanListModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(title);
    }

    private PullToRefreshRecyclerView refreshList;
    private LoanAdapter adapter;

    @Override
    protected void initViews() {
        refreshList = (PullToRefreshRecyclerView) findViewById(R.id.ptr_list);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadLoans(false);
            }
        });
        refreshList.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
        // setHasFixedSize tells RecyclerView that changes to the items do not change the list's
        // own size, so it can skip some layout passes.
        refreshList.getRefreshableView().setHasFixedSize(true);

        adapter = new LoanAdapter(activity);
        adapter.setOnLoadMoreListener(new LoanAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadLoans(true);
            }
        });
        adapter.setOnActionListener(new LoanAdapter.OnActionListener() {

            @Override
            public void onAction(int position, CommonLoan loan) {
                // Only H5 products without h5ShowDetail go to the web page, using providerUrl and
                // the product name. Every other case, union or not, opens ProductActivity with the
                // same product id, maximum quota, maximum term and term type.
                if (loan.isH5Page()) {
                    if (loan.h5ShowDetail) {
                        ProductActivity.start(activity, loan.productId, loan.quotaMax,
                                loan.getMaxTerm(), loan.getTermType());
                    } else {
                        XyWebActivity.startProductPage(activity,
                                loan.providerUrl, loan.name, loan.productId);
                    }
                } else if (loan.isUnionPage()) {
                    ProductActivity.start(activity, loan.productId, loan.quotaMax,
                            loan.getMaxTerm(), loan.getTermType());
                } else {
                    ProductActivity.start(activity, loan.productId, loan.quotaMax,
                            loan.getMaxTerm(), loan.getTermType());
                }
            }
        });
        refreshList.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loadLoans(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_list;
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (loanListModel == o) {
            // Loading and the refresh indicator are cleared whether or not the request succeeded;
            // on failure the adapter keeps its current items.
            hideLoading();
            refreshList.onRefreshComplete();
            final BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success && updateInfo.data != null) {
                final LoanListInfo loanListInfo = (LoanListInfo) updateInfo.data;
                // isLoadMore and hasNextPage come from the model's reply, so the adapter decides
                // whether to append and whether to keep offering more.
                adapter.setData(loanListInfo.content, updateInfo.isLoadMore, updateInfo.hasNextPage);
            }
        }
    }

    private void loadLoans(boolean isMore) {
        showLoading();
        // isMore picks the first page or the next one. The two empty strings are passed as they
        // are, and loanId is always the id from the intent.
        loanListModel.loadList(isMore, "", "", loanId);
    }
}

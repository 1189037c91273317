/*
 * Shows one home-page tab's loan list in a pull-to-refresh RecyclerView, loading pages by the
 * tab's tag id through a LoanListModel and sending item taps to a product or web page. The
 * fragment is built with newInstance. The parent later supplies the tab data via setTopTab, which
 * triggers the first load, and calls setSelectedIndex to say which tab is visible.
 * Pull-to-refresh, the adapter's load-more callback and onRetry all go through loadData. Results
 * come back in update, which feeds the adapter and ends both the loading view and the refresh
 * spinner.
 */
package com.eldavan.mmmy.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExNetUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.lib.widget.ptr.PullToRefreshRecyclerView;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.home.adapter.TabLoanAdapter;
import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.home.bean.HomeInfo;
import com.eldavan.mmmy.loan.activity.ProductActivity;
import com.eldavan.mmmy.loan.bean.LoanListInfo;
import com.eldavan.mmmy.loan.model.LoanListModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

public class TabLoanFragment extends XyBaseFragment {
    /**
     * Position of this fragment among the tabs; it is compared with selectedIndex so that only the
     * visible tab shows the loading view.
     */
    private int tabIndex;
    /**
     * Stays null until setTopTab is called; while it is null, loadData does nothing and a
     * pull-to-refresh ends at once.
     */
    private HomeInfo.TopTab topTab;
    private int selectedIndex;

    private LoanListModel loanListModel;

    private HomeActivity activity;
    private HomeFragment homeFragment;

    private PullToRefreshRecyclerView ptrList;
    private TabLoanAdapter adapter;

    /**
     * Only tabIndex is set here; the fragment still needs setTopTab before it loads anything.
     */
    public static TabLoanFragment newInstance(int index) {
        TabLoanFragment fragment = new TabLoanFragment();
        fragment.tabIndex = index;

        return fragment;
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        // The instance is kept so that update can match incoming results by reference against this
        // exact model.
        loanListModel = new LoanListModel();
        models.add(loanListModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_loan;
    }

    @Override
    protected void initViews(View contentView) {
        activity = (HomeActivity) getActivity();
        homeFragment = (HomeFragment) getParentFragment();
        ptrList = (PullToRefreshRecyclerView) contentView.findViewById(R.id.ptr_list);
        ptrList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Without tab data there is nothing to request, so the spinner is stopped right
                // away instead of waiting for an update that never comes.
                if (topTab == null) {
                    ptrList.onRefreshComplete();
                } else {
                    loadData(false);
                }
            }
        });
        ptrList.getRefreshableView()
                .setLayoutManager(new LinearLayoutManager(activity));

        adapter = new TabLoanAdapter(activity, tabIndex);
        adapter.setOnLoadMoreListener(new TabLoanAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });
        adapter.setOnActionListener(new TabLoanAdapter.OnActionListener() {
            @Override
            public void onItemClick(int type, CommonLoan loan) {
                // A loan whose progress is 100 or more is not opened; the user only sees the
                // full-quota toast.
                if (loan.getProgress() >= 100) {
                    showLoanFullToast();
                    return;
                }
                // Only an H5 loan with h5ShowDetail false opens providerUrl in the web activity;
                // every other case opens ProductActivity with the loan's id, maximum quota,
                // maximum term and term type.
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
        ptrList.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void onRetry() {
        // The no-network view is hidden only when a connection exists; otherwise it stays and a
        // toast explains why.
        if (ExNetUtils.isNetworkConnected()) {
            hideNoNetwork();
            loadData(false);
        } else {
            ExToastUtils.show(R.string.network_disconnect);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // The loading view and the refresh spinner are ended before success is checked, so a
        // failed request also clears them, while the list itself stays unchanged.
        if (loanListModel == observable) {
            hideLoading();
            ptrList.onRefreshComplete();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success) {
                // A successful response with no body leaves the adapter untouched.
                if (updateInfo.data == null) {
                    return;
                }
                LoanListInfo listInfo = (LoanListInfo) updateInfo.data;
                // The load-more and next-page flags come from the model, letting the adapter
                // decide whether to append or replace and whether to keep offering more.
                adapter.addData(listInfo.content, updateInfo.isLoadMore, updateInfo.hasNextPage);
            }
        }
    }

    public void setTopTab(HomeInfo.TopTab topTab) {
        this.topTab = topTab;
        loadData(false);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void loadData(boolean loadMore) {
        if (topTab == null) {
            return;
        }
        // The full loading view appears only for a fresh load of the visible tab; load-more
        // requests and loads for hidden tabs run without it.
        if (!loadMore && selectedIndex == tabIndex) {
            showLoading();
        }
        loanListModel.loadList(loadMore, topTab.tagId, "", "");
    }

    private void showLoanFullToast() {
        // A custom-view Toast, centred on screen, whose message puts the configured quota label in
        // front of a fixed two-line notice.
        Toast toast = new Toast(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_loan_progress_full,
                null);
        TextView progressLabelView = (TextView) contentView.findViewById(R.id.tv_tip);
        progressLabelView.setText(String.format("%s已满\n请明天再申请",
                AppConfig.getInstance().getTextConfig().getQuota()));
        toast.setView(contentView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

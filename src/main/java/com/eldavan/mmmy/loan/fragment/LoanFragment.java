/*
 * Shows a filterable list of loan products. On load, one model fetches loan info (menus and tags),
 * and a second model then fetches the product list for the current tag, config and filter
 * selections. Both models report back through update(), which tells them apart by instance
 * identity. The first result fills the filter bar and starts the first list load. Tag taps, the
 * menu picker, pull-to-refresh and the adapter's load-more callback all go through loadList.
 * Tapping a product opens a product or web screen unless its progress is full.
 */
package com.eldavan.mmmy.loan.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.lib.widget.ptr.PullToRefreshRecyclerView;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.loan.activity.ProductActivity;
import com.eldavan.mmmy.loan.adapter.LoanAdapter;
import com.eldavan.mmmy.loan.bean.LoanInfo;
import com.eldavan.mmmy.loan.bean.LoanListInfo;
import com.eldavan.mmmy.loan.helper.PullViewHelper;
import com.eldavan.mmmy.loan.model.LoanListModel;
import com.eldavan.mmmy.loan.model.LoanModel;
import com.eldavan.mmmy.loan.widget.LoanFilterView;
import com.eldavan.mmmy.request.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class LoanFragment extends XyBaseFragment {

    private View statusBarView;
    private PullToRefreshRecyclerView refreshList;
    private FrameLayout pullContainer;
    private LoanFilterView filterView;
    private View shadowView;
    private TextView allLoanText;

    private PullViewHelper pullViewHelper;
    private LoanAdapter loanAdapter;
    private HomeActivity homeActivity;

    /**
     * Both models are created in bindModels; update() reacts only to results from these two
     * instances.
     */
    private LoanModel loanModel;
    private LoanListModel loanListModel;

    /**
     * Stays null until a successful loanModel response; the tag and menu handlers read its tags
     * and menus.
     */
    private LoanInfo loanInfo;

    /**
     * Built in the same order as loanInfo.menus, so selectedMenuIndex indexes both lists.
     */
    private List<String> menuNames;
    private int selectedMenuIndex;
    /**
     * Each new selection sets one of these ids and resets the others to "", so a list request
     * carries only one active criterion.
     */
    private String selectedTagId;
    private String selectedConfigId;
    private String selectedFilterValue;

    public static LoanFragment newInstance() {
        LoanFragment frag = new LoanFragment();
        return frag;
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        // Appends the two models to the list handed in by the base class, after its own entries.
        super.bindModels(models);
        loanModel = new LoanModel();
        models.add(loanModel);
        loanListModel = new LoanListModel();
        models.add(loanListModel);
    }

    @Override
    protected void initViews(View rootView) {

        homeActivity = (HomeActivity) getActivity();
        statusBarView = rootView.findViewById(R.id.view_status);
        refreshList = rootView.findViewById(R.id.ptr_list);
        pullContainer = rootView.findViewById(R.id.fl_pull_container);
        filterView = rootView.findViewById(R.id.lfv_filter_view);
        shadowView = rootView.findViewById(R.id.view_shadow);
        allLoanText = rootView.findViewById(R.id.tv_all_loan);

        // Sizes the spacer view to the status bar height so the content starts below it.
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = StatusBarHelper.getStatusBarHeight();
        statusBarView.setLayoutParams(params);

        selectedMenuIndex = 0;
        pullViewHelper = new PullViewHelper(homeActivity.getApplicationContext(), pullContainer,
                shadowView, homeActivity.getShadowView());
        // The arrow flag is set to the opposite of the panel state: false when expanded, true when
        // collapsed.
        pullViewHelper.setOnViewExpandListener(new PullViewHelper.OnViewExpandListener() {
            @Override
            public void onExpanded() {
                filterView.setArrowExpanded(false);
            }

            @Override
            public void onCollapsed() {
                filterView.setArrowExpanded(true);
            }
        });
        filterView.setOnItemClickListener(new LoanFilterView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tab 0 is the menu picker. Tabs from 1 onward map to loanInfo.tags at position -
                // 1, so position 3 selects tags.get(2).
                if (position == 0) {
                    showMenuPicker();
                } else {
                    // If the drop-down panel is open, pullViewHelper.refresh() runs before the tag
                    // is applied.
                    if (pullViewHelper.isExpanded()) {
                        pullViewHelper.refresh();
                    }
                    selectedTagId = String.valueOf(loanInfo.tags.get(position - 1).tagId);
                    selectedConfigId = "";
                    selectedFilterValue = "";
                    loadList(false);
                }
            }
        });
        refreshList.getRefreshableView().setLayoutManager(
                new LinearLayoutManager(homeActivity));
        refreshList.getRefreshableView().setHasFixedSize(true);
        // Pull-to-refresh reloads the first page with the current selections.
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadList(false);
            }
        });
        loanAdapter = new LoanAdapter(homeActivity);
        loanAdapter.setOnLoadMoreListener(new LoanAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList(true);
            }
        });
        loanAdapter.setOnActionListener(new LoanAdapter.OnActionListener() {
            @Override
            public void onAction(int type, CommonLoan loan) {
                // A progress of 100 or more only shows the quota-full toast; no screen opens.
                if (loan.getProgress() >= 100) {
                    showProgressFullToast();
                    return;
                }

                // Only an H5 loan without h5ShowDetail opens the web page. Every other branch
                // calls ProductActivity.start with the same arguments.
                if (loan.isH5Page()) {
                    if (loan.h5ShowDetail) {       // 产品展示页
                        ProductActivity.start(homeActivity, loan.productId, loan.quotaMax, loan.getMaxTerm(),
                                loan.getTermType());
                    } else {
                        XyWebActivity.startProductPage(homeActivity, loan.providerUrl, loan.name, loan.productId);
                    }
                } else if (loan.isUnionPage()){     // 聚合页
                    ProductActivity.start(homeActivity, loan.productId, loan.quotaMax, loan.getMaxTerm(),
                            loan.getTermType());
                } else {            // 标准产品页面
                    ProductActivity.start(homeActivity, loan.productId, loan.quotaMax, loan.getMaxTerm(),
                            loan.getTermType());
                }
            }
        });
        refreshList.getRefreshableView().setAdapter(loanAdapter);
        // The label joins a fixed prefix with the loan term taken from the text config.
        allLoanText.setText(String.format("全部%s", AppConfig.getInstance().getTextConfig().getLoan()));
    }

    @Override
    protected void loadData() {
        loadLoanInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loan;
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Both branches call hideLoading, because either request may have shown the loading view.
        if (loanModel == o) {
            hideLoading();
            BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) arg;
            if (info.success && info.data != null) {
                loanInfo = (LoanInfo) info.data;
                applyLoanInfo();
            } else {
                // On failure or null data, loanInfo keeps its previous value and no list load is
                // started.
                showNoNetwork();
            }

        } else if (loanListModel == o) {
            hideLoading();
            // Runs for every list response, successful or not, so the pull indicator always stops.
            refreshList.onRefreshComplete();
            BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) arg;
            // A failed list response leaves the adapter's current data unchanged.
            if (info.success && info.data != null) {
                LoanListInfo listInfo = (LoanListInfo) info.data;
                // The model's load-more and next-page flags go to the adapter, which decides
                // between replacing and appending the rows.
                loanAdapter.setData(listInfo.content, info.isLoadMore, info.hasNextPage);
            }
        }
    }

    private void loadLoanInfo() {
        showLoading();
        loanModel.request();
    }

    private void loadList(boolean isLoadMore) {
        // Load-more requests skip the loading view, yet update() still calls hideLoading when they
        // return.
        if (!isLoadMore) {
            showLoading();
        }
        loanListModel.loadList(isLoadMore, selectedTagId, selectedConfigId, selectedFilterValue);
    }

    private void applyLoanInfo() {
        // Guard in case loanInfo is null.
        if (loanInfo == null) return;
        filterView.setData(loanInfo.menus, loanInfo.tags);
        menuNames = new ArrayList<>();
        if (loanInfo.menus != null) {
            for (LoanInfo.MenuItem item : loanInfo.menus) {
                menuNames.add(item.name);
            }
        }
        // With no menus, the list is not loaded here and selectedConfigId keeps its earlier value.
        if (!ExUtils.isEmpty(loanInfo.menus)) {
            // A fresh loan info always resets the selection to the first menu, dropping any
            // earlier tag or filter.
            selectedMenuIndex = 0;
            selectedConfigId = loanInfo.menus.get(0).configId;
            selectedTagId = "";
            selectedFilterValue = "";
            loadList(false);
        }
    }

    private void showMenuPicker() {
        // menuNames is empty when menus is null or empty, so the picker does not open.
        if (ExUtils.isEmpty(menuNames)) return;
        // Opens the list for tab 0 with the current selection highlighted, and receives the chosen
        // name and index.
        pullViewHelper.showList(0, selectedMenuIndex, menuNames, new PullViewHelper.OnSelectListener() {
            @Override
            public void onItemSelected(String name, int position) {
                // Shows the chosen menu name on tab 0 and stores its index so the next picker
                // opens on it.
                filterView.setTabText(name, 0);
                selectedMenuIndex = position;
                // Reads the config id from loanInfo.menus using the picked index, which lines up
                // with menuNames.
                selectedConfigId = loanInfo.menus.get(selectedMenuIndex).configId;
                selectedTagId = "";
                selectedFilterValue = "";
                loadList(false);
            }
        });
    }

    private void showProgressFullToast() {
        // The toast uses a custom layout whose text puts the configured quota term before a fixed
        // line break and message.
        Toast toast = new Toast(homeActivity);
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.layout_loan_progress_full, null);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(String.format("%s已满\n请明天再申请",
                AppConfig.getInstance().getTextConfig().getQuota()));
        toast.setView(view);
        // Centers the toast with zero offsets.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}

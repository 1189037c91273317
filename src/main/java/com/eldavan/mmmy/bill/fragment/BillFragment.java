/*
 * Hosts the bill screen: a two-tab header driven by BillTab over a container that swaps between
 * the bill list page and the strategy page. initViews sizes the status-bar spacer, routes tab
 * changes to showTab, then shows the current tab. showTab creates each child page on first use and
 * afterwards only hides and shows it, so each page keeps its views and data across switches.
 * currentTab records which page is visible and is the one hidden on the next switch.
 */
package com.eldavan.mmmy.bill.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.bill.helper.BillTab;
import com.eldavan.mmmy.home.activity.HomeActivity;

public class BillFragment extends XyBaseFragment {
    private static final int TAB_BILL = 0;
    private static final int TAB_STRATEGY = 1;
    private static final String TAG_BILL = "bill_list";
    private static final String TAG_STRATEGY = "bill_strategy";

    private HomeActivity homeActivity;
    private View statusBarView;
    private LinearLayout tabContainer;
    private BillTab billTab;

    private BillListFragment billListFragment;
    private BillStrategyFragment billStrategyFragment;

    /**
     * Both the page shown at startup and the page showTab hides before showing another.
     */
    private int currentTab = TAB_BILL;

    public static BillFragment newInstance() {
        return new BillFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill;
    }

    @Override
    protected void initViews(View contentView) {
        // The cast assumes the host is HomeActivity; any other host throws ClassCastException
        // here.
        homeActivity = (HomeActivity) getActivity();
        statusBarView = contentView.findViewById(R.id.view_status);
        tabContainer = (LinearLayout) contentView.findViewById(R.id.ll_tab);

        billTab = new BillTab(homeActivity, tabContainer);

        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)
                statusBarView.getLayoutParams();
        // The spacer takes exactly the status bar height so the tabs start below it.
        llp.height = StatusBarHelper.getStatusBarHeight();
        statusBarView.setLayoutParams(llp);

        billTab.setOnTabClickListener(new BillTab.OnTabClickListener() {
            @Override
            public void onTabChanged(int oldIndex, int newIndex) {
                showTab(newIndex);
            }

            @Override
            public void onTabReselected(int index) {
            }
        });
        // 显示当前 tab 对应的页面。
        showTab(currentTab);
    }

    /**
     * Example: the first switch from bill to strategy hides the bill page, adds a new strategy
     * page under TAG_STRATEGY and sets currentTab to 1; switching back only shows the existing
     * bill page again.
     */
    private void showTab(int index) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Pick up pages the framework restored after the host was recreated.
        if (billListFragment == null) {
            billListFragment = (BillListFragment) getChildFragmentManager().findFragmentByTag(TAG_BILL);
        }
        if (billStrategyFragment == null) {
            billStrategyFragment = (BillStrategyFragment) getChildFragmentManager().findFragmentByTag(TAG_STRATEGY);
        }
        // 隐藏老的 fragment
        switch (currentTab) {
            // On the first call from initViews the page for currentTab does not exist yet, so
            // nothing is hidden.
            case TAB_BILL:
                if (billListFragment != null && !billListFragment.isHidden()) {
                    ft.hide(billListFragment);
                }
                break;
            case TAB_STRATEGY:
                if (billStrategyFragment != null && !billStrategyFragment.isHidden()) {
                    ft.hide(billStrategyFragment);
                }
                break;
        }
        // 显示新的 fragment
        switch (index) {
            case TAB_BILL:
                if (billListFragment == null) {
                    billListFragment = BillListFragment.newInstance();
                    ft.add(R.id.fl_container, billListFragment, TAG_BILL);
                } else {
                    ft.show(billListFragment);
                }
                break;
            case TAB_STRATEGY:
                if (billStrategyFragment == null) {
                    billStrategyFragment = BillStrategyFragment.newInstance();
                    ft.add(R.id.fl_container, billStrategyFragment, TAG_STRATEGY);
                } else {
                    ft.show(billStrategyFragment);
                }
                break;
        }

        // Set before committing so the next call hides this page.
        currentTab = index;
        // Allowing state loss keeps the switch from throwing when it runs after the host saved its
        // state, at the risk that this change is not kept in the saved state.
        ft.commitAllowingStateLoss();
    }
}

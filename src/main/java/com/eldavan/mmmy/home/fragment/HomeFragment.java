/*
 * Host fragment for the home screen, made up of a status-bar spacer, a HomeTopTab strip and a
 * NoScrollViewPager whose pages come from HomePageAdapter. A tab change moves the pager and tells
 * the adapter the current tab, and a page selection moves the tab back, so the two stay in step.
 * Child pages call setTopTabs to replace both the tabs and the pages once home data arrives.
 * initTopTab runs before initViewPager, but its listener only touches pageAdapter when a tab
 * changes.
 */
package com.eldavan.mmmy.home.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.common.widget.NoScrollViewPager;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.home.adapter.HomePageAdapter;
import com.eldavan.mmmy.home.bean.HomeInfo;
import com.eldavan.mmmy.home.helper.HomeTopTab;
import com.eldavan.mmmy.manager.GoWhereManager;

import java.util.List;

public class HomeFragment extends XyBaseFragment {
    private View statusBarView;
    private RelativeLayout tabLayout;
    private NoScrollViewPager viewPager;
    private HomeTopTab topTab;
    private HomePageAdapter pageAdapter;

    private HomeActivity activity;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view) {
        activity = (HomeActivity) getActivity();
        statusBarView = view.findViewById(R.id.view_status);
        tabLayout = (RelativeLayout) view.findViewById(R.id.ll_tab);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp_page);

        // Sizes the spacer to the status bar height so the content starts below the status bar.
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = StatusBarHelper.getStatusBarHeight();
        statusBarView.setLayoutParams(lp);
        initTopTab();
        initViewPager();
    }

    private void initTopTab() {
        topTab = new HomeTopTab(activity, tabLayout);
        // The listener uses pageAdapter, which initViewPager assigns right after, so tab changes
        // must not fire before initViews finishes.
        topTab.setOnTabClickListener(new HomeTopTab.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Clicking the tab at index 1 calls GoWhereManager.startQnjSdk; clicks on other
                // tabs do nothing here.
                if (index == 1) {
                    GoWhereManager.startQnjSdk(activity);
                }
            }

            @Override
            public void onTabChange(int oldIndex, int newIndex) {
                // Passing false jumps to the page without the scroll animation.
                viewPager.setCurrentItem(newIndex, false);
                pageAdapter.setCurrentTab(newIndex);
            }
        });
    }

    private void initViewPager() {
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setNoScroll(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes back onto the tab strip; setNoScroll(false) above leaves swiping
                // enabled.
                topTab.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pageAdapter = new HomePageAdapter(this);
        viewPager.setAdapter(pageAdapter);
    }

    public void setTopTabs(List<HomeInfo.TopTab> topTabs) {
        // Needs at least two tabs; a null, empty or single-tab list leaves both the strip and the
        // adapter unchanged.
        if (!ExUtils.isEmpty(topTabs) && topTabs.size() > 1) {
            topTab.setTabs(topTabs);
            pageAdapter.setTopTabs(topTabs);
        }
    }
}

/*
 * Supplies the pages of the home ViewPager as child fragments of HomeFragment: a PlanetFragment
 * first, then two TabLoanFragments of type 1 and 2. It keeps references to the tab fragments so
 * the home screen can push top-tab data and a selected index into them once the pages exist.
 * getCount limits the pager to the first page when AppAdminUser reports check mode.
 */
package com.eldavan.mmmy.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.home.bean.HomeInfo;
import com.eldavan.mmmy.home.fragment.HomeFragment;
import com.eldavan.mmmy.home.fragment.PlanetFragment;
import com.eldavan.mmmy.home.fragment.TabLoanFragment;

import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {
    private HomeFragment homeFragment;
    private PlanetFragment planetFragment;
    private TabLoanFragment[] tabFragments;

    public HomePageAdapter(HomeFragment fragment) {
        // Using the child fragment manager ties the page fragments to HomeFragment's lifecycle.
        super(fragment.getChildFragmentManager());
        this.homeFragment = fragment;
        // Slot 0 holds the page at position 1, and slot 1 the page at position 2.
        tabFragments = new TabLoanFragment[2];
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment fields are filled when each page is created here or restored in
        // instantiateItem. setTopTabs and setCurrentTab skip pages not yet created.
        switch (position) {
            case 0:
                planetFragment = PlanetFragment.newInstance(homeFragment);
                return planetFragment;
            case 1:
                tabFragments[0] = TabLoanFragment.newInstance(1);
                return tabFragments[0];
            case 2:
                tabFragments[1] = TabLoanFragment.newInstance(2);
                return tabFragments[1];
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The super call can return a fragment the manager already holds, for example after a
        // state restore, without calling getItem. The cast keeps the array pointing at the live
        // instances.
        Object item = super.instantiateItem(container, position);
        if (position == 1 || position == 2) {
            tabFragments[position - 1] = (TabLoanFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        // In check mode only position 0 is ever requested, so both tab slots stay null.
        return AppAdminUser.getInstance().isCheck() ? 1 : 3;
    }

    public void setTopTabs(List<HomeInfo.TopTab> list) {
        // Needs at least two tabs. Entry 0 goes to the first tab page and entry 1 to the second;
        // any extra entries are ignored.
        if (ExUtils.isEmpty(list) || list.size() < 2) {
            return;
        }
        if (tabFragments[0] != null) {
            tabFragments[0].setTopTab(list.get(0));
        }
        if (tabFragments[1] != null) {
            tabFragments[1].setTopTab(list.get(1));
        }
    }

    /**
     * The same index goes to both tab pages.
     */
    public void setCurrentTab(int index) {
        if (tabFragments[0] != null) {
            tabFragments[0].setSelectedIndex(index);
        }
        if (tabFragments[1] != null) {
            tabFragments[1].setSelectedIndex(index);
        }
    }
}

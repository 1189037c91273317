package com.eldavan.mmmy.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.application.update.AppVersionUpdate;
import com.eldavan.mmmy.bill.fragment.BillFragment;
import com.eldavan.mmmy.center.fragment.CenterFragment;
import com.eldavan.mmmy.home.fragment.HomeFragment;
import com.eldavan.mmmy.home.view.HomeTabView;
import com.eldavan.mmmy.loan.fragment.LoanFragment;
import com.eldavan.mmmy.tools.fragment.ToolsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：底部 HomeTabView 切换首页、贷款、账单、工具、我的五个页面。
 * launch 打开首页标签，startBillTab 打开账单标签；getShadowView 为盖住底部标签栏的遮罩。
 */
public class HomeActivity extends XyBaseActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_LOAN = 1;
    public static final int TAB_BILL = 2;
    public static final int TAB_TOOLS = 3;
    public static final int TAB_CENTER = 4;
    private static final String EXTRA_TAB = "home_tab";

    private HomeTabView tabView;
    private View shadowView;
    private final Fragment[] fragments = new Fragment[5];
    private int currentTab = -1;

    public static void launch(Activity activity) {
        start(activity, TAB_HOME);
    }

    public static void startBillTab(Activity activity) {
        start(activity, TAB_BILL);
    }

    private static void start(Activity activity, int tab) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.hide();
    }

    @Override
    protected void initViews() {
        shadowView = findViewById(R.id.view_home_shadow);
        tabView = (HomeTabView) findViewById(R.id.home_tab_view);
        String[] titles = getResources().getStringArray(R.array.home_tab_titles);
        int normal = ContextCompat.getColor(this, R.color.color_999999);
        int selected = ContextCompat.getColor(this, R.color.color_main_ffae00);
        List<HomeTabView.TabItemData> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HomeTabView.TabItemData item = new HomeTabView.TabItemData(i, titles[i]);
            item.setIcons(R.drawable.icon_home_tab_normal, R.drawable.icon_home_tab_selected);
            item.setColors(normal, selected);
            items.add(item);
        }
        int tab = getIntent().getIntExtra(EXTRA_TAB, TAB_HOME);
        tabView.setTabs(items, tab);
        tabView.setOnHomeTabClickListener(new HomeTabView.OnHomeTabClickListener() {
            @Override
            public void onTabClicked(int position) {
            }

            @Override
            public boolean onTabChanging(int from, int to) {
                return true;
            }

            @Override
            public void onTabChanged(int from, int to) {
                showTab(to);
            }
        });
        showTab(tab);
    }

    @Override
    protected void loadData() {
        new AppVersionUpdate(this, false).checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int tab = intent.getIntExtra(EXTRA_TAB, TAB_HOME);
        tabView.selectTab(tab);
        showTab(tab);
    }

    private Fragment create(int tab) {
        switch (tab) {
            case TAB_LOAN:
                return LoanFragment.newInstance();
            case TAB_BILL:
                return BillFragment.newInstance();
            case TAB_TOOLS:
                return ToolsFragment.newInstance();
            case TAB_CENTER:
                return CenterFragment.newInstance();
            default:
                return HomeFragment.newInstance();
        }
    }

    private void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                fragments[i] = manager.findFragmentByTag(EXTRA_TAB + i);
            }
            if (i != tab && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[tab] == null) {
            fragments[tab] = create(tab);
            transaction.add(R.id.fl_home_container, fragments[tab], EXTRA_TAB + tab);
        } else {
            transaction.show(fragments[tab]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = tab;
    }

    /**
     * 盖住底部标签栏的半透明遮罩（贷款页的筛选下拉展开时显示）。
     */
    public View getShadowView() {
        return shadowView;
    }
}

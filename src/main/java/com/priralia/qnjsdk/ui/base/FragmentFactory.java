package com.priralia.qnjsdk.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.priralia.qnjsdk.ui.modularity.allproduct.AllProductFragment;
import com.priralia.qnjsdk.ui.modularity.index.IndexFragment;
import com.priralia.qnjsdk.ui.modularity.me.MeFragment;

/**
 * SDK 首页的三个标签页：Tab_1 首页、Tab_2 全部产品、Tab_3 我的。
 */
public class FragmentFactory {

    public enum FragmentStatus {
        Tab_1, Tab_2, Tab_3
    }

    private static Fragment fragmentOf(FragmentStatus status) {
        switch (status) {
            case Tab_2:
                return AllProductFragment.getInstance();
            case Tab_3:
                return MeFragment.getInstance();
            default:
                return IndexFragment.getInstance();
        }
    }

    /**
     * 显示 status 对应的页面，隐藏容器中的其它页面。
     */
    public static void changeFragment(FragmentManager manager, FragmentStatus status, int containerId) {
        Fragment target = fragmentOf(status);
        String tag = status.name();
        FragmentTransaction transaction = manager.beginTransaction();
        for (FragmentStatus other : FragmentStatus.values()) {
            Fragment shown = manager.findFragmentByTag(other.name());
            if (shown != null && other != status) {
                transaction.hide(shown);
            }
        }
        Fragment existing = manager.findFragmentByTag(tag);
        if (existing == null) {
            transaction.add(containerId, target, tag);
        } else {
            transaction.show(existing);
        }
        transaction.commitAllowingStateLoss();
    }
}

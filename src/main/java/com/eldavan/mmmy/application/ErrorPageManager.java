/*
 * Creates the full-area error pages (no network, no data) as fragments and shows or hides them
 * inside a container the caller chooses. Callers create a page once with createErrorPage, keep it,
 * and then call showErrorPage and hideErrorPage on that same instance with the same
 * FragmentManager. Both commit with commitAllowingStateLoss, so they can run after the host saved
 * its state, and such a change may be lost when that state is restored.
 */
package com.eldavan.mmmy.application;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.eldavan.lib.base.definition.ErrorPageAction;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.application.base.XyNoDataFragment;
import com.eldavan.mmmy.application.base.XyNoNetworkFragment;

public final class ErrorPageManager {
    public static final int TYPE_NO_NETWORK = 1; //无网络
    public static final int TYPE_NO_DATA = 2; //无数据

    /**
     * Any type other than TYPE_NO_DATA, including an unknown value, yields a no-network page. The
     * action is used only by that page.
     */
    public static XyBaseFragment createErrorPage(
            int type, ErrorPageAction networkErrorAction) {
        switch (type) {
            case TYPE_NO_NETWORK:
                return new XyNoNetworkFragment(networkErrorAction);
            case TYPE_NO_DATA:
                return new XyNoDataFragment();
            default:
                return new XyNoNetworkFragment(networkErrorAction);
        }
    }

    public static void showErrorPage(
            int containerId,
            FragmentManager fm,
            XyBaseFragment fragment) {

        // A container id that is not positive, or a null manager or fragment, makes this a no-op.
        if (containerId <= 0 || fm == null || fragment == null) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();

        // The first show adds the fragment into the container. Later shows only unhide it, so the
        // same fragment is never added twice.
        if (!fragment.isAdded() && fragment.getFragmentManager() == null) {
            ft.add(containerId, fragment);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    public static void hideErrorPage(FragmentManager fm, XyBaseFragment fragment) {
        if (fm == null || fragment == null) {
            return;
        }

        // A fragment that was never attached is skipped, since there is nothing to hide.
        if (fragment.isAdded() || fragment.getFragmentManager() != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }
}

/*
 * Fragment that shows the static no-data layout with no controls. It reports interceptNoNetwork as
 * false, so it never places a no-network page over itself.
 */
package com.eldavan.mmmy.application.base;

import android.annotation.SuppressLint;
import android.view.View;

import com.planet.walletx.R;

@SuppressLint("ValidFragment")
public class XyNoDataFragment extends XyBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_no_data;
    }

    @Override
    protected void initViews(View mainView) {

    }

    @Override
    protected boolean interceptNoNetwork() {
        return false;
    }
}

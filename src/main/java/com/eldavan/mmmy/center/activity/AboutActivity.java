/*
 * Opens a plain About screen from any Activity. initViews is empty, so the screen shows only what
 * its layout defines.
 */
package com.eldavan.mmmy.center.activity;

import android.app.Activity;
import android.content.Intent;

import com.planet.walletx.R;
import com.eldavan.mmmy.application.base.XyBaseActivity;

public class AboutActivity extends XyBaseActivity {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {

    }
}

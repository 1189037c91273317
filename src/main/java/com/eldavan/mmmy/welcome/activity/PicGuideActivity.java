/*
 * Shows a single-picture guide screen with a transparent status bar and hidden navigation. Tapping
 * the go image opens the home screen and closes this one. The app-launched flag is stored as soon
 * as the views are set up, so the launch check in WelcomeActivity sends later starts straight home
 * until the version changes.
 */
package com.eldavan.mmmy.welcome.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExSpUtils;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;

public class PicGuideActivity extends XyBaseActivity {
    /**
     * Activity控制
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PicGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.hide();
    }

    /**
     * 初始化方法
     */
    @Override
    protected void initViews() {
        StatusBarHelper.setTransparentStatusBar(activity);
        findViewById(R.id.iv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() after the launch keeps this screen out of the back stack.
                HomeActivity.launch(activity);
                finish();
            }
        });

        // 记录已启动状态
        ExSpUtils.putBoolean("app_sp_has_launched", true);
    }

    /**
     * 子类实现方法
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_guide;
    }
}

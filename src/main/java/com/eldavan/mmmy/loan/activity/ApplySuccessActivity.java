/*
 * Shows the page that follows a submitted application: two tip lines built from the configured
 * text, and a button that opens the bill tab of the home screen and closes this page.
 */
package com.eldavan.mmmy.loan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;

public class ApplySuccessActivity extends XyBaseActivity {
    private ImageView iconView;
    private TextView tip1View;
    private TextView tip2View;
    private TextView nextView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ApplySuccessActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        iconView = (ImageView) findViewById(R.id.iv_icon);
        tip1View = (TextView) findViewById(R.id.tv_tip1);
        tip2View = (TextView) findViewById(R.id.tv_tip2);
        nextView = (TextView) findViewById(R.id.tv_next);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home bill tab is started from this activity before closePage runs.
                HomeActivity.startBillTab(activity);
                closePage();
            }
        });

        // The first tip joins the configured borrow-money and put-money texts followed by 中. The
        // second wraps the put-money text as 请随时关注…进度. Both are read from AppConfig each time the
        // views are set up.
        tip1View.setText(String.format("%s%s中", AppConfig.getInstance().getTextConfig().getBorrowMoney(), AppConfig.getInstance().getTextConfig().getPutMoney()));
        tip2View.setText(String.format("请随时关注%s进度", AppConfig.getInstance().getTextConfig().getPutMoney()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_success;
    }
}

/*
 * Settings screen with a feedback entry, a login or logout toggle, and a test-build version label.
 * The toggle's text comes from the global login state and is set once in initViews. It is set
 * again each time the base class calls onAccountChanged. Tapping the toggle opens the quit
 * confirmation when logged in and the login screen otherwise. The quit confirmation calls logout
 * when confirmed.
 */
package com.eldavan.mmmy.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.base.XyBaseAccountActivity;
import com.eldavan.mmmy.common.helper.ReminderDialog;

public class SettingsActivity extends XyBaseAccountActivity {

    private LinearLayout feedbackLayout;

    private TextView loginText;

    private TextView versionText;

    public static void startSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(R.string.settings_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initViews() {
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        loginText = (TextView) findViewById(R.id.tv_login);

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpinionActivity.launch(activity);
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is read at tap time rather than cached, so the action always
                // matches the current state even if the label is stale.
                if (AppAdminUser.getInstance().isLogin()) {
                    showQuitDialog();
                } else {
                    LoginActivity.start(activity);
                }
            }
        });
        updateLoginText();

        /*正式环境隐藏测试版标识，否则显示*/
        versionText = (TextView) findViewById(R.id.tv_version);
        boolean isRelease = "https://dc.walletapp.example/".contains("walletapp");
        if (isRelease) {
            versionText.setVisibility(View.GONE);
        } else {
            versionText.setVisibility(View.VISIBLE);
            versionText.setText("测试版");
        }
    }

    @Override
    protected void onAccountChanged(boolean old, String newAccount) {
        updateLoginText();
    }

    private void updateLoginText() {
        // The login state is read fresh each time, so this method can be called at any point after
        // initViews has assigned loginText.
        loginText.setText(AppAdminUser.getInstance().isLogin()
                ? R.string.quit_login : R.string.login_now);
    }

    private void showQuitDialog() {
        ReminderDialog dialog = new ReminderDialog(this, R.string.warm_reminder, R.string.my_quit_login_tip);
        dialog.setButtonTexts(R.string.cancel, R.string.quit_login);
        dialog.show(new ReminderDialog.OnSelectListener() {
            @Override
            public void onSelect(boolean ok) {
                // Only the confirm button logs out; cancel does nothing. The dialog does not
                // change the label itself.
                if (ok) {
                    AppAdminUser.getInstance().logout();
                }
            }
        });
    }

}

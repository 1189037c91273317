/*
 * Shows a forced "session expired" dialog on an otherwise empty, navigation-free page and sends
 * the user to login once they confirm. startIfExpired is the entry point for model updates. Both
 * it and showExpireDialog set the shared expire-dialog flag in AppAdminUser, and only the dialog's
 * confirm button clears it, so repeated expiry updates start no new page while the flag stays set.
 */
package com.eldavan.mmmy.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.dialog.MaterialDialog;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.activity.LoginActivity;

/**
 * 透明页面，用于处理强制操作
 */
public class TransparentActivity extends XyBaseActivity {
    private static final String ARG_OPERATOR_TYPE = "arg_operator_type";

    /**
     * The only operator type loadData acts on; startPage always sends this value.
     */
    public static final int TYPE_EXPIRED = 160;

    /**
     * Stays -1 when the intent carries no type, and loadData then finishes without showing
     * anything.
     */
    private int operatorType = -1;

    public static void startPage(Activity activity) {
        Intent intent = new Intent(activity, TransparentActivity.class);
        intent.putExtra(ARG_OPERATOR_TYPE, TYPE_EXPIRED);
        activity.startActivity(intent);
    }

    /**
     * A model update answered F0002 (a token the server no longer takes) has logged the user out:
     * one expired dialog at a time leads back to the login.
     */
    public static void startIfExpired(Activity activity, Object update) {
        // Every condition must hold: any other update object, any other code, a flag already set,
        // or a null activity leaves nothing started.
        if (update instanceof BaseModel.UpdateInfo && "F0002".equals(((BaseModel.UpdateInfo) update).code)
                && !AppAdminUser.getInstance().isExpireDialogShowing() && activity != null) {
            // The flag is set before the page starts, so a second expiry update arriving in the
            // meantime is ignored.
            AppAdminUser.getInstance().setExpireDialogShowing(true);
            startPage(activity);
        }
    }

    @Override
    protected View createContentView() {
        return new View(activity);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        operatorType = intent.getIntExtra(ARG_OPERATOR_TYPE, -1);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);

        navigation.hide();
    }

    @Override
    protected void loadData() {
        if (operatorType == -1) {
            finish();
        }

        if (operatorType != TYPE_EXPIRED) {
            finish();
        } else {
            showExpireDialog();
        }
    }

    private void showExpireDialog() {
        // With autoDismiss off and only a positive button, the dialog stays up until confirm is
        // pressed, which then dismisses it by hand.
        new MaterialDialog.Builder(activity).title(R.string.dialog_expire_title_offline)
                .content(R.string.dialog_expire_message)
                .autoDismiss(false)
                .positiveText(R.string.confirm)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Clearing the flag here is what lets a later expiry show the dialog
                        // again.
                        AppAdminUser.getInstance().setExpireDialogShowing(false);
                        LoginActivity.startFromHome(activity);
                        finish();
                    }
                })
                .show();

        AppAdminUser.getInstance().setExpireDialogShowing(true);
    }
}

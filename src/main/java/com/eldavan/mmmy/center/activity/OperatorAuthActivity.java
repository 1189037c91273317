/*
 * Lets a logged-in user confirm their phone account: the page shows the stored phone number and a
 * carrier logo, takes a service password and submits it. Submitting is a chain of two observed
 * models. A successful password reply triggers the auth-code request, and only the second reply
 * ends the flow with a toast and finish(). Back navigation asks for confirmation through a leave
 * dialog, and the forgot-password dialog can dial a fixed service number.
 */
package com.eldavan.mmmy.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExNetUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.helper.AuthLeaveDialog;
import com.eldavan.mmmy.center.model.OperatorAuthCodeModel;
import com.eldavan.mmmy.center.model.OperatorAuthModel;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.common.helper.ReminderDialog;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

/**
 * 运营商认证首页.
 * <br>
 */

public class OperatorAuthActivity extends XyBaseActivity {
    private final static String TELEPHONE_SERVER = "10086";

    /**
     * A logged-in user gets this activity directly; anyone else is routed through FakeActivity
     * with the page key "operator" instead.
     */
    public static void launch(Activity context) {
        if (AppAdminUser.getInstance().isLogin()) {
            context.startActivity(new Intent(context, OperatorAuthActivity.class));
        } else {
            FakeActivity.startPage(context, "operator");
        }
    }

    private ImageView logoImage;
    private TextView forgetPwdText, confirmText, phoneText, clickHereText;
    private EditText pwdInput;
    private OperatorAuthModel authModel;
    private String phoneNumber;
    private OperatorAuthCodeModel authCodeModel;

    private String cachedOne, cachedTwo, cachedThree;

    /**
     * Both models go into the list supplied by the base class, and update() tells their replies
     * apart by comparing the observable with these exact instances.
     */
    @Override
    protected void bindModels(List<BaseModel> list) {
        super.bindModels(list);
        authModel = new OperatorAuthModel();
        list.add(authModel);

        authCodeModel = new OperatorAuthCodeModel();
        list.add(authCodeModel);
    }

    @Override
    protected void initNavigation(ExNavigation titleBarLayout) {
        super.initNavigation(titleBarLayout);
        titleBarLayout.setTitle(R.string.operator_auth_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operator_auth;
    }

    @Override
    protected void initViews() {
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        clickHereText = (TextView) findViewById(R.id.tv_click_here);


        // Read once at init; submit() always sends this cached value together with the typed
        // password.
        phoneNumber = AppAdminUser.getInstance().getPhone();

        forgetPwdText.setOnClickListener(this);
        clickHereText.setOnClickListener(this);

        confirmText.setOnClickListener(this);
        // The confirm button's enabled state is driven only by this watcher, from the length of
        // the typed password.
        pwdInput.addTextChangedListener(pwdWatcher);

        phoneText.setText(AppAdminUser.getInstance().getPhone());
        updateLogo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                submit();
                break;
            case R.id.tv_click_here:
                OpinionActivity.launch(activity);
                break;
            case R.id.tv_forget_pwd:
                showForgetPwdDialog();
                break;
        }
    }


    /**
     * The loading indicator stays up across both requests. It is hidden only when the first
     * request fails or when the second request replies. The password is trimmed first, so
     * surrounding spaces are never sent.
     */
    private void submit() {
        showLoading();
        authModel.load(phoneNumber, pwdInput.getText().toString().trim());
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // The service password goes first; once the server takes it, the auth code finishes it.
        if (authModel == o) {
            // Replies from both models are cast to UpdateInfo, so success, message and data are
            // read from that type.
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success) {
                // Loading is left showing here because the auth-code reply, handled in the next
                // branch, is what hides it.
                authCodeModel.request();
            } else {
                hideLoading();
                ExToastUtils.show(updateInfo.message);
            }
        }
        if (authCodeModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success) {
                onAuthSuccess();
            } else {
                ExToastUtils.show(updateInfo.message);
            }
        }
    }

    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Confirm is enabled only when the trimmed password has at least 6 characters. For
            // example, "  12345 " trims to 5 characters and stays disabled, while "123456" enables
            // it.
            confirmText.setEnabled(s.toString().trim().length() >= 6);
        }
    };

    private void updateLogo() {
        // Carrier codes 1 and 2 each get their own image, and every other return value falls back
        // to pic_yd.
        switch (ExNetUtils.getSimCarrier()) {
            case 1:
                logoImage.setImageResource(R.drawable.pic_lt);
                break;
            case 2:
                logoImage.setImageResource(R.drawable.pic_dx);
                break;
            default:
                logoImage.setImageResource(R.drawable.pic_yd);
                break;
        }
    }

    private void showForgetPwdDialog() {
        new ReminderDialog(this, R.string.forget_pwd, R.string.operator_auth_dialog_rest)
                .show(new ReminderDialog.OnSelectListener() {
                    @Override
                    public void onSelect(boolean isLeft) {
                        // Only the left choice dials TELEPHONE_SERVER; the other choice does
                        // nothing in this listener.
                        if (isLeft) {
                            ExAppUtils.callPhone(activity, TELEPHONE_SERVER);
                        }
                    }
                });
    }

    @Override
    protected void goBack() {
        showLeaveDialog();
    }

    private void showLeaveDialog() {
        new AuthLeaveDialog(activity).show(new AuthLeaveDialog.OnSelectListener() {
            @Override
            public void onSelect(boolean isLeft) {
                // The non-left choice closes the page; the left choice does nothing here, so the
                // user stays on the form.
                if (!isLeft) {
                    finish();
                }
            }
        });
    }

    /**
     * This is reached only after the auth-code model reports success, which means both steps have
     * passed.
     */
    private void onAuthSuccess() {
        ExToastUtils.show(R.string.my_data_authenticated);
        finish();
    }
}

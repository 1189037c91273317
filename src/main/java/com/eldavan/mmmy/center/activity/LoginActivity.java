/*
 * Signs the user in with a phone number and a one-time SMS code. The two watchers copy the input
 * text into phone and smsCode and then re-check whether the login button should be enabled, which
 * also requires the agreement box to be checked. A code request goes through sendSmsCode to
 * SendSmsModel, and a login goes through LoginModel. Both models report back through update, which
 * tells them apart by the observable. A successful code request starts a 60-second countdown on
 * the button and saves the send time in shared preferences; a successful login stores the session
 * in AppAdminUser, broadcasts pageUrl and finishes with RESULT_OK.
 */
package com.eldavan.mmmy.center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExRegularUtils;
import com.eldavan.lib.base.utils.ExSpUtils;
import com.eldavan.lib.base.utils.ExTimerUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.base.utils.TimeTask;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.application.broadcast.AppMonitor;
import com.eldavan.mmmy.center.bean.LoginInfo;
import com.eldavan.mmmy.center.model.LoginModel;
import com.eldavan.mmmy.center.model.SendSmsModel;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.common.widget.ClearEditText;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

/**
 * 登陆界面
 */

public class LoginActivity extends XyBaseActivity {

    /**
     * Intent extra key that parseIntent reads into pageUrl; on login success the value is handed
     * to AppMonitor.
     */
    private final static String ARG_PAGE_URL = "arg_page_url";

    private final static int COUNTDOWN_SECONDS = 60;//验证码倒计时(秒)

    private ClearEditText phoneInput;//手机号输入框
    private EditText smsInput;//验证码输入框
    private TextView getSmsButton;//获取验证码按钮
    private TextView loginButton;//登录按钮
    private CheckedTextView agreeCheck;//服务协议复选框
    private TextView agreementText;//服务协议

    private String phone;//当前手机号
    private String smsCode;//当前验证码

    private SendSmsModel sendSmsModel;//获取验证码
    private LoginModel loginModel;//登录逻辑

    private TimeTask timeTask;//验证码倒计时

    private String pageUrl;//启动时传入的页面参数

    /**
     * startWithPageUrl skips the extra for an empty string, so pageUrl stays null here and update
     * reports it as "".
     */
    public static void start(Activity activity) {
        startWithPageUrl(activity, "");
    }

    public static void startWithPageUrl(Activity activity, String pageUrl) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (!TextUtils.isEmpty(pageUrl)) {
            intent.putExtra(ARG_PAGE_URL, pageUrl);
        }
        activity.startActivity(intent);
    }

    /**
     * Starts without a page URL extra; on a successful login finishWithResult sends RESULT_OK back
     * to the caller's onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /**
     * Takes a plain Context, so FLAG_ACTIVITY_NEW_TASK is set, as Android requires when starting
     * an activity from outside an activity; AppMonitor receives the fixed "home" page URL on
     * success.
     */
    public static void startFromHome(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_PAGE_URL, "home");
        context.startActivity(intent);
    }

    /**
     * Adds both models to the base class list; update later identifies each callback by comparing
     * the observable against these two fields.
     */
    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        sendSmsModel = new SendSmsModel();
        models.add(sendSmsModel);

        loginModel = new LoginModel();
        models.add(loginModel);
    }

    @Override
    protected void parseIntent(Bundle bundle, Intent intent) {
        super.parseIntent(bundle, intent);
        pageUrl = intent.getStringExtra(ARG_PAGE_URL);
    }

    @Override
    protected boolean shouldShowNavigation() {
        return false;
    }

    @Override
    protected void initNavigation(ExNavigation builder) {
        super.initNavigation(builder);
        builder.setVisible(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        phoneInput = (ClearEditText) findViewById(R.id.cet_phone);
        smsInput = (EditText) findViewById(R.id.et_sms);
        getSmsButton = (TextView) findViewById(R.id.tv_get_sms);
        loginButton = (TextView) findViewById(R.id.tv_login);
        agreeCheck = (CheckedTextView) findViewById(R.id.ctv_agree);
        agreementText = (TextView) findViewById(R.id.tv_agreement);

        // Watchers are attached before any input. phone and smsCode stay null until the first
        // edit, and TextUtils.isEmpty treats null as empty.
        phoneInput.setOnTextWatcher(phoneWatcher);
        smsInput.addTextChangedListener(smsWatcher);
        getSmsButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    /**
     * Cancels the countdown so its ticks stop updating the button once the page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeTask != null) {
            timeTask.cancel();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Code request result. sendSmsCode disabled the button before the call, so a failure
        // re-enables it. On success the countdown keeps it disabled, and the send time is saved
        // for the one-minute throttle in sendSmsCode.
        if (sendSmsModel == observable) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success) {
                startCountdown();
                ExToastUtils.show(R.string.login_toast_sms_success);
                ExSpUtils.putLong("app_sp_send_sms_cod_timestamp", System.currentTimeMillis());
            } else {
                getSmsButton.setEnabled(true);
            }
        } else if (loginModel == observable) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success && updateInfo.data != null) {
                LoginInfo loginInfo = (LoginInfo) updateInfo.data;

                AppAdminUser.getInstance().setMemberId(loginInfo.memberId);
                AppAdminUser.getInstance().setToken(loginInfo.token);
                AppAdminUser.getInstance().setPhoneNo(loginInfo.phoneNo);

                // 发送通知
                AppMonitor.getInstance().notifyLoginSuccess(pageUrl == null ? "" : pageUrl);

                finishWithResult(RESULT_OK);
            }
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_get_sms:
                // The code request runs only when ExUtils.isFastClick(1200L) returns true.
                if (ExUtils.isFastClick(1200L)) {
                    sendSmsCode();
                }
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.ctv_agree:
                // CheckedTextView does not toggle itself on click, so the state is flipped by hand
                // and the login button is re-checked.
                agreeCheck.setChecked(!agreeCheck.isChecked());
                updateLoginButton();
                break;
            case R.id.tv_agreement:
                String agreementUrl = "http://image.lender.example/registe_agreement.html";
                // Opens the registration agreement in the in-app web page with a fixed title.
                XyWebActivity.startPage(activity, agreementUrl, "注册协议");
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendSmsCode() {
        // Checks run in order: empty phone, then phone format, then the throttle. Each failure
        // shows its own toast and sends nothing.
        if (TextUtils.isEmpty(phone)) {
            ExToastUtils.show(R.string.login_toast_empty_phone);
            return;
        }
        if (!ExRegularUtils.isPhoneNumber(phone)) {
            ExToastUtils.show(R.string.login_toast_wrong_phone);
            return;
        }
        // The timestamp is stored in shared preferences, so the one-minute wait also holds after
        // the page is closed and reopened. For example, a code sent at t = 1,000,000 ms blocks
        // requests until t = 1,060,000 ms, so a tap at t = 1,030,000 ms gets the wait toast.
        long lastTimestamp = ExSpUtils.getLong("app_sp_send_sms_cod_timestamp");
        long currentTimestamp = System.currentTimeMillis();
        if (currentTimestamp < lastTimestamp + 60 * 1000) {
            ExToastUtils.show(R.string.login_toast_wait);
            return;
        }
        showLoading();
        sendSmsModel.sendSms(phone, "REGISTER");
        // The button is disabled while the request is in flight; update either re-enables it on
        // failure or hands it to the countdown on success.
        getSmsButton.setEnabled(false);
    }

    /**
     * 登录
     */
    private void login() {
        // Only the phone format is checked here. A non-empty code and a checked agreement are
        // enforced by updateLoginButton, which enables loginButton only when all three hold.
        if (!ExRegularUtils.isPhoneNumber(phone)) {
            ExToastUtils.show(R.string.login_toast_wrong_phone);
            return;
        }
        showLoading();
        loginModel.load(phone, smsCode);
    }

    /**
     * 倒计时
     */
    private void startCountdown() {
        // Cancels any running countdown so only one task drives the button. The task name includes
        // the current time, so each countdown is added under a new key.
        if (timeTask != null) {
            timeTask.cancel();
        }
        timeTask = ExTimerUtils.getInstance().addTask("code" + System.currentTimeMillis(), 60000L);
        timeTask.setTimerListener(new TimeTask.TimerListener() {
            @Override
            public void onTickMillis(long l) {
            }

            @Override
            public void onTick(int i) {
                // i is the remaining count. Each tick shows it on the disabled button, and at 0
                // the button is re-enabled with the retry label.
                updateSmsButton(false, i);
                if (i == 0)
                    updateSmsButton(true, 0);
            }
        });
        timeTask.start();
        // Sets the 60-second label right away, so the button does not wait for the first tick to
        // show the countdown.
        updateSmsButton(false, COUNTDOWN_SECONDS);
    }

    /**
     * An enabled button shows the plain retry label; a disabled one formats the remaining seconds
     * into the timed retry string. The null check covers calls made before initViews has found the
     * view.
     */
    private void updateSmsButton(boolean enable, int second) {
        if (getSmsButton == null) {
            return;
        }
        getSmsButton.setEnabled(enable);
        if (enable) {
            getSmsButton.setText(R.string.login_acquire_again);
        } else {
            getSmsButton.setText(getString(R.string.login_acquire_again_time, second));
        }
    }

    /**
     * 更新登录按钮可用状态
     */
    private void updateLoginButton() {
        // Login needs a non-empty phone, a non-empty code and the agreement checked. This is the
        // only place in the class that enables loginButton.
        boolean canLogin = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode) && agreeCheck.isChecked();
        loginButton.setEnabled(canLogin);
    }

    /**
     * After every edit, copies the code field into smsCode and re-checks the login button.
     */
    private TextWatcher smsWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            smsCode = editable.toString();
            updateLoginButton();
        }
    };

    /**
     * Does the same for the phone field through ClearEditText's own watcher interface, which
     * initViews registers with setOnTextWatcher.
     */
    private ClearEditText.OnTextWatcher phoneWatcher = new ClearEditText.OnTextWatcher() {

        @Override
        public void beforeTextChanged2(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged2(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged2(Editable editable) {
            phone = editable.toString();
            updateLoginButton();
        }
    };

    /**
     * 关闭页面
     */
    private void finishWithResult(int resultCode) {
        // setResult comes before closePage so the result is set before the activity finishes.
        setResult(resultCode);
        closePage();
    }

}

/*
 * Runs a paid credit check. The user enters a name, an 18-character id and a phone number. The
 * activity then asks riskCheckModel whether a trade order already exists, and either opens
 * PayActivity or submits the apply through riskApplyModel. Both models answer through update(),
 * which picks a path from the success, flag and flagTwo fields of each reply. After a successful
 * payment an overlay covers the form, and the check is re-run through timeoutHandler every 2 s
 * while replies carry flagTwo without an order number. A successful apply opens
 * BlackResultActivity with the returned order number and closes this page.
 */
package com.eldavan.mmmy.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExRegularUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.common.loading.Loading;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.common.widget.ObservableScrollView;
import com.eldavan.mmmy.home.bean.CheckPayInfo;
import com.eldavan.mmmy.home.bean.PayParams;
import com.eldavan.mmmy.home.model.RiskApplyModel;
import com.eldavan.mmmy.home.model.RiskCheckModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

public class BlackListActivity extends XyBaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the return from PayActivity.
     */
    private static final int REQUEST_PAY = 160;
    /**
     * Message id for the delayed re-check; onDestroy removes all pending messages, so none fires
     * after the page is gone.
     */
    private static final int MSG_WAIT_TIMEOUT = 177;

    //界面部件
    public SimpleDraweeView topBgView;
    public LinearLayout waitPayResultLayout;
    public LinearLayout navigationRoot;
    public View statusBarView;
    public ImageView backButton;

    public ObservableScrollView scrollView;
    public EditText nameInput;
    public EditText idInput;
    public EditText phoneInput;
    public TextView checkNowButton;
    public LinearLayout agreementRoot;
    public TextView helpCountView;
    public TextView checkHelpView;

    //数据
    private int navigationHeight = ExConvertUtils.dpToPx(44.0F);

    private RiskCheckModel riskCheckModel;
    private RiskApplyModel riskApplyModel;

    private String userName;
    private String userId;
    private String userPhone;

    /**
     * Opens the check page for a logged-in user; otherwise it passes the "black_list" key to
     * FakeActivity.startPage instead.
     */
    public static void start(Activity activity) {
        if (AppAdminUser.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, BlackListActivity.class));
        } else {
            FakeActivity.startPage(activity, "black_list");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WAIT_TIMEOUT) {
                queryRisk(false, false, true);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        riskCheckModel = new RiskCheckModel();
        riskApplyModel = new RiskApplyModel();
        models.add(riskCheckModel);
        models.add(riskApplyModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        // The stock navigation bar is hidden, and the header is built from navigationRoot, the
        // status spacer and backButton instead.
        navigation.hide();
    }

    @Override
    protected void initViews() {
        topBgView = (SimpleDraweeView) findViewById(R.id.sdv_top_bg);
        waitPayResultLayout = (LinearLayout) findViewById(R.id.ll_wait_pay_result);
        navigationRoot = (LinearLayout) findViewById(R.id.ll_navigation_root);
        statusBarView = findViewById(R.id.view_status);
        backButton = (ImageView) findViewById(R.id.iv_top_back);

        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        nameInput = (EditText) findViewById(R.id.et_input_name);
        idInput = (EditText) findViewById(R.id.et_input_id);
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        checkNowButton = (TextView) findViewById(R.id.tv_check_now);
        agreementRoot = (LinearLayout) findViewById(R.id.ll_agreement_root);
        helpCountView = (TextView) findViewById(R.id.tv_help_count);
        checkHelpView = (TextView) findViewById(R.id.tv_check_help);

        // With a transparent status bar the content starts underneath it, so the spacer view is
        // sized to the status bar height to push the header down.
        StatusBarHelper.setTransparentStatusBar(activity);
        LinearLayout.LayoutParams statusLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        statusLayoutParams.height = StatusBarHelper.getStatusBarHeight();
        statusBarView.setLayoutParams(statusLayoutParams);

        FrameLayout.LayoutParams navigationLayoutParams = (FrameLayout.LayoutParams) navigationRoot.getLayoutParams();
        navigationLayoutParams.height = StatusBarHelper.getStatusBarHeight() + ExConvertUtils.dpToPx(44.0F);
        navigationRoot.setLayoutParams(navigationLayoutParams);
        // mutate() gives this background its own state, so changing its alpha does not alter other
        // users of the same drawable; it starts fully transparent.
        navigationRoot.getBackground().mutate().setAlpha(0);
        // fades the navigation background in while scrolling
        scrollView.setScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Negative offsets are clamped so the alpha never goes below 0. Example: with
                // navigationHeight at 132 px, t = 66 gives alpha 255 * 66 / 132 = 127, and from t
                // = 132 on it stays 255.
                if (t < 0) t = 0;
                if (t < navigationHeight) {
                    navigationRoot.getBackground().mutate().setAlpha((int) (255F * t / navigationHeight));
                } else {
                    navigationRoot.getBackground().mutate().setAlpha(255);
                }
            }
        });

        // An empty configured URL leaves the view's image unchanged.
        String bgUrl = AppConfig.getInstance().getBlackListBgUrl();
        if (!TextUtils.isEmpty(bgUrl)) {
            topBgView.setImageURI(bgUrl);
        }

        // Giving the overlay a click listener makes it clickable, so taps on it are consumed
        // instead of reaching the form below.
        waitPayResultLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        checkNowButton.setOnClickListener(this);
        checkHelpView.setOnClickListener(this);
        agreementRoot.setOnClickListener(this);

        showHelpCount();
        TextView tipView1 = (TextView) findViewById(R.id.tv_black_top_tip1);
        tipView1.setText(AppConfig.getInstance().getTextConfig().getNetLoan() + "被拒\n90%的原因在这里");
        TextView tipView2 = (TextView) findViewById(R.id.tv_black_top_tip2);
        tipView2.setText("30秒查清" + AppConfig.getInstance().getTextConfig().getNetLoan() + "被拒原因\n覆盖全网90%" + AppConfig.getInstance().getTextConfig().getNetLoan() + "机构");
    }

    @Override
    protected void loadData() {
        // The first check runs with version true and a loading dialog, before the user has typed
        // anything.
        queryRisk(true, true, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_wait_pay_result) {
            // clicks on the waiting overlay are ignored
        } else if (id == R.id.iv_top_back) {
            closePage();
        } else if (id == R.id.tv_check_now) {
            onCheckNowClick();
        } else if (id == R.id.tv_check_help) {
            XyWebActivity.startPage(activity, "http://image.app.example/help.htm", "黑名单检测");
        } else if (id == R.id.ll_agreement_root) {
            XyWebActivity.startPage(activity, "http://image.app.example/power_of_attorney.html", "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment starts the wait: the overlay is shown and a silent check is
        // made at once, without the 2 s delay.
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            showWaitResult();
            queryRisk(false, false, true);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // hideLoading runs before any early return, so a dropped reply still clears the dialog.
        if (riskCheckModel == observable) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            // A failed or empty response is dropped. During polling the check is retried in 2 s,
            // so the poll goes on.
            if (!updateInfo.success || updateInfo.data == null) {
                if (updateInfo.flagTwo) scheduleTimeout();
                return;
            }
            CheckPayInfo checkPayInfo = (CheckPayInfo) updateInfo.data;
            // flag case: the reply carries an earlier trade order, whose details refill the form
            // and are submitted as they are. It returns early if tradeOrderNo or tradeOrder is
            // missing, and it submits tradeOrder.tradeOrderNo rather than the top-level number.
            if (updateInfo.flag) {
                if (TextUtils.isEmpty(checkPayInfo.tradeOrderNo) || checkPayInfo.tradeOrder == null) return;
                fillForm(checkPayInfo);
                submitApply(checkPayInfo.tradeOrder.tradeOrderNo, checkPayInfo.tradeOrder.bankAccountName, checkPayInfo.tradeOrder.idNo, checkPayInfo.tradeOrder.bankPhone);
            } else if (updateInfo.flagTwo) {
                if (TextUtils.isEmpty(checkPayInfo.tradeOrderNo)) {
                    scheduleTimeout();
                } else {
                    hideWaitResult();
                    submitApply(checkPayInfo.tradeOrderNo, userName, userId, userPhone);
                }
            } else {
                // Case with neither flag: without an order number, the typed values go to
                // PayActivity as PayParams and the result returns under REQUEST_PAY. With a
                // number, the apply is sent directly and payment is skipped.
                if (TextUtils.isEmpty(checkPayInfo.tradeOrderNo)) {
                    PayParams params = new PayParams();
                    params.name = userName;
                    params.identify = userId;
                    params.phone = userPhone;
                    PayActivity.start(activity, 0, params, REQUEST_PAY);
                }else{
                    submitApply(checkPayInfo.tradeOrderNo, userName, userId, userPhone);
                }
            }
        } else if (riskApplyModel == observable) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (!updateInfo.success) return;
            // A successful apply opens the result page with updateInfo.tradeOrderNo and closes this one.
            // A failed apply leaves the form open.
            BlackResultActivity.start(activity, updateInfo.tradeOrderNo);
            closePage();
        }
    }

    @Override
    protected void showLoading() {
        Loading.getInstance().show(activity, 0, false);
    }

    /**
     * Shows the dialog before the apply request; the riskApplyModel branch of update() hides it
     * again.
     */
    private void submitApply(String orderNo, String name, String identify, String phone) {
        showLoading();
        riskApplyModel.submitCreditApply(orderNo, name, identify, phone);
    }

    /**
     * version and timeout go straight to checkCredit; loading only decides whether a dialog
     * appears, so timer-driven checks run without one.
     */
    private void queryRisk(boolean version, boolean loading, boolean timeout) {
        if (loading) showLoading();
        riskCheckModel.checkCredit(version, timeout);
    }

    /**
     * Checks the fields in order and stops at the first failure with its own toast. Each accepted
     * value is kept in a field because the later update() branches and PayParams read it.
     */
    private void onCheckNowClick() {
        userName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || !Utils.isChineseName(userName)) {
            ExToastUtils.show(R.string.black_toast_error_empty_name);
            return;
        }
        // Upper-casing lets a lower-case final x match; only empty input and lengths under 18 are
        // rejected here, so longer input passes.
        userId = idInput.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(userId) || userId.length() < 18) {
            ExToastUtils.show(R.string.black_toast_error_wrong_id);
            return;
        }
        userPhone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ExToastUtils.show(R.string.black_toast_error_empty_phone);
            return;
        } else if (!ExRegularUtils.isPhoneNumber(userPhone)) {
            ExToastUtils.show(R.string.black_toast_error_wrong_phone);
            return;
        }
        // This check passes false for both version and timeout; the reply lands in the last branch
        // of update() unless it sets flag or flagTwo.
        showLoading();
        riskCheckModel.checkCredit(false, false);
    }

    private void showWaitResult() {
        waitPayResultLayout.setVisibility(View.VISIBLE);
    }

    private void hideWaitResult() {
        waitPayResultLayout.setVisibility(View.GONE);
    }

    private void showHelpCount() {
        String helpCount = AppConfig.getInstance().getHelpCount();
        if (TextUtils.isEmpty(helpCount)) {
            helpCountView.setVisibility(View.GONE);
        } else {
            helpCountView.setVisibility(View.VISIBLE);
            // The span starts at 3, the length of the fixed prefix before %s, so it colours
            // exactly the count. For example, helpCount "1200" colours characters 3 to 7.
            String content = String.format("已帮助%s位用户优化信用后成功获得%s", helpCount, AppConfig.getInstance().getTextConfig().getLoan());
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main_ffae00)), 3, 3 + helpCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helpCountView.setText(spannableString);
        }
    }

    private void scheduleTimeout() {
        // Queues one delayed MSG_WAIT_TIMEOUT, which timeoutHandler turns into a silent check 2000
        // ms later.
        timeoutHandler.sendEmptyMessageDelayed(MSG_WAIT_TIMEOUT, 2000);
    }

    private void fillForm(CheckPayInfo info) {
        // Writes the stored order's account name, id and phone into the inputs so the form matches
        // what is then submitted.
        if (info == null || info.tradeOrder == null) return;
        nameInput.setText(info.tradeOrder.bankAccountName);
        idInput.setText(info.tradeOrder.idNo);
        phoneInput.setText(info.tradeOrder.bankPhone);
    }
}

package com.eldavan.mmmy.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExRegularUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.helper.SmsCodeInputDialog;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.common.loading.Loading;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.home.bean.CheckPayInfo;
import com.eldavan.mmmy.home.bean.PayParams;
import com.eldavan.mmmy.home.bean.RiskApplyInfo;
import com.eldavan.mmmy.home.model.RiskAdvanceModel;
import com.eldavan.mmmy.home.model.RiskApplyModel;
import com.eldavan.mmmy.home.model.RiskCheckModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

/**
 * 运营商评估（黑名单检测的运营商版）：姓名、身份证、手机号与服务密码。检查是否已有付费订单
 * （RiskCheckModel.checkOperator），没有则去付款（PayActivity TYPE_OPERATOR），付款后轮询到订单再提交
 * （RiskApplyModel.submitOperatorApply）；需要垫款时先输入短信验证码确认（RiskAdvanceModel.confirmAdvance），
 * 最后打开 OperatorResultActivity。
 */
public class OperatorActivity extends XyBaseActivity {
    private static final int REQUEST_PAY = 161;
    private static final long POLL_INTERVAL = 2000;

    private EditText nameInput;
    private EditText idInput;
    private EditText phoneInput;
    private EditText passwordInput;
    private LinearLayout waitPayResultLayout;
    private RiskCheckModel riskCheckModel;
    private RiskApplyModel riskApplyModel;
    private RiskAdvanceModel riskAdvanceModel;
    private String userName;
    private String userId;
    private String userPhone;
    private String password;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            riskCheckModel.checkOperator(false, true);
        }
    };

    /**
     * 已登录直接打开，未登录先登录（登录后由 AppRouter 打开）。
     */
    public static void startIfAuthorized(Activity activity) {
        if (AppAdminUser.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, OperatorActivity.class));
        } else {
            FakeActivity.startPage(activity, "operator_check");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operator;
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        riskCheckModel = new RiskCheckModel();
        riskApplyModel = new RiskApplyModel();
        riskAdvanceModel = new RiskAdvanceModel();
        models.add(riskCheckModel);
        models.add(riskApplyModel);
        models.add(riskAdvanceModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(R.string.operator_title);
    }

    @Override
    protected void initViews() {
        nameInput = (EditText) findViewById(R.id.et_input_name);
        idInput = (EditText) findViewById(R.id.et_input_id);
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        passwordInput = (EditText) findViewById(R.id.et_input_password);
        waitPayResultLayout = (LinearLayout) findViewById(R.id.ll_wait_pay_result);
        findViewById(R.id.tv_check_now).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_check_now) {
            onCheckNowClick();
        }
    }

    private void onCheckNowClick() {
        userName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || !Utils.isChineseName(userName)) {
            ExToastUtils.show(R.string.black_toast_error_empty_name);
            return;
        }
        userId = idInput.getText().toString().trim().toUpperCase();
        if (userId.length() < 18) {
            ExToastUtils.show(R.string.black_toast_error_wrong_id);
            return;
        }
        userPhone = phoneInput.getText().toString().trim();
        if (!ExRegularUtils.isPhoneNumber(userPhone)) {
            ExToastUtils.show(R.string.black_toast_error_wrong_phone);
            return;
        }
        password = passwordInput.getText().toString().trim();
        if (password.length() < 6) {
            ExToastUtils.show(R.string.operator_toast_error_password);
            return;
        }
        showLoading();
        riskCheckModel.checkOperator(false, false);
    }

    @Override
    protected void showLoading() {
        Loading.getInstance().show(activity, 0, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            waitPayResultLayout.setVisibility(View.VISIBLE);
            riskCheckModel.checkOperator(false, true);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) data;
        if (observable == riskCheckModel) {
            hideLoading();
            if (!info.success || info.data == null) return;
            CheckPayInfo checkPayInfo = (CheckPayInfo) info.data;
            if (!TextUtils.isEmpty(checkPayInfo.tradeOrderNo)) {
                waitPayResultLayout.setVisibility(View.GONE);
                showLoading();
                riskApplyModel.submitOperatorApply(checkPayInfo.tradeOrderNo, userName, userId, userPhone, password);
            } else if (info.flagTwo) {
                waitPayResultLayout.postDelayed(poll, POLL_INTERVAL);
            } else {
                PayParams params = new PayParams();
                params.name = userName;
                params.identify = userId;
                params.phone = userPhone;
                params.password = password;
                PayActivity.start(activity, PayActivity.TYPE_OPERATOR, params, REQUEST_PAY);
            }
        } else if (observable == riskApplyModel) {
            hideLoading();
            if (!info.success) return;
            RiskApplyInfo applyInfo = (RiskApplyInfo) info.data;
            if (applyInfo != null && applyInfo.needAdvance) {
                confirmAdvance(info.tradeOrderNo);
            } else {
                showResult(info.tradeOrderNo);
            }
        } else if (observable == riskAdvanceModel) {
            hideLoading();
            if (info.success) {
                showResult(info.tradeOrderNo);
            } else {
                confirmAdvance(info.tradeOrderNo);
            }
        }
    }

    private void confirmAdvance(final String orderNo) {
        final SmsCodeInputDialog dialog = new SmsCodeInputDialog(activity);
        dialog.show(new SmsCodeInputDialog.OnSelectListener() {
            @Override
            public void onResend() {
                riskApplyModel.submitOperatorApply(orderNo, userName, userId, userPhone, password);
            }

            @Override
            public void onConfirm(String code) {
                showLoading();
                riskAdvanceModel.confirmAdvance(orderNo, code);
            }
        });
    }

    private void showResult(String orderNo) {
        OperatorResultActivity.start(activity, orderNo);
        closePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitPayResultLayout != null) {
            waitPayResultLayout.removeCallbacks(poll);
        }
    }
}

/*
 * Runs a bottom-sheet payment screen for one of two services, chosen by payType, and returns
 * RESULT_OK or RESULT_CANCELED to its caller. Pressing pay creates a payment mode and submits an
 * order through PayModel; update() then hands the returned bankUrl to that payment mode. A
 * "PAY_RESULT" broadcast listener closes the screen once payment succeeds, while a result arriving
 * in onActivityResult resubmits the order and then runs a risk check through RiskCheckModel, which
 * closes the screen when it returns a trade order number. The loading flag is shared by the
 * overlay and by touch handling, so touches are ignored while a request is in flight.
 */
package com.eldavan.mmmy.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExDeviceUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.pay.bean.PaymentDataInfo;
import com.eldavan.lib.pay.factory.PaymentCode;
import com.eldavan.lib.pay.factory.PaymentMode;
import com.eldavan.lib.pay.factory.PaymentModeUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseBottomActivity;
import com.eldavan.mmmy.application.broadcast.XyActionListener;
import com.eldavan.mmmy.home.bean.CheckPayInfo;
import com.eldavan.mmmy.home.bean.PayInfo;
import com.eldavan.mmmy.home.bean.PayParams;
import com.eldavan.mmmy.home.helper.PaymentModeStub;
import com.eldavan.mmmy.home.model.PayModel;
import com.eldavan.mmmy.home.model.RiskCheckModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class PayActivity extends XyBaseBottomActivity {

    /**
     * Request code checked in onActivityResult before the order is resubmitted with its last
     * argument set to true.
     */
    private static final int REQUEST_CODE_PAY = 176;

    public static final String TYPE_KEY = "arg_type";
    public static final String PARAMS_KEY = "arg_params";
    public static final int TYPE_BLACKLIST = 0;
    public static final int TYPE_OPERATOR = 1;

    public static void start(Activity from, int payType, PayParams params, int requestCode) {
        Intent intent = new Intent(from, PayActivity.class);
        intent.putExtra(TYPE_KEY, payType);
        intent.putExtra(PARAMS_KEY, params);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Any value other than TYPE_BLACKLIST takes the operator branch in every switch on this field.
     */
    private int payType = TYPE_BLACKLIST;

    private PayParams payParams;
    private PayModel payModel;
    private RiskCheckModel riskCheckModel;

    public TextView topTipText;
    public TextView serviceNameText;
    public TextView originalPriceText;
    public TextView priceText;
    public TextView payButton;
    public TextView shareButton;
    public LinearLayout loadingLayout;

    private boolean loading = false;
    private String priceValue;

    /**
     * Created in pay() and used in update() when the order response arrives, so pay() must run
     * before that response is handled.
     */
    private PaymentMode paymentMode; // 支付操作

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        payType = intent.getIntExtra(TYPE_KEY, TYPE_BLACKLIST);
        payParams = (PayParams) intent.getSerializableExtra(PARAMS_KEY);
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        payModel = new PayModel();
        riskCheckModel = new RiskCheckModel();

        models.add(payModel);
        models.add(riskCheckModel);

        // Only a successful result closes the screen; a failed one leaves it open so the user can
        // try again.
        addActionListener(new XyActionListener("PAY_RESULT") {
            @Override
            public void onPayResult(boolean success) {
                if (success) {
                    finishWithResult(RESULT_OK);
                }
            }
        });
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.hide();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initViews() {
        topTipText = (TextView) findViewById(R.id.tv_top_tip);
        serviceNameText = (TextView) findViewById(R.id.tv_service_name);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        priceText = (TextView) findViewById(R.id.tv_price);
        payButton = (TextView) findViewById(R.id.tv_pay);
        shareButton = (TextView) findViewById(R.id.tv_share);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_root);

        // Both branches fill the same views and differ only in the configuration values read.
        if (payType == TYPE_BLACKLIST) {
            // 推荐文字
            String number = AppConfig.getInstance().getBlackUserCount();
            String rate = AppConfig.getInstance().getBlackSuccessRate();
            // The "%" is appended outside the format string, so the rate value is not read as a
            // format specifier.
            String tipText = String.format("%s人优化黑名单后%s成功率达到%s", number, AppConfig.getInstance().getTextConfig().getLoan(), rate) + "%";
            topTipText.setText(tipText);
            // 服务名称
            serviceNameText.setText(R.string.pay_service_black);
            // 原价格
            originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setText(AppConfig.getInstance().getBlackOriginalPrice() + "元");
            // 优惠价格
            priceValue = AppConfig.getInstance().getBlackPrice();
        } else {
            // 推荐文字
            String number = AppConfig.getInstance().getOperatorUserCount();
            String rate = AppConfig.getInstance().getOperatorSuccessRate();
            String tipText = String.format("%s人优化运营商后%s成功率达到%s", number, AppConfig.getInstance().getTextConfig().getLoan(), rate) + "%";
            topTipText.setText(tipText);
            // 服务名称
            serviceNameText.setText(R.string.pay_service_operator);
            // 原价格
            originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setText(AppConfig.getInstance().getOperatorOriginalPrice() + "元");
            // 优惠价格
            priceValue = AppConfig.getInstance().getOperatorPrice();
        }

        priceText.setText(priceValue + "元");
        payButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // A click listener on the loading overlay makes it take taps, so views beneath it cannot
        // be pressed while loading; onClick ignores it.
        loadingLayout.setOnClickListener(this);

        // With no configured price the screen closes at once with RESULT_CANCELED, after a toast.
        if (TextUtils.isEmpty(priceValue)) {
            ExToastUtils.show(R.string.no_config_data);
            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While loading, every touch is consumed, so tapping the top area cannot close the screen
        // during a request.
        if (loading) return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 点击弹窗上方的空白区域时关闭
                float topAreaHeight = ExViewUtils.getScreenHeight() - ExConvertUtils.dpToPx(340f);
                if (event.getY() > 0 && event.getY() < topAreaHeight) {
                    finishWithResult(RESULT_CANCELED);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_pay) {
            pay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK) {
            // The same submit call as in pay() is used, but with true as its last argument, and
            // the response is then handled in update().
            showLoading();
            if (payType == TYPE_BLACKLIST)
                payModel.submitCreditPay(priceValue, payParams, true);
            else
                payModel.submitOperatorPay(priceValue, payParams, true);
        }
    }

    @Override
    protected void showLoading() {
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideLoading() {
        loading = false;
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        if (payModel == o) {
            hideLoading();
            BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) arg;
            // On failure only the loading overlay is removed and the screen stays open.
            if (!info.success || info.data == null) return;

            // flag (a share order) goes straight to the risk check. Otherwise bankUrl is handed to
            // the payment mode created in pay().
            if (info.flag) {
                loadRiskCheck();
            } else {
                // 下单成功
                PayInfo payInfo = (PayInfo) info.data;
                PaymentDataInfo dataInfo = new PaymentDataInfo();
                dataInfo.orderInfo = payInfo.bankUrl;
                // The returned bankUrl is passed under the "payment_data_info" key to the payment
                // mode created in pay(), and finish() is then called on that mode.
                paymentMode.putParam("payment_data_info", dataInfo);
                paymentMode.finish();
            }
        } else if (riskCheckModel == o) {
            hideLoading();
            BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) arg;
            if (!info.success || info.data == null) return;
            CheckPayInfo checkPayInfo = (CheckPayInfo) info.data;

            // An empty trade order number means the check did not confirm payment, so the screen
            // stays open.
            if (!TextUtils.isEmpty(checkPayInfo.tradeOrderNo)) {
                finishWithResult(RESULT_OK);
            }
        }
    }

    /**
     * Both checks pass false and false, and their result comes back to update() through
     * riskCheckModel.
     */
    private void loadRiskCheck() {
        showLoading();
        if (payType == TYPE_BLACKLIST)
            riskCheckModel.checkCredit(false, false);
        else
            riskCheckModel.checkOperator(false, false);
    }

    /**
     * A new payment mode is created on each press, replacing any previous one before the order
     * request is sent.
     */
    private void pay() {
        Map<String, Object> args = new HashMap<>();
        args.put("activity", activity);
        // 创建一个支付接口实例
        paymentMode = PaymentModeUtils.createMode(PaymentCode.PAY_CODE_ALI.getValue(), args, new PaymentModeStub());
        showLoading();
        if (payType == TYPE_BLACKLIST)
            payModel.submitCreditPay(priceValue, payParams, false);
        else
            payModel.submitOperatorPay(priceValue, payParams, false);
    }

    public void finishWithResult(int resultCode) {
        // The result is set before the exit animation so the caller receives it when this activity
        // finishes.
        setResult(resultCode);
        exitWithAnimation();
    }
}

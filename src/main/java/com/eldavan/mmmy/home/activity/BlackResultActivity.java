/*
 * Shows the outcome of a paid credit check for the order number passed to start(). It first loads
 * the order through orderDetailModel and fills a hidden order-details panel from the first item.
 * If that order is still being checked, it shows a waiting view with a masked id; otherwise it
 * requests the check result from riskResultModel. The result reply fills the level image, the
 * record counts and the loan-record panel, then swaps the waiting view for the result scroll view.
 * Any failed or empty reply calls showNoNetwork, and the right navigation text and the shadow view
 * open and close the order panel.
 */
package com.eldavan.mmmy.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.bean.MyOtherOrderInfo;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.home.bean.RiskResultInfo;
import com.eldavan.mmmy.home.model.OrderDetailModel;
import com.eldavan.mmmy.home.model.RiskResultModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

public class BlackResultActivity extends XyBaseActivity {
    /**
     * Intent extra key shared by start() and parseIntent().
     */
    private static final String EXTRA_ORDER_NO = "arg_order_no";
    //界面部件
    private TextView identifyView;
    private TextView checkingTipView;
    private LinearLayout checkingRoot;
    private ImageView levelImage;
    private TextView badCountView;
    private TextView badPercentView;

    private TextView item1View;
    private TextView item3View;
    private TextView item4View;
    private TextView item6View;
    private TextView loanCountView;
    private FrameLayout loanRecordRoot;
    private TextView optimizeView;
    private ScrollView resultScrollView;

    private View shadowView;
    private TextView orderNoView;
    private TextView orderDateView;
    private TextView orderPriceView;
    private TextView orderStatusView;
    private TextView orderTitleView;
    private TextView orderNameView;
    private TextView orderIdentifyView;
    private TextView orderPhoneView;
    private FrameLayout orderRoot;

    //数据
    private RiskResultModel riskResultModel;
    private OrderDetailModel orderDetailModel;
    private RiskResultInfo resultInfo;
    private MyOtherOrderInfo.OrderItem orderItem;

    /**
     * Set once the order has loaded, so any later loadData goes straight to the result and skips
     * the order request.
     */
    private boolean hasOrder = false;
    /**
     * Tracks whether orderRoot is showing; the right navigation text and the shadow view both keep
     * it in step with the panel's visibility.
     */
    private boolean orderExpanded = false;

    /**
     * getStringExtra gives null when the extra is absent; the value is passed as is to both model
     * requests.
     */
    private String orderNo;

    public static void start(Activity activity, String orderNo) {
        Intent intent = new Intent(activity, BlackResultActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_result;
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO);
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        riskResultModel = new RiskResultModel();
        orderDetailModel = new OrderDetailModel();
        models.add(riskResultModel);
        models.add(orderDetailModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(R.string.black_result_title);
        navigation.setRightText(R.string.black_result_order_detail);
        // Toggles the order panel: the visibility is set from the old value, and only then does
        // the flag flip.
        navigation.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderRoot.setVisibility(orderExpanded ? View.GONE : View.VISIBLE);
                orderExpanded = !orderExpanded;
            }
        });
    }

    @Override
    protected void initViews() {
        identifyView = (TextView) findViewById(R.id.tv_identify);
        checkingTipView = (TextView) findViewById(R.id.tv_checking_tip);
        checkingRoot = (LinearLayout) findViewById(R.id.ll_checking_root);
        levelImage = (ImageView) findViewById(R.id.iv_top_level);
        badCountView = (TextView) findViewById(R.id.tv_bad_count);
        badPercentView = (TextView) findViewById(R.id.tv_bad_percent);

        item1View = (TextView) findViewById(R.id.tv_item_1);
        item3View = (TextView) findViewById(R.id.tv_item_3);
        item4View = (TextView) findViewById(R.id.tv_item_4);
        item6View = (TextView) findViewById(R.id.tv_item_6);
        loanCountView = (TextView) findViewById(R.id.tv_loan_count);
        loanRecordRoot = (FrameLayout) findViewById(R.id.fl_loan_record_root);
        optimizeView = (TextView) findViewById(R.id.tv_optimize);
        resultScrollView = (ScrollView) findViewById(R.id.scroll_view_result);

        shadowView = findViewById(R.id.view_shadow);
        orderNoView = (TextView) findViewById(R.id.tv_order_no);
        orderDateView = (TextView) findViewById(R.id.tv_order_date);
        orderPriceView = (TextView) findViewById(R.id.tv_order_price);
        orderStatusView = (TextView) findViewById(R.id.tv_order_status);
        orderTitleView = (TextView) findViewById(R.id.tv_order_title);
        orderNameView = (TextView) findViewById(R.id.tv_order_name);
        orderIdentifyView = (TextView) findViewById(R.id.tv_order_identify);
        orderPhoneView = (TextView) findViewById(R.id.tv_order_phone);
        orderRoot = (FrameLayout) findViewById(R.id.fl_order_root);

        // Clicks on the shadow view reach onClick below, which collapses the panel.
        shadowView.setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_black_result)).setText(String.format("查得%s记录[多平台]",AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        ((TextView)findViewById(R.id.tv_black_result_tip3)).setText(String.format("的%s平台申贷通过率\n将受到影响",AppConfig.getInstance().getTextConfig().getPutMoney()));
        ((TextView)findViewById(R.id.tv_black_result_bottom_tip3)).setText(String.format("3、查得记录上的时间含义与平台有关，可能为合同时间、%s发生时间、记录上报时间等，与您的具体金融活动发生时间可能有所偏差，请谨慎解读",AppConfig.getInstance().getTextConfig().getOverdue()));
    }

    @Override
    protected void loadData() {
        // hasOrder starts false, so the first load fetches the order, and that reply decides
        // whether the result is requested.
        if (hasOrder) {
            loadRiskResult();
        } else {
            loadOrder();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps on the shadow only act while the panel is open; otherwise they do nothing.
        if (v.getId() == R.id.view_shadow && orderExpanded) {
            orderRoot.setVisibility(View.GONE);
            orderExpanded = false;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (riskResultModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            // On failure the current view is left as is and the inherited no-network state is
            // shown instead.
            if (!updateInfo.success || updateInfo.data == null) {
                showNoNetwork();
                return;
            }
            resultInfo = (RiskResultInfo) updateInfo.data;
            fillRiskResult();
            // The result view becomes visible only after its fields are filled.
            showChecking(false);
        } else if (orderDetailModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (!updateInfo.success || updateInfo.data == null) {
                showNoNetwork();
                return;
            }
            MyOtherOrderInfo info = (MyOtherOrderInfo) updateInfo.data;
            // An empty list is treated like a failed request; otherwise only the first entry is
            // used and any others are ignored.
            if (ExUtils.isEmpty(info.content)) {
                showNoNetwork();
                return;
            }
            orderItem = info.content.get(0);
            hasOrder = true;
            fillOrder();
            // In the checking state the title changes and the waiting view is shown; no result is
            // requested, so the page stays waiting until data is loaded again.
            if (orderItem.isChecking()) {
                navigation.setTitle(R.string.black_result_check_title);
                fillCheckingTip();
                showChecking(true);
            } else {
                navigation.setTitle(R.string.black_result_title);
                loadRiskResult();
            }
        }
    }

    private void loadOrder() {
        showLoading();
        orderDetailModel.loadDetail(orderNo);
    }

    private void loadRiskResult() {
        showLoading();
        riskResultModel.loadCreditResult(orderNo);
    }

    /**
     * The waiting view and the result scroll view are shown one at a time, never together.
     */
    private void showChecking(boolean checking) {
        checkingRoot.setVisibility(checking ? View.VISIBLE : View.GONE);
        resultScrollView.setVisibility(checking ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void fillOrder() {
        if (orderItem == null) return;
        orderNoView.setText(orderItem.tradeOrderNo);
        orderDateView.setText(orderItem.applyDate);
        // The price comes from app config, not from the order item.
        orderPriceView.setText(AppConfig.getInstance().getBlackPrice() + "元");
        orderStatusView.setText(orderItem.isChecking() ? "订单检测中" : "订单已完成");
        orderNameView.setText(orderItem.bankAccountName);
        orderIdentifyView.setText(orderItem.idNo);
        orderPhoneView.setText(orderItem.bankPhone);
    }

    private void fillCheckingTip() {
        if (orderItem == null) return;
        // masks the middle digits of the id number
        String idNo = orderItem.idNo == null ? "" : orderItem.idNo;
        // An id longer than 10 characters keeps its first 6 and last 4 with 8 stars between them,
        // so an 18-character id still shows as 18 characters. An id of 10 or fewer, including a
        // null id turned into "", is shown unmasked.
        String identifyInfo = idNo.length() > 10 ? idNo.substring(0, 6) + "********" + idNo.substring(idNo.length() - 4) : idNo;
        identifyView.setText(identifyInfo);
        // The account name fills the placeholder in the string resource.
        checkingTipView.setText(getString(R.string.black_result_check_tip1, orderItem.bankAccountName));
    }

    private void fillRiskResult() {
        // Without the nested riskCreditInf nothing is filled, not even the level image or the
        // counts.
        if (resultInfo == null || resultInfo.riskCreditInf == null) return;
        // The low image is set first, so an empty or unrecognised level falls back to it.
        levelImage.setImageResource(R.drawable.black_top_bg_low);
        if (!TextUtils.isEmpty(resultInfo.riskCreditLevel)) {
            switch (resultInfo.riskCreditLevel) {
                case "H":
                    levelImage.setImageResource(R.drawable.black_top_bg_high);
                    break;
                case "M":
                    levelImage.setImageResource(R.drawable.black_top_bg_mid);
                    break;
                case "L":
                    levelImage.setImageResource(R.drawable.black_top_bg_low);
                    break;
            }
        }
        // Empty count or pass-rate strings leave the views' earlier text in place.
        if (!TextUtils.isEmpty(resultInfo.riskCreditNum)) {
            badCountView.setText(resultInfo.riskCreditNum);
        }
        if (!TextUtils.isEmpty(resultInfo.riskCreditPassRate)) {
            badPercentView.setText(resultInfo.riskCreditPassRate);
        }
        // All four record counts follow the same rule: intOrZero turns the field into an int, a
        // positive value shows in red, and anything else shows a grey "0". The colours come from
        // the app's R and the pay library's R.
        if (Utils.intOrZero(resultInfo.riskCreditInf.blackrecord) > 0) {
            item1View.setTextColor(getResources().getColor(R.color.color_FD5C5C));
            item1View.setText(String.valueOf(Utils.intOrZero(resultInfo.riskCreditInf.blackrecord)));
        } else {
            item1View.setTextColor(getResources().getColor(com.eldavan.lib.pay.R.color.color_333333));
            item1View.setText("0");
        }
        if (Utils.intOrZero(resultInfo.riskCreditInf.cheatrecord) > 0) {
            item3View.setTextColor(getResources().getColor(R.color.color_FD5C5C));
            item3View.setText(String.valueOf(Utils.intOrZero(resultInfo.riskCreditInf.cheatrecord)));
        } else {
            item3View.setTextColor(getResources().getColor(com.eldavan.lib.pay.R.color.color_333333));
            item3View.setText("0");
        }
        if (Utils.intOrZero(resultInfo.riskCreditInf.loanrecord) > 0) {
            item4View.setTextColor(getResources().getColor(R.color.color_FD5C5C));
            item4View.setText(String.valueOf(Utils.intOrZero(resultInfo.riskCreditInf.loanrecord)));
        } else {
            item4View.setTextColor(getResources().getColor(com.eldavan.lib.pay.R.color.color_333333));
            item4View.setText("0");
        }
        if (Utils.intOrZero(resultInfo.riskCreditInf.registryplatformrecord) > 0) {
            item6View.setTextColor(getResources().getColor(R.color.color_FD5C5C));
            item6View.setText(String.valueOf(Utils.intOrZero(resultInfo.riskCreditInf.registryplatformrecord)));
        } else {
            item6View.setTextColor(getResources().getColor(com.eldavan.lib.pay.R.color.color_333333));
            item6View.setText("0");
        }

        // The loan panel appears only for a positive loanrecord. For example, loanrecord 5 fills
        // the first %s with "5" and the second with the configured borrow-money wording.
        if(Utils.intOrZero(resultInfo.riskCreditInf.loanrecord) > 0){
            loanRecordRoot.setVisibility(View.VISIBLE);
            loanCountView.setText(String.format("查得3个月内有在%s个平台申请%s记录","" + Utils.intOrZero(resultInfo.riskCreditInf.loanrecord), AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        }else{
            loanRecordRoot.setVisibility(View.GONE);
        }
    }
}

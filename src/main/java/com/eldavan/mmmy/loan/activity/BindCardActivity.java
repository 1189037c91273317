/*
 * Collects a bank card number, reserved phone and bank for a given provider and order, and submits
 * them for binding with optional SMS verification. bindModels registers the user-info, bank-list
 * and bind-card models, and loadData starts the first two requests. Every result comes back
 * through update, which dispatches on the observable that sent it. submitBindCard validates input
 * and calls bindCard; depending on the reply, the page either reports success and closes or opens
 * an SMS code dialog that confirms with bindCardWithCode or resends with bindCard. showLoading and
 * hideLoading share one counter, so overlapping requests keep a single loading indicator.
 */
package com.eldavan.mmmy.loan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExRegularUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.application.broadcast.AppMonitor;
import com.eldavan.mmmy.center.bean.UserInfo;
import com.eldavan.mmmy.center.helper.SmsCodeInputDialog;
import com.eldavan.mmmy.center.model.UserInfoModel;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.common.widget.ClearEditText;
import com.eldavan.mmmy.loan.bean.BankBindInfo;
import com.eldavan.mmmy.loan.bean.BankListInfo;
import com.eldavan.mmmy.loan.model.BankListModel;
import com.eldavan.mmmy.loan.model.BindCardModel;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.helper.StringBottomPopHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class BindCardActivity extends XyBaseActivity {
    private TextView nameText;
    private TextView agreeText;
    private TextView protocolText;
    private ClearEditText cardNoInput;
    private ClearEditText phoneInput;
    private TextView nextButton;
    private LinearLayout bankRootLayout;
    private ImageView bankArrowIcon;
    private TextView bankText;
    private LinearLayout rootLayout;
    private TextView holderTitleText;
    private TextView cardNoTitleText;
    private TextView bankTitleText;
    private TextView phoneTitleText;

    private UserInfoModel userInfoModel;
    private UserInfo userInfo;

    private BankListModel bankListModel;
    private BankListInfo bankListInfo;

    private BindCardModel bindCardModel;

    private static final String PROVIDER_ID_KEY = "provider_id";
    private static final String ORDER_NO_KEY = "order_no";
    /**
     * Read from the launch intent in parseIntent; null when the page was opened without these
     * extras. Both are copied into every BankBindInfo.
     */
    private String providerId;
    private String orderNo;

    /**
     * Set by submitBindCard and the bank picker and kept between attempts, so a second submit
     * reuses the last chosen bank.
     */
    private String cardNo;
    private String cardPhone;
    private String bankCode;
    private String bankName;

    private SmsCodeInputDialog smsCodeDialog;
    /**
     * Counts requests that called showLoading and whose result has not yet called hideLoading.
     */
    private int pendingRequests;

    public static void start(Activity activity, String providerId, String orderNo) {
        Intent intent = new Intent(activity, BindCardActivity.class);
        intent.putExtra(PROVIDER_ID_KEY, providerId);
        intent.putExtra(ORDER_NO_KEY, orderNo);
        activity.startActivity(intent);
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        providerId = intent.getStringExtra(PROVIDER_ID_KEY);
        orderNo = intent.getStringExtra(ORDER_NO_KEY);
    }

    @Override
    protected void bindModels(List<BaseModel> baseModels) {
        super.bindModels(baseModels);
        userInfoModel = new UserInfoModel();
        baseModels.add(userInfoModel);

        bankListModel = new BankListModel();
        baseModels.add(bankListModel);

        bindCardModel = new BindCardModel();
        // Each model added here is the observable that update later matches by identity.
        baseModels.add(bindCardModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(R.string.bind_card_title);
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        holderTitleText = (TextView) findViewById(R.id.tv_holder_title);
        nameText = (TextView) findViewById(R.id.tv_name);

        cardNoTitleText = (TextView) findViewById(R.id.tv_card_no_title);
        cardNoInput = (ClearEditText) findViewById(R.id.cet_card_no);

        bankTitleText = (TextView) findViewById(R.id.tv_bank_title);
        bankText = (TextView) findViewById(R.id.tv_bank);
        bankArrowIcon = (ImageView) findViewById(R.id.iv_bank_arrow);
        bankRootLayout = (LinearLayout) findViewById(R.id.ll_bank_root);

        phoneTitleText = (TextView) findViewById(R.id.tv_phone_title);
        phoneInput = (ClearEditText) findViewById(R.id.cet_phone);
        nextButton = (TextView) findViewById(R.id.tv_next);
        agreeText = (TextView) findViewById(R.id.tv_agree);
        protocolText = (TextView) findViewById(R.id.tv_protocol);

        bankRootLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);

        agreeText.setText(String.format("点击确认%s即代表您同意", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
    }

    @Override
    protected void loadData() {
        requestBankList();
        requestUserInfo();
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        // A failed or empty bank list shows the no-network state and leaves bankListInfo null,
        // which keeps the bank picker from opening.
        if (bankListModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (!updateInfo.success || updateInfo.data == null) {
                showNoNetwork();
                return;
            }

            bankListInfo = (BankListInfo) updateInfo.data;
        } else if (userInfoModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (!updateInfo.success || updateInfo.data == null) {
                showNoNetwork();
                return;
            }
            // The user's real name is shown as the card holder.
            userInfo = (UserInfo) updateInfo.data;
            showUserName();
        } else if (bindCardModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            // A failed bind only lowers the loading counter; the input stays in place for another
            // attempt.
            if (!updateInfo.success || updateInfo.data == null) {
                return;
            }
            BaseBean bean = (BaseBean) updateInfo.data;
            // Any code other than P0001 is treated as a finished bind: the BankBindInfo carried in
            // the tag is broadcast through AppMonitor and the page closes. P0001 goes on to the
            // SMS code step.
            if (!TextUtils.equals(bean.code, "P0001")) {
                ExToastUtils.show("绑卡成功");
                AppMonitor.getInstance().notifyBindCardSuccess((BankBindInfo) updateInfo.tag);
                closePage();
                return;
            }
            // requestType 0 is passed as isSuccess, which only restarts the countdown of the
            // existing dialog; any other type opens a new code dialog.
            handleBindResult((BankBindInfo) updateInfo.tag, updateInfo.requestType == 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_bank_root:
                showBankPicker();
                break;
            case R.id.tv_next:
                submitBindCard();
                break;
            case R.id.tv_protocol:
                // Opens the authorization agreement in the in-app web page with its title.
                XyWebActivity.startPage(this,
                        "http://image.loanportal.example/authorization_services.html",
                        "授权协议");
                break;
        }
    }

    private void requestBankList() {
        showLoading();
        // Loading is counted before the request, so the hideLoading call in update balances it.
        bankListModel.setProviderId(providerId);
    }

    private void requestUserInfo() {
        showLoading();
        userInfoModel.loadDefaultUserInfo();
    }

    private void showUserName() {
        if (userInfo == null) {
            return;
        }
        nameText.setText(userInfo.trueName);
    }

    // 多个请求并行时只在第一个请求开始时显示loading
    @Override
    protected void showLoading() {
        // For example, loadData takes the count from 0 to 1 for the bank list, which shows
        // loading, and from 1 to 2 for user info, which does not.
        if (pendingRequests == 0) {
            super.showLoading();
        }
        pendingRequests++;
    }

    // 所有请求结束后才隐藏loading
    @Override
    protected void hideLoading() {
        // After loadData, the first response takes the count from 2 to 1 and loading stays; the
        // second takes it to 0 and hides it. A resend from the SMS dialog does not call
        // showLoading, so its reply can push the count below zero; it is reset to 0 so the next
        // showLoading still shows the indicator.
        pendingRequests--;
        if (pendingRequests <= 0) {
            super.hideLoading();
        }
        if (pendingRequests < 0) {
            pendingRequests = 0;
        }
    }

    private void submitBindCard() {
        Editable e = cardNoInput.getText();
        // If getText returns null, the previous cardNo is kept and checked instead.
        if (e != null) {
            cardNo = e.toString().trim();
        }

        // Checks run in the order card number, phone, bank. The first failure shows its toast and
        // stops before any request is sent.
        if (ExUtils.isEmpty(cardNo)) {
            ExToastUtils.show(R.string.bind_card_no_hint);
            return;
        }

        e = phoneInput.getText();
        if (e != null) {
            cardPhone = e.toString().trim();
        }

        if (!ExRegularUtils.isPhoneNumber(cardPhone)) {
            ExToastUtils.show(R.string.bind_card_toast_phone);
            return;
        }

        // bankCode is set only by picking from the bank list, so entering a card number is not
        // enough on its own.
        if (ExUtils.isEmpty(bankCode)) {
            ExToastUtils.show(R.string.bind_bank_select_hint);
            return;
        }

        showLoading();

        BankBindInfo bindInfo = new BankBindInfo();
        bindInfo.nativeOrderNo = orderNo;
        bindInfo.nativeProviderId = providerId;
        bindInfo.bankName = bankName;
        bindInfo.bankCode = bankCode;
        bindInfo.cardNumber = cardNo;
        bindInfo.cardPhone = cardPhone;
        // The bind result comes back through update with this BankBindInfo as its tag.
        bindCardModel.bindCard(bindInfo, false);
    }

    private void showBankPicker() {
        // Does nothing until the bank list has loaded with at least one bank.
        if (bankListInfo == null || ExUtils.isEmpty(bankListInfo.insts)) {
            return;
        }

        List<String> data = new ArrayList<>();
        for (BankListInfo.BankItem bankItem : bankListInfo.insts) {
            data.add(bankItem.name);
        }

        StringBottomPopHelper helper = new StringBottomPopHelper(activity, data);
        helper.show(rootLayout, new StringBottomPopHelper.OnSelectListener() {
            @Override
            public void onSelect(int position, String item) {
                bankText.setText(item);
                bankName = item;
                // The picker list is built in the same order as insts, so the chosen position
                // indexes straight into it.
                bankCode = bankListInfo.insts.get(position).code;
            }
        });
    }

    private void handleBindResult(final BankBindInfo bindInfo, boolean isSuccess) {
        if (isSuccess) {
            if (smsCodeDialog != null) {
                smsCodeDialog.startCountdown();
            }
            return;
        }

        // A new dialog replaces the field each time, and the same bindInfo is reused for both
        // confirm and resend.
        smsCodeDialog = new SmsCodeInputDialog(activity);
        smsCodeDialog.show(new SmsCodeInputDialog.OnSelectListener() {
            @Override
            public void onConfirm(String smsCode) {
                showLoading();
                // Confirm counts as a loading request; its reply returns to update under
                // bindCardModel.
                bindCardModel.bindCardWithCode(bindInfo, smsCode);
            }

            @Override
            public void onResend() {
                // Resend passes true to bindCard and does not call showLoading.
                bindCardModel.bindCard(bindInfo, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsCodeDialog != null) {
            // Only the most recent code dialog is stopped, since smsCodeDialog holds just the last
            // one created.
            smsCodeDialog.stopCountdown();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_card;
    }
}

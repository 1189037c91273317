/*
 * Drives WeChat payment for a payment mode and reports the reply from the WeChat client. Calling
 * dispatchResult starts an AsyncWechatTask through the stub instead of reporting, with this object
 * as callback. The reply later arrives as an intent that self or onNewIntent feeds to the API
 * handle, which calls onResp. onResp sets the flags and only then reports through the parent's
 * dispatch.
 */
package com.eldavan.lib.pay.wechatpay;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eldavan.lib.pay.factory.PaymentMode;

public class WechatPay extends PaymentMode implements AsyncWechatTask.ICallback {
    private static final String APPID_KEY = "WEIXIN_APPID";
    private IWXAPI wxApi;
    private String appId;

    public WechatPay(IPaymentModeStub stub) {
        super(stub);
        appId = stub.getString(APPID_KEY);
    }

    /**
     * Handles the activity's current intent at once, so an activity opened by WeChat's reply gets
     * onResp during this call.
     */
    @Override
    public PaymentMode self() {
        Activity activity = (Activity) this.getParam("activity");

        wxApi = WXAPIFactory.createWXAPI(activity, appId, true);
        wxApi.registerApp(appId);

        wxApi.handleIntent(activity.getIntent(), this);

        return super.self();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null && wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    /**
     * Releases the handle so later intents are ignored by onNewIntent; onResp calls this too,
     * which also runs the parent's onResume.
     */
    @Override
    public void onResume() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }

        super.onResume();
    }

    @Override
    public void dispatchResult() {
        getStub().startWechatTask(this, this.getParams(), appId, this);
    }

    @Override
    public void onStart() {
        getStub().onModeStarted(WechatPay.this);
    }

    @Override
    public void onResult(AsyncWechatTask.Result result) {
        getStub().onWechatResult(WechatPay.this, result);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        onResume();

        // Assumes the reply is a pay response. Cancel is true only for ERR_USER_CANCEL and success
        // only for ERR_OK, so any other code reports a failure that was not cancelled.
        PayResp resp = (PayResp) baseResp;
        boolean payCanceled = true;

        //更新支付结果
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //用户支付成功
                payCanceled = false;
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                payCanceled = true;
                break;

            default:
                payCanceled = false;
                break;
        }

        setPaySucceeded(baseResp.errCode == BaseResp.ErrCode.ERR_OK);
        setPayCancelled(payCanceled);
        super.dispatchResult();
    }
}

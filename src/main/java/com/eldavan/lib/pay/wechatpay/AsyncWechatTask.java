/*
 * Sends one WeChat pay request off the UI thread and reports a coarse outcome to a callback. The
 * constructor takes the activity from the payment mode's params, keeps its class name and creates
 * and registers an API handle. onPreExecute calls onStart, doInBackground checks the client and
 * sends, and onPostExecute hands over the result, then unregisters and drops the handle. A Result
 * only says whether the request went out, not whether payment succeeded.
 */
package com.eldavan.lib.pay.wechatpay;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eldavan.lib.pay.bean.PaymentDataInfo;
import com.eldavan.lib.pay.factory.PaymentMode;

public class AsyncWechatTask extends AsyncTask<Void, Void, AsyncWechatTask.Result> {
    private PaymentDataInfo dataInfo;
    private ICallback callback;
    private IWXAPI wxApi;
    private PaymentMode paymentMode;
    private String activityClassName;

    /**
     * Static, so all instances share it and each constructor call overwrites it with the latest
     * id.
     */
    private static String appId;

    /**
     * Extends the SDK event handler so one object can also take WeChat's replies; onStart and
     * onResult run on the UI thread.
     */
    public interface ICallback extends IWXAPIEventHandler {
        void onStart();

        void onResult(Result result);
    }

    public enum Result {
        RESULT_WXAPP_UNINSTALLED,
        RESULT_WXAPP_UNSUPPORTED,
        RESULT_SEND_OK,
        RESULT_SEND_FALL,
    }

    public AsyncWechatTask(PaymentMode paymentMode, PaymentDataInfo dataInfo, String appId, ICallback callback) {
        this.paymentMode = paymentMode;
        this.dataInfo = dataInfo;
        Activity activity = (Activity) paymentMode.getParam("activity");
        if (activity != null) {
            this.activityClassName = activity.getClass().getName();
        }

        AsyncWechatTask.appId = appId;
        this.callback = callback;
        this.wxApi = WXAPIFactory.createWXAPI(activity, AsyncWechatTask.appId, true);
        this.wxApi.registerApp(AsyncWechatTask.appId);
    }

    @Override
    protected Result doInBackground(Void... params) {
        // Checks run in order: client installed, then its API level against the pay minimum, then
        // the send; RESULT_SEND_FALL covers both null data and a send the SDK rejects.
        Result result;

        //没有安装客户端
        if (!this.wxApi.isWXAppInstalled()) {
            result = Result.RESULT_WXAPP_UNINSTALLED;
        }

        //客户端不支持sdk api
        else if (this.wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            result = Result.RESULT_WXAPP_UNSUPPORTED;
        } else {
            result = Result.RESULT_SEND_FALL;
            if (this.dataInfo != null) {
                this.paymentMode.getStub().setLoading((Activity) this.paymentMode.getParam("activity"), true);
                if (this.sendPayRequest()) {
                    result = Result.RESULT_SEND_OK;
                }
            }
        }

        return result;
    }

    private boolean sendPayRequest() {
        PayReq payReq = new PayReq();

        if (this.dataInfo != null && this.dataInfo.wechatInfo != null) {
            PaymentDataInfo.WechatInfo wechatInfo = this.dataInfo.wechatInfo;

            payReq.appId = wechatInfo.appId;
            payReq.partnerId = wechatInfo.partnerId;
            payReq.prepayId = wechatInfo.prepayId;
            payReq.packageValue = wechatInfo.packageValue;
            payReq.nonceStr = wechatInfo.nonceStr;
            payReq.timeStamp = wechatInfo.timestamp;
            payReq.sign = wechatInfo.sign;

            // Names the activity class captured in the constructor as the reply target; it is null
            // when the mode had no activity param.
            payReq.options = new PayReq.Options();
            payReq.options.callbackClassName = this.activityClassName;

            Bundle bundle = new Bundle();
            payReq.toBundle(bundle);
        }

        // Sent even when wechatInfo is null, with the request fields left unset; the SDK's boolean
        // alone picks SEND_OK over SEND_FALL.
        return this.wxApi.sendReq(payReq);
    }

    @Override
    protected void onPreExecute() {
        this.callback.onStart();
    }

    @Override
    protected void onPostExecute(Result result) {
        this.callback.onResult(result);

        this.wxApi.unregisterApp();
        this.wxApi = null;
    }
}

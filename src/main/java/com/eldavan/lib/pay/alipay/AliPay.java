/*
 * Runs an Alipay payment. dispatchResult moves to a background thread, reads the Activity and the
 * PaymentDataInfo from the mode's params, and hands the order string to the Alipay SDK's PayTask.
 * The SDK's result map is posted to InternalHandler, which turns the result status into the static
 * success and cancelled flags on PaymentMode; an SDK exception sets both flags to false directly.
 * The thread then calls the base dispatchResult, which posts the callback message to the stub.
 */
package com.eldavan.lib.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.eldavan.lib.pay.bean.PaymentDataInfo;
import com.eldavan.lib.pay.factory.PaymentMode;

import java.util.Map;

public class AliPay extends PaymentMode {

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Only status "9000" counts as success; "6001" marks a cancellation and every other status is
     * a plain failure.
     */
    static class InternalHandler extends android.os.Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // succeeded
                        setPaySucceeded(true);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // 用户取消: 6001
                        // 其它值就可以判断为支付失败，包括系统返回的错误
                        setPayCancelled("6001".equals(resultStatus));
                        setPaySucceeded(false);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so status handling runs on the looper of
     * the thread that constructs the AliPay.
     */
    private Handler payResultHandler = new InternalHandler();

    public AliPay(IPaymentModeStub stub) {
        super(stub);
    }

    @Override
    public void dispatchResult() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // Both values must already be in the params, for example copied in by
                // PaymentModeUtils.createMode, before dispatchResult runs.
                Activity context = (Activity) getParam(ACTIVITY_KEY);
                PaymentDataInfo pdi = (PaymentDataInfo) getParam(DATA_INFO_KEY);
                String orderInfo = pdi.orderInfo;

                try {
                    PayTask alipay = new PayTask(context);
                    // The SDK call runs on the background thread started above, and its result map
                    // is handed to payResultHandler instead of being read here.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    // 获取支付宝 SDK 返回的支付结果信息
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    payResultHandler.sendMessage(msg);

                } catch (Exception e) {
                    // An SDK exception counts as failure, not as a cancellation.
                    setPayCancelled(false);
                    setPaySucceeded(false);
                }

                AliPay.super.dispatchResult();
            }
        });
    }
}

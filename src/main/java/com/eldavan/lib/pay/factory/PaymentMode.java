/*
 * Base payment mode. It keeps a parameter map, a stub that receives results, and a Handler that
 * delivers results to that stub. A result is reported by posting MSG_CALLBACK with the stub, which
 * MyHandler passes to onModeMessage, together with the owner and its params, on the Handler's
 * looper thread. Subclasses set the success and cancelled flags before reporting. These flags are
 * static, so every mode instance reads and writes the same pair and the latest write wins.
 */
package com.eldavan.lib.pay.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.eldavan.lib.base.application.ExThread;
import com.eldavan.lib.pay.wechatpay.AsyncWechatTask;

import java.util.HashMap;
import java.util.Map;

public class PaymentMode {

    public static final String PAYMENT_CODE_KEY     = "payment_code";
    public static final String DATA_INFO_KEY        = "payment_data_info";
    public static final String ACTIVITY_KEY         = "activity";
    public static final String ORDER_ID_KEY         = "order_id";
    public static final String CONSULT_ORDER_INFO_KEY = "consult_order_info";

    /**
     * 8 << 12 = 32768; MyHandler ignores messages with any other what.
     */
    private static final int MSG_CALLBACK = 8 << 12;

    private static boolean paySucceeded = false;
    private static boolean payCancelled = false;

    private IPaymentModeStub stub;
    private boolean enabled = true;
    /**
     * Must stay declared before handler, because field initializers run in order. MyHandler keeps
     * this same map reference, so later putParam calls are visible to callbacks.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Built during construction with the implicit no-argument Handler constructor, so callbacks
     * run on the looper of the constructing thread.
     */
    private final Handler handler = new MyHandler(this, params);

    public PaymentMode(IPaymentModeStub stub) {
        this.stub = stub;
    }

    public PaymentCode getPaymentCode() {
        // Null until a code is put; PaymentModeUtils stores the code before returning the mode.
        return (PaymentCode) params.get(PAYMENT_CODE_KEY);
    }

    public IPaymentModeStub getStub() {
        return stub;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void dispatchResult() {
        Message.obtain(handler, MSG_CALLBACK, stub).sendToTarget();
    }

    protected void runInBackground(Runnable runnable) {
        ExThread.getInstance().execute(runnable);
    }

    /**
     * Goes through dispatchResult, so on a subclass that overrides it, as AliPay does, this runs
     * the subclass flow instead of only posting the callback.
     */
    public void finish() {
        dispatchResult();
    }

    public void notifyResult() {
        Message.obtain(handler, MSG_CALLBACK, stub).sendToTarget();
    }

    // 支付失败
    public void setPayResult(boolean cancelled) {
        setPayCancelled(cancelled);
        setPaySucceeded(false);
        notifyResult();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPaySucceeded() {
        return paySucceeded;
    }

    public static void setPaySucceeded(boolean succeeded) {
        paySucceeded = succeeded;
    }

    // 是否因为取消而支付失败
    public boolean isPayCancelled() {
        return payCancelled;
    }

    public static void setPayCancelled(boolean cancelled) {
        payCancelled = cancelled;
    }

    public void onResume() { }
    public void onNewIntent(Intent intent) { }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public PaymentMode self() {
        return this;
    }

    private static final class MyHandler extends Handler {
        private final PaymentMode       owner;
        private final Map<String,Object> params;

        public MyHandler(PaymentMode owner, Map<String, Object> params) {
            this.owner = owner;
            this.params = params;
        }

        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            // Messages with another what, or without a stub object, are dropped.
            if (msg.what != MSG_CALLBACK || !(obj instanceof  IPaymentModeStub)) {
                return;
            }

            ((IPaymentModeStub) obj).onModeMessage(owner, params);
        }
    }

    public interface UnionPayCallback {
        void onSuccess();
        void onFailure();
        void onCancel();
    }

    /**
     * Host-side callbacks a payment mode relies on: result delivery, loading state, WeChat task
     * start and result, a start notice and string lookup.
     */
    public interface IPaymentModeStub {
        void onModeMessage(final PaymentMode owner, final Map<String,Object> params);

        void setLoading(Activity context, boolean loading);

        public void startWechatTask(final PaymentMode object, final Map<String,Object> params,
                                    final String accessToken, AsyncWechatTask.ICallback callback);

        public void onModeStarted(PaymentMode object);

        void onWechatResult(PaymentMode mode, AsyncWechatTask.Result result);

        String getString(String rsId);
    }
}

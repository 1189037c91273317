/*
 * Supplies the app-side hooks for the payment library's PaymentMode. It starts the WeChat task,
 * shows and hides a loading view around it, and turns results into toasts and a pay-result notice
 * through AppMonitor. Most hooks read the host activity under the key "activity" and skip their
 * work when it is absent.
 */
package com.eldavan.mmmy.home.helper;

import android.app.Activity;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.pay.bean.PaymentDataInfo;
import com.eldavan.lib.pay.factory.PaymentMode;
import com.eldavan.lib.pay.wechatpay.AsyncWechatTask;
import com.eldavan.mmmy.application.broadcast.AppMonitor;
import com.eldavan.mmmy.common.loading.Loading;

import java.util.Map;

public class PaymentModeStub implements PaymentMode.IPaymentModeStub {

    private DefaultLauncher launcher = new DefaultLauncher();

    @Override
    public void startWechatTask(PaymentMode mode, Map<String, Object> data, String appId, AsyncWechatTask.ICallback callback) {
        Activity activity = (Activity) data.get("activity");
        PaymentDataInfo dataInfo = (PaymentDataInfo) data.get("payment_data_info");

        if (activity != null) {
            // The task is started only when the data map holds an activity; otherwise no task is
            // created.
            new AsyncWechatTask(mode, dataInfo, appId, callback).execute();
        }
    }

    @Override
    public String getString(String key) {
        return "";
    }

    @Override
    public void onModeStarted(PaymentMode mode) {
        Activity activity = (Activity) mode.getParam("activity");
        if (activity != null) {
            // Paired with the hide in onWechatResult.
            Loading.getInstance().show(activity, 0);
        }
    }

    @Override
    public void onWechatResult(PaymentMode mode, AsyncWechatTask.Result result) {
        Activity activity = (Activity) mode.getParam("activity");
        if (activity != null) {
            Loading.getInstance().hide(activity, true);
        }

        // RESULT_SEND_OK needs no action here; any other result ends the attempt with
        // notifyResult.
        if (AsyncWechatTask.Result.RESULT_SEND_OK != result) {
            if (AsyncWechatTask.Result.RESULT_WXAPP_UNINSTALLED == result) {
                ExToastUtils.show(R.string.pay_wechat_pay_uninstalled);
                // An uninstalled or unsupported WeChat disables the mode after its own toast, so
                // DefaultLauncher, which only shows toasts for enabled modes, adds no second
                // message.
                mode.setEnabled(false);
            } else if (AsyncWechatTask.Result.RESULT_WXAPP_UNSUPPORTED == result) {
                ExToastUtils.show(R.string.pay_wechat_pay_unsupported);
                mode.setEnabled(false);
            }
            mode.notifyResult();
        }
    }

    @Override
    public void onModeMessage(PaymentMode mode, Map<String, Object> data) {
        // Every payment code, including any not listed, goes to the same launcher.
        switch (mode.getPaymentCode()) {
            case PAY_CODE_ALI:
                launcher.launchPayment(mode, data);
                break;
            case PAY_CODE_WECHAT:
                launcher.launchPayment(mode, data);
                break;
            case PAY_CODE_UNION:
                launcher.launchPayment(mode, data);
                break;
            default:
                launcher.launchPayment(mode, data);
                break;
        }
    }

    @Override
    public void setLoading(Activity context, boolean is) {
    }

    private final class DefaultLauncher {
        private void launchPayment(PaymentMode mode, Map<String, Object> data) {
            Activity activity = (Activity) mode.getParam("activity");
            if (activity != null) {
                // Success reports true; anything else reports false, with a cancel or failure
                // toast only while the mode is still enabled.
                if (mode.isPaySucceeded()) {
                    AppMonitor.getInstance().notifyPayResult(true);
                } else {
                    if (mode.isEnabled()) {
                        if (mode.isPayCancelled()) {
                            ExToastUtils.show(R.string.pay_cancelled);
                        } else {
                            ExToastUtils.show(R.string.pay_failed);
                        }
                    }

                    AppMonitor.getInstance().notifyPayResult(false);
                }
            }
        }
    }
}

package com.eldavan.lib.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.eldavan.lib.pay.bean.PaymentDataInfo;
import com.eldavan.lib.pay.factory.PaymentCode;
import com.eldavan.lib.pay.factory.PaymentMode;
import com.eldavan.lib.pay.factory.PaymentModeUtils;
import com.eldavan.lib.pay.wechatpay.AsyncWechatTask;
import com.eldavan.mmmy.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AliPayModeTest {

    private static class Stub implements PaymentMode.IPaymentModeStub {
        Boolean succeeded;
        boolean cancelled;

        @Override
        public void onModeMessage(PaymentMode owner, Map<String, Object> params) {
            succeeded = owner.isPaySucceeded();
            cancelled = owner.isPayCancelled();
        }

        @Override public void setLoading(Activity context, boolean loading) { }
        @Override public void startWechatTask(PaymentMode object, Map<String, Object> params, String accessToken, AsyncWechatTask.ICallback callback) { }
        @Override public void onModeStarted(PaymentMode object) { }
        @Override public void onWechatResult(PaymentMode mode, AsyncWechatTask.Result result) { }
        @Override public String getString(String rsId) { return ""; }
    }

    private Stub pay() throws Exception {
        PaymentDataInfo info = new PaymentDataInfo();
        info.orderInfo = "order=1";
        Map<String, Object> params = new HashMap<>();
        params.put(PaymentMode.DATA_INFO_KEY, info);
        final Stub stub = new Stub();
        PaymentModeUtils.createMode(PaymentCode.PAY_CODE_ALI.getValue(), params, stub).finish();
        Idle.until(() -> stub.succeeded != null);
        return stub;
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestSetsAPayment() throws Exception {
        Stub unpaid = pay();
        assertFalse(unpaid.succeeded);
        assertTrue(unpaid.cancelled);

        PayTask.setNextResultStatus("9000");
        assertTrue(pay().succeeded);
    }
}

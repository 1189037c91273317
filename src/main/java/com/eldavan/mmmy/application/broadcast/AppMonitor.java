/*
 * Single shared entry point that broadcasts app-wide events through ExMonitor. Each notify method
 * dispatches under its own tag a callback that, for each listener ExMonitor passes to it, calls
 * the matching XyActionListener method with the event's value. Listeners of any other type are
 * skipped, so only XyActionListener subclasses receive these events. The tags are public
 * constants, so code outside this class can refer to the same strings.
 */
package com.eldavan.mmmy.application.broadcast;

import com.eldavan.lib.base.application.ActionListener;
import com.eldavan.lib.base.application.ExMonitor;
import com.eldavan.lib.base.definition.MonitorCallback;
import com.eldavan.mmmy.loan.bean.BankBindInfo;

public class AppMonitor {

    /**
     * Each tag is handed to ExMonitor.dispatch by exactly one notify method below; changing a
     * string changes which dispatch it takes part in.
     */
    public static final String loginSuccessTag = "LOGIN_SUCCESS_TAG";

    public static final String accountOutTag = "ACCOUNT_OUT_TAG";

    public static final String payResultTag = "PAY_RESULT";

    //切换环境触发
    public static final String changeVersionModeTag = "CHANGE_VERSION_MODE";

    public static final String bindCardSuccessTag = "BIND_CARD_SUCCESS";

    public static final String repaySuccessTag ="REPAY_SUCCESS";

    /**
     * Private so the only instance is the one held by Holder.
     */
    private AppMonitor() {
    }

    public static AppMonitor getInstance() {
        return AppMonitor.Holder.instance;
    }

    /**
     * Returns null for any other listener type, and for null, since instanceof is false there; the
     * callbacks below then skip that listener.
     */
    private XyActionListener asXyListener(ActionListener listener) {
        if (listener instanceof XyActionListener) {
            return (XyActionListener) listener;
        }
        return null;
    }

    /**
     * The parameter is final so the anonymous callback can capture it; the same value goes to
     * every listener reached.
     */
    public void notifyLoginSuccess(final String value) {
        ExMonitor.getInstance().dispatch(loginSuccessTag, new MonitorCallback() {
            @Override
            public void onCallback(ActionListener listener) {
                XyActionListener xyCallback = asXyListener(listener);
                if (xyCallback != null) {
                    xyCallback.onLoginSuccess(value);
                }
            }
        });
    }

    /**
     * Carries no value; listeners learn only that the event happened.
     */
    public void notifyAccountOut() {
        ExMonitor.getInstance().dispatch(accountOutTag, new MonitorCallback() {
            @Override
            public void onCallback(ActionListener listener) {
                XyActionListener xyCallback = asXyListener(listener);
                if (xyCallback != null) {
                    xyCallback.onAccountOut();
                }
            }
        });
    }

    /**
     * The flag is passed through unchanged, true for success.
     */
    public void notifyPayResult(final boolean success) {
        ExMonitor.getInstance().dispatch(payResultTag, new MonitorCallback() {
            @Override
            public void onCallback(ActionListener listener) {
                XyActionListener xyCallback = asXyListener(listener);
                if (xyCallback != null) {
                    xyCallback.onPayResult(success);
                }
            }
        });
    }

    /**
     * The flag arrives in onChangeVersionMode as its releaseModel parameter.
     */
    public void notifyChangeVersionMode(final boolean mode) {
        ExMonitor.getInstance().dispatch(changeVersionModeTag, new MonitorCallback() {
            @Override
            public void onCallback(ActionListener listener) {
                XyActionListener xyCallback = asXyListener(listener);
                if (xyCallback != null) {
                    xyCallback.onChangeVersionMode(mode);
                }
            }
        });
    }

    /**
     * The info object is handed over as is, the same reference to every listener, with no null
     * check.
     */
    public void notifyBindCardSuccess(final BankBindInfo info){
        ExMonitor.getInstance().dispatch(bindCardSuccessTag, new MonitorCallback() {
            @Override
            public void onCallback(ActionListener listener) {
                XyActionListener xyCallback = asXyListener(listener);
                if (xyCallback != null) {
                    xyCallback.onBindCardSuccess(info);
                }
            }
        });
    }

    public void notifyRepaySuccess(){
        ExMonitor.getInstance().dispatch(repaySuccessTag, new MonitorCallback() {
            @Override
            public void onCallback(ActionListener listener) {
                XyActionListener xyCallback = asXyListener(listener);
                if (xyCallback != null) {
                    xyCallback.onRepaySuccess();
                }
            }
        });
    }

    /**
     * Holder idiom: the JVM builds the instance once, when Holder is first loaded on the first
     * getInstance call, and class initialization keeps that single even across threads.
     */
    private static class Holder {
        private static final AppMonitor instance = new AppMonitor();
    }
}

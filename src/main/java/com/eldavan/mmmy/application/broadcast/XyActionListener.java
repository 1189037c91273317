/*
 * Base listener whose event methods are all empty, so a subclass overrides only the events it
 * needs. AppMonitor checks for this type and calls these named methods when it dispatches its
 * tagged events.
 */
package com.eldavan.mmmy.application.broadcast;

import com.eldavan.lib.base.application.ActionListener;
import com.eldavan.mmmy.loan.bean.BankBindInfo;

public class XyActionListener extends ActionListener {

    protected XyActionListener(String group) {
        super(group);
    }

    protected XyActionListener(Integer type, String group) {
        super(type, group);
    }

    /**
     * Left empty; AppMonitor calls the named event methods below, not this one.
     */
    @Override
    public void onAction(Object value) {

    }

    @Override
    public boolean isConsumed() {
        // Always reports not consumed.
        return false;
    }

    /**
     * 账号退出
     */
    public void onAccountOut() {

    }

    /**
     * 登录成功
     *
     * @param value 登录成功时传递的值
     */
    public void onLoginSuccess(String value) {

    }

    /**
     * 支付完成
     *
     * @param result 支付结果
     */
    public void onPayResult(boolean result) {

    }

    //切换环境
    public void onChangeVersionMode(boolean releaseModel) {

    }

    public void onBindCardSuccess(BankBindInfo info){}

    public void onRepaySuccess(){}
}

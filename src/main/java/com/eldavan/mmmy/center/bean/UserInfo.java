/*
 * Holds a user's verification data and answers, per step, whether that step is verified. Each
 * is...Authenticated method first checks mHookAuthState and returns true when it is set; otherwise
 * it reads its own field.
 */
package com.eldavan.mmmy.center.bean;

import android.text.TextUtils;

import com.eldavan.mmmy.request.BaseBean;

public class UserInfo extends BaseBean {
    // 身份认证
    public String trueName;
    public String idNo;
    // 身份证
    public boolean idcardInfo;
    // 运营商
    public boolean operatorVerify;
    // 联系人
    public boolean contactInfo;
    // 其它信息
    public boolean otherInfo;
    // 是否上传了通讯录
    public boolean addressBook;

    // 联系人相关
    public String contactInfoContent;

    /**
     * Changed only through hookAuth. While it is true, all five checks report verified whatever
     * the stored fields say, and hookAuth(false) makes them read the fields again.
     */
    private boolean mHookAuthState = false;

    /**
     * Needs both trueName and idNo to be non-empty; a name with an empty or null idNo gives false.
     */
    public boolean isBasicAuthenticated() {
        if (mHookAuthState) {
            return true;
        }
        return !(TextUtils.isEmpty(trueName) || TextUtils.isEmpty(idNo));
    }

    public boolean isIdentifyAuthenticated() {
        if (mHookAuthState) {
            return true;
        }
        return idcardInfo;
    }

    public boolean isOperatorAuthenticated() {
        if (mHookAuthState) {
            return true;
        }
        return operatorVerify;
    }

    public boolean isContactAuthenticated() {
        if (mHookAuthState) {
            return true;
        }
        return contactInfo;
    }

    public boolean isOtherAuthenticated() {
        if (mHookAuthState) {
            return true;
        }
        return otherInfo;
    }

    public void setOperatorVerify(boolean operatorVerify) {
        this.operatorVerify = operatorVerify;
    }

    public void hookAuth(boolean auth) {
        this.mHookAuthState = auth;
    }

    public String getContactInfoContent() {
        return contactInfoContent;
    }
}

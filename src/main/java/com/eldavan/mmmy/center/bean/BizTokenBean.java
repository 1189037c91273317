/*
 * Carries a business token together with a user name, an ID card number and a signature, plus
 * three untyped fields. Every field is public and also has a plain getter and setter, so callers
 * can use either way to read or write the same value.
 */
package com.eldavan.mmmy.center.bean;

import com.eldavan.mmmy.request.BaseBean;

public class BizTokenBean extends BaseBean {

    /**
     * versionType, extention and extension start as null and are typed Object, so whatever value
     * is assigned is kept as is, without conversion.
     */
    public Object versionType = null;

    /**
     * extention and extension are two separate fields, and each getter/setter pair touches only
     * its own field, so setting one leaves the other unchanged.
     */
    public Object extention = null;

    public Object extension = null;

    public String sign;

    public Object getVersionType() {
        return versionType;
    }

    public void setVersionType(Object versionType) {
        this.versionType = versionType;
    }

    public Object getExtention() {
        return extention;
    }

    public void setExtention(Object extention) {
        this.extention = extention;
    }

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Object extension) {
        this.extension = extension;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * These fields come after the accessors that use them, which Java allows; they stay null until
     * set.
     */
    public String idcardNumber;
    public String userName;
    public String bizToken;

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

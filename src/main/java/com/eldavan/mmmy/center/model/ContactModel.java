/*
 * Saves a ContactSave object together with a provider id to the saveUserInfoAlt endpoint, with a
 * BaseBean result. fillParams sends both fields as they are. resetFields empties the id and sets
 * the contact to null.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.ContactSave;
import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.request.BaseModel;

public class ContactModel extends BaseModel<BaseBean> {

    private String providerId;

    private ContactSave contactInfo;

    public void load(String providerId, ContactSave contactInfo) {
        this.providerId = providerId;
        this.contactInfo = contactInfo;
        // With a null contact no request is sent, although the provider id is still stored.
        if (this.contactInfo != null) {
            request();
        }
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.saveUserInfoAlt;
    }

    @Override
    protected void resetFields() {
        providerId = "";
        contactInfo = null;
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("providerId", providerId);
        params.put("contactInfo", contactInfo);
        return params;
    }
}

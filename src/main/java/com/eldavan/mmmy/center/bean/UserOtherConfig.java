/*
 * Holds a list of other-information items and four untyped fields; the constructor sets all five
 * to null.
 */
package com.eldavan.mmmy.center.bean;

import com.eldavan.mmmy.center.otherInfoWidget.OtherInfoItem;
import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

public class UserOtherConfig extends BaseBean {
    public Object versionType;
    public Object extention;
    public Object extension;
    public Object otherInfo;
    public List<OtherInfoItem> items;

    /**
     * Assigning null here matches Java's default, so items must be null-checked before any
     * iteration.
     */
    public UserOtherConfig(){
        versionType = null;
        extention = null;
        extension = null;
        otherInfo = null;
        items = null;
    }
}

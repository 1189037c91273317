/*
 * Request body for setting navigation menu items: a hide flag kept as a string and a list of
 * QCJSMenuItem entries, both null until set.
 */
package com.priralia.qnjsdk.jsutil.bean;

import java.util.List;

public class QCJSsetNavigationMenuItemsRequestBean {

    private String hide;
    private List<QCJSMenuItem> items;

    public List<QCJSMenuItem> getItems() {
        return items;
    }

    public void setItems(List<QCJSMenuItem> items) {
        this.items = items;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }
}

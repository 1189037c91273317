/*
 * Response bean that adds a single versionType string to BaseBean; it stays null unless assigned.
 */
package com.eldavan.mmmy.welcome.bean;

import com.eldavan.mmmy.request.BaseBean;

public class ShowVersionInfo extends BaseBean {
    public String versionType;
}

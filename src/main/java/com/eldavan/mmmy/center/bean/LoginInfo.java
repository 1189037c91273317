/*
 * Holds login results; all four strings start empty rather than null.
 */
package com.eldavan.mmmy.center.bean;

import com.eldavan.mmmy.request.BaseBean;

public class LoginInfo extends BaseBean {
    public String memberId = "";
    public String token = "";
    public String phoneNo = "";
    public String versionType = "";

}

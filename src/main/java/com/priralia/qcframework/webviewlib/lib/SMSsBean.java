package com.priralia.qcframework.webviewlib.lib;

import java.util.List;

/**
 * sms://号码,号码&body=内容 的解析结果。
 */
public class SMSsBean {
    private String body;
    private List<String> phones;

    public void setBody(String body) {
        this.body = body;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }
}

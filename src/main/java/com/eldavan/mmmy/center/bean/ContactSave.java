/*
 * Holds two contacts' mobiles and relations, the second in the _spare fields.
 */
package com.eldavan.mmmy.center.bean;

public class ContactSave {
    public String mobile_spare;
    public String mobile;
    public String relation;
    public String relation_spare;
    // 第一名联系人姓名
    public String name;
    // 第二名联系人姓名
    public String name_spare;
}

/*
 * Holds a list of contact entries, each pairing a name with a link; contacts stays null until
 * assigned.
 */
package com.eldavan.mmmy.center.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

public class CompactInfo extends BaseBean {
    public List<Item> contacts;

    public static class Item {
        public String name;
        public String link;
    }
}

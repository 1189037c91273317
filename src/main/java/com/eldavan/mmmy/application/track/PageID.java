/*
 * Holds the page code used as the category of device-info tracks.
 */
package com.eldavan.mmmy.application.track;

public class PageID {
    public static final String PAGE_CODE = "1";
}

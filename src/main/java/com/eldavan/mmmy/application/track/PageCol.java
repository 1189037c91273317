/*
 * Holds the column code used as the label of device-info tracks.
 */
package com.eldavan.mmmy.application.track;

public class PageCol {
    public static final String COL_CODE = "1000";
}

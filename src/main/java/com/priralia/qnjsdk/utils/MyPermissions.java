package com.priralia.qnjsdk.utils;

import android.Manifest;

/**
 * 页面可查询的权限组。
 */
public class MyPermissions {
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}

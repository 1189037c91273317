package com.priralia.qnjsdk.ui.base.adapter;

import android.widget.BaseAdapter;

/**
 * SDK 列表（ListView）适配器的基类。
 */
public abstract class MyBaseAdapter extends BaseAdapter {
}

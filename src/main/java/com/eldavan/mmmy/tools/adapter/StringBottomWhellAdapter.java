package com.eldavan.mmmy.tools.adapter;

import android.content.Context;

import com.eldavan.lib.widget.wheelview.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部滚轮的文字数据。
 */
public class StringBottomWhellAdapter extends WheelTextAdapter {
    private final List<String> items = new ArrayList<>();

    public StringBottomWhellAdapter(Context context) {
        super(context);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        notifyDataChanged();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items.get(index);
    }
}

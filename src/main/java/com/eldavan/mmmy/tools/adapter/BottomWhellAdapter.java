package com.eldavan.mmmy.tools.adapter;

import android.content.Context;

import com.eldavan.lib.widget.wheelview.WheelTextAdapter;
import com.eldavan.mmmy.tools.helper.BottomPopHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部滚轮的数据：每项显示 SelectItem 的 label。
 */
public class BottomWhellAdapter extends WheelTextAdapter {
    private final List<BottomPopHelper.SelectItem> items = new ArrayList<>();

    public BottomWhellAdapter(Context context) {
        super(context);
    }

    public void setItems(List<BottomPopHelper.SelectItem> items) {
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
        return items.get(index).label;
    }
}

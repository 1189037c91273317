package com.eldavan.mmmy.tools.adapter;

import android.content.Context;
import android.view.View;

import com.eldavan.lib.widget.wheelview.WheelTextAdapter;

import java.util.ArrayList;

/**
 * 数字滚轮（年、月、日）：min 到 max 的整数，当前项加粗；getItemViews 为已生成的各项视图。
 */
public class CalendarTextAdapter extends WheelTextAdapter {
    private final int min;
    private final int max;
    private final int currentItem;
    private final ArrayList<View> itemViews = new ArrayList<>();

    public CalendarTextAdapter(Context context, int currentItem, int min, int max) {
        super(context);
        this.min = min;
        this.max = max;
        this.currentItem = currentItem;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(min + index);
    }

    @Override
    public View getItem(int index) {
        View view = super.getItem(index);
        if (index == currentItem) {
            ((android.widget.TextView) view).getPaint().setFakeBoldText(true);
        }
        itemViews.add(view);
        return view;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }
}

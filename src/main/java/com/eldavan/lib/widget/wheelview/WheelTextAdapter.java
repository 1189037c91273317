package com.eldavan.lib.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮的数据：子类给出条数与每项文字；数据变化后调用 notifyDataChanged 刷新滚轮。
 */
public abstract class WheelTextAdapter {
    protected final Context context;
    private final List<Runnable> observers = new ArrayList<>();

    protected WheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * 第 index 项的视图（居中的文字）。
     */
    public View getItem(int index) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        view.setText(getItemText(index));
        return view;
    }

    void registerObserver(Runnable observer) {
        observers.add(observer);
    }

    void unregisterObserver(Runnable observer) {
        observers.remove(observer);
    }

    public void notifyDataChanged() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }
}

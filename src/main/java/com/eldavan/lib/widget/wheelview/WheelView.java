package com.eldavan.lib.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：显示当前项及上下各两项，拖动一行的高度换一项（可循环），中间一行为选中项。
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;
    private WheelTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    private float dragged;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && currentItem >= adapter.getItemsCount()) {
                currentItem = Math.max(0, adapter.getItemsCount() - 1);
            }
            rebuild();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
    }

    private int itemHeight() {
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(refresh);
        }
        this.adapter = adapter;
        adapter.registerObserver(refresh);
        refresh.run();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) index = ((index % count) + count) % count;
            View item = index >= 0 && index < count ? adapter.getItem(index) : new View(getContext());
            item.setAlpha(i == 0 ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                while (Math.abs(dragged) >= itemHeight()) {
                    int step = dragged > 0 ? 1 : -1;
                    dragged -= step * itemHeight();
                    setCurrentItem(currentItem + step);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = itemHeight() * (VISIBLE_ITEMS / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight(), getWidth(), top + itemHeight(), linePaint);
    }
}

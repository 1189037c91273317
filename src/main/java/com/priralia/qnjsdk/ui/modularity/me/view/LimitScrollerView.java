package com.priralia.qnjsdk.ui.modularity.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 轮播一列条目：每次显示一条，startScroll 后每 3 秒换下一条；点击回调当前条目的下标（Integer）。
 */
public class LimitScrollerView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private LimitScrollAdapter adapter;
    private OnItemClickListener listener;
    private int index;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                show((index + 1) % adapter.getCount());
            }
            if (scrolling) postDelayed(this, INTERVAL);
        }
    };

    public LimitScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataAdapter(LimitScrollAdapter adapter) {
        this.adapter = adapter;
        show(0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void show(final int position) {
        removeAllViews();
        index = position;
        if (adapter == null || adapter.getCount() == 0) return;
        View item = adapter.getView(position);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
        addView(item);
    }

    public void startScroll() {
        cancel();
        scrolling = true;
        postDelayed(next, INTERVAL);
    }

    public void cancel() {
        scrolling = false;
        removeCallbacks(next);
    }

    public interface LimitScrollAdapter {
        int getCount();

        View getView(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(Object data);
    }
}

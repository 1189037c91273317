package com.eldavan.lib.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新容器：内容视图 T 在顶部时下拉超过阈值并松手，显示进度并回调 onRefresh；
 * onRefreshComplete 收起进度。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final ProgressBar header;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;
    private final int threshold;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        super.addView(header, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) header.getLayoutParams()).gravity = android.view.Gravity.CENTER_HORIZONTAL;
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return !refreshing && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && !refreshableView.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > threshold && !refreshing) {
            refreshing = true;
            header.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onRefresh(this);
            }
        }
        return true;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}

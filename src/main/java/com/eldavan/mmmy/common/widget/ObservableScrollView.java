/*
 * Wraps a ScrollView and passes each scroll offset change to one optional listener set through
 * setScrollListener. The listener gets the new and old horizontal and vertical offsets, after the
 * ScrollView has handled them.
 */
package com.eldavan.mmmy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is held; a new call replaces it and null stops the callbacks.
     */
    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}

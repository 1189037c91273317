/*
 * Wraps a ViewPager so that, when setNoScroll(true) is in effect, it neither intercepts nor
 * handles touches, which stops swiping between pages. The pager's own touch handling runs
 * otherwise.
 */
package com.eldavan.mmmy.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture unconsumed, so swipes do not move the pager.
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }


    //拦截事件

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views keep receiving every touch while scrolling is off.
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * Wraps a FrameLayout around a ViewDragHelper so that children registered through addDraggableView
 * can be dragged with a finger while staying inside the layout. Touch events go to the helper:
 * onInterceptTouchEvent lets it claim a drag, and onTouchEvent feeds it the rest of the gesture.
 * DragCallback decides which child may be captured and clamps its position, and computeScroll
 * steps any settle animation the helper is running.
 */
package com.eldavan.mmmy.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DragFrameLayout extends FrameLayout {

    private List<View> draggableViews;
    private ViewDragHelper dragHelper;

    public DragFrameLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        draggableViews = new ArrayList<>();
        // A sensitivity of 3 shrinks the touch slop the helper needs before it treats movement as
        // a drag.
        dragHelper = ViewDragHelper.create(this, 3f, new DragCallback());
    }

    /**
     * Adding the same view twice has no effect, since duplicates are skipped.
     */
    public void addDraggableView(View view) {
        if (!draggableViews.contains(view)) {
            draggableViews.add(view);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // On up or cancel the helper is reset and the gesture is not intercepted, so taps on
        // children still reach them.
        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } else {
            dragHelper.cancel();
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // until release.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        // 只允许拖动已登记的子View
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only views that were passed to addDraggableView can be picked up; any other child is
            // left alone.
            return draggableViews.contains(child);
        }

        // 水平方向限制在父布局范围内
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int leftBound = getPaddingLeft();
            // Example: a 1080-wide layout with a 200-wide child keeps the child's left edge
            // between paddingLeft and 880.
            final int rightBound = getWidth() - child.getWidth();
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        // 垂直方向限制在父布局范围内
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop();
            final int bottomBound = getHeight() - child.getHeight();
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero drag range lets the helper intercept drags that start on children that
            // handle clicks.
            return child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return child.getMeasuredHeight();
        }
    }
}

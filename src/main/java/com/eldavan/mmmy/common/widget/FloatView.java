/*
 * Arranges its children left to right in wrapped rows. In onMeasure each visible child is measured
 * and put into Line objects, which fill until the next child would exceed the available width,
 * capped at maxLines. onMeasure then sizes this view from the rows. onLayout positions each row's
 * views from the padding corner, adding horizontalSpacing between views and verticalSpacing
 * between rows. needsLayout, lines and currentLine are shared between the two passes, and each
 * measure rebuilds them from scratch.
 */
package com.eldavan.mmmy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式View
 */
public class FloatView extends ViewGroup {

    /**
     * Spacing in pixels, with these defaults unless a setter is called. The setters do not request
     * layout, so a change applies at the next measure.
     */
    private int horizontalSpacing = 20;
    private int verticalSpacing = 10;
    boolean needsLayout = true;
    private Line currentLine;
    private int currentLineWidth = 0;

    private List<Line> lines = new ArrayList<>();

    public FloatView(Context context) {
        super(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public interface Adapter {

        int getCount();

        View getItemView(int position);

        View inflateItemView(int position, ViewGroup parent);
    }

    /**
     * Replaces all children with one view per position from inflateItemView. A null adapter just
     * clears the view.
     */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.inflateItemView(i, this));
            }
        }
        this.needsLayout = true;
        requestLayout();
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
        }
    }

    private int maxLines = Integer.MAX_VALUE;

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width available to rows, with horizontal padding excluded.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        resetLines();
        this.needsLayout = true;

        int childCount = getChildCount();
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // An EXACTLY parent spec is passed to children as AT_MOST, so they may be smaller than
            // the whole row.
            child.measure(
                    MeasureSpec.makeMeasureSpec(selfWidth, modeWidth == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeWidth),
                    MeasureSpec.makeMeasureSpec(selfHeight, modeHeight == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : modeHeight)
            );

            if (currentLine == null) {
                currentLine = new Line();
            }
            int childWidth = child.getMeasuredWidth();
            currentLineWidth += childWidth;
            // Example with a width of 300 and spacing of 20, for children 100, 100, 100: widths
            // become 120, then 240, and the third child reaches 340. That exceeds 300, so the row
            // is committed and the child starts a new row at 120.
            if (currentLineWidth <= selfWidth) {
                currentLine.addView2(child);
                currentLineWidth += horizontalSpacing;
                // A row whose width plus trailing spacing reaches the limit is committed at once;
                // for example 140 and 140 give 320, which is 300 or more.
                if (currentLineWidth >= selfWidth) {
                    // When commitLine returns false, maxLines has been reached and the remaining
                    // children are left out of lines, so onLayout never places them.
                    if (!commitLine()) {
                        break;
                    }
                }
            } else {
                // A child wider than the whole row gets a row of its own rather than being
                // dropped.
                if (currentLine.getViewCount() == 0) {
                    currentLine.addView2(child);
                    if (!commitLine()) {
                        break;
                    }
                } else {
                    if (!commitLine()) {
                        break;
                    }

                    currentLine.addView2(child);

                    currentLineWidth += childWidth;
                    currentLineWidth += horizontalSpacing;
                }
            }
        }

        if (currentLine != null && currentLine.getViewCount() > 0) {
            // If commitLine has just hit maxLines, currentLine is already in lines, so this check
            // avoids adding it twice.
            if (!lines.contains(currentLine)) {
                lines.add(currentLine);
            }
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);

        int lineCount = lines.size();

        int finalHeightSize = 0;

        for (int i = 0; i < lineCount; i++) {
            Line l = lines.get(i);
            finalHeightSize += l.height;
        }

        // Spacing goes only between rows: three rows add two verticalSpacing gaps.
        finalHeightSize += Math.max(0, lineCount - 1) * verticalSpacing;

        int finalWidthSize = width;

        finalHeightSize += getPaddingTop() + getPaddingBottom();

        // A single row under an AT_MOST width shrinks to its content, meaning the child widths
        // plus the gaps between them plus the padding. Otherwise the full spec width is used.
        if (lineCount == 1) {
            if (modeWidth == MeasureSpec.AT_MOST) {
                Line l = lines.get(0);
                int ws = 0;
                for (int i = 0; i < l.views.size(); i++) {
                    ws += l.views.get(i).getMeasuredWidth();
                    if (i < l.views.size() - 1) {
                        ws += horizontalSpacing;
                    }
                }
                ws += getPaddingLeft();
                ws += getPaddingRight();
                finalWidthSize = ws;
            }

        }

        int result = resolveSize(finalHeightSize, heightMeasureSpec);

        setMeasuredDimension(finalWidthSize, result);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onMeasure sets needsLayout on every pass, so rows are placed again after each measure or
        // whenever the bounds change.
        if (this.needsLayout || changed) {
            this.needsLayout = false;

            int layoutWidth = getPaddingLeft();
            int layoutHeight = getPaddingTop();
            for (int i = 0; i < lines.size(); i++) {
                Line currentLine = lines.get(i);
                currentLine.layoutViews(layoutWidth, layoutHeight);
                layoutHeight += currentLine.height + verticalSpacing;
            }
        }
    }

    private void resetLines() {
        lines.clear();
        currentLine = new Line();
        currentLineWidth = 0;
    }

    // 提交当前行，达到最大行数时返回false
    private boolean commitLine() {
        // Returns false once lines holds maxLines rows; currentLine then stays pointing at the row
        // that was just added.
        lines.add(currentLine);
        if (lines.size() < maxLines) {
            currentLine = new Line();
            currentLineWidth = 0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds one row: its views in order, the sum of their widths, and the tallest height, which
     * becomes the row height.
     */
    private class Line {
        List<View> views = new ArrayList<>();
        int width = 0;
        int height = 0;

        private void addView2(View child) {
            views.add(child);
            this.width += child.getMeasuredWidth();
            this.height = this.height >= child.getMeasuredHeight() ? this.height : child.getMeasuredHeight();
        }

        private int getViewCount() {
            return views.size();
        }

        private void layoutViews(int layoutWidth, int layoutHeight) {
            for (int i = 0, count = getViewCount(); i < count; i++) {
                View child = views.get(i);
                int width = child.getMeasuredWidth();
                child.layout(layoutWidth, layoutHeight, layoutWidth + width, layoutHeight + child.getMeasuredHeight());
                // Each following view starts after the previous width plus horizontalSpacing.
                layoutWidth += width + horizontalSpacing;
            }
        }
    }
}

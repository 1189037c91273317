/*
 * Draws a solid or gradient bar across a text view behind its text, shown only while
 * setFocus(true) is in effect. readAttributes picks a plain Paint when the start and end colors
 * match, otherwise a left-to-right GradientDrawable. onLayout positions lineRect at the top,
 * center or bottom, and onDraw paints it before the text.
 */
package com.eldavan.mmmy.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.planet.walletx.R;

public class LineTextView extends AppCompatTextView {

    private static final int GRAVITY_TOP = 0;
    private static final int GRAVITY_CENTER = 1;
    private static final int GRAVITY_BOTTOM = 2;
    /**
     * Defaults used when no XML attributes are given; lineHeight and lineMargin are in pixels.
     */
    private int startColor = 0xffffff00;
    private int endColor = 0xffffff00;
    private int lineHeight = 26;
    private int lineMargin = 0;
    private int gravity = GRAVITY_BOTTOM;
    private Paint paint;
    private GradientDrawable gradientDrawable;
    private Rect lineRect = new Rect();
    private boolean focused = false;

    public LineTextView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public LineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public LineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public void setFocus(boolean focus) {
        this.focused = focus;
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read only when inflated from XML; the code-only constructor keeps the
        // field defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineTextView);
            startColor = a.getColor(4, 0xffffff00);
            endColor = a.getColor(1, 0xffffff00);
            lineHeight = a.getDimensionPixelOffset(2, 26);
            lineMargin = a.getDimensionPixelOffset(3, 0);
            gravity = a.getInt(0, GRAVITY_BOTTOM);
            a.recycle();
        }
        // Exactly one of paint and gradientDrawable is created, and drawLine checks which one
        // exists.
        if (startColor == endColor) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setColor(startColor);
        } else {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{startColor, endColor}
            );
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        lineRect.left = 0;
        lineRect.right = getMeasuredWidth();
        // Example with a height of 100, lineHeight 26 and margin 0: bottom gives 74 to 100, and
        // center gives 37 to 63. Any other gravity value leaves top and bottom as they were, which
        // is 0 on the first layout.
        switch (gravity) {
            case GRAVITY_TOP:
                lineRect.top = lineMargin;
                lineRect.bottom = lineRect.top + lineHeight;
                break;
            case GRAVITY_CENTER:
                lineRect.top = (int) ((getMeasuredHeight() - lineHeight) / 2f);
                lineRect.bottom = (int) ((getMeasuredHeight() + lineHeight) / 2f);
                break;
            case GRAVITY_BOTTOM:
                lineRect.bottom = getMeasuredHeight() - lineMargin;
                lineRect.top = lineRect.bottom - lineHeight;
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is drawn before super.onDraw, so the text is painted over it.
        if (focused) {
            drawLine(canvas);
        }
        super.onDraw(canvas);
    }

    private void drawLine(Canvas canvas) {
        if (gradientDrawable == null) {
            canvas.drawRect(lineRect, paint);
        } else {
            gradientDrawable.setBounds(lineRect);
            gradientDrawable.draw(canvas);
        }
    }
}

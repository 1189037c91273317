/*
 * Draws a ring chart made of coloured pie wedges laid clockwise from the top. A solid disc covers
 * the middle, so only a ring of width ringWidth shows, and optional text is centred in the disc.
 * The size is fixed at twice innerRadius + ringWidth, and onMeasure also sets the wedge bounds, so
 * drawing relies on measurement having run first.
 */
package com.eldavan.mmmy.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.planet.walletx.R;

import java.util.List;

/**
 * 环形统计图
 *
 */

public class CircleStatisticsView extends View {

    private Paint arcPaint;
    private Paint textPaint;
    /**
     * Pixel defaults, replaced by XML attributes when the view is inflated with them.
     */
    private int innerRadius = 60;
    private int ringWidth = 40;
    private List<ItemData> items;
    private RectF arcRect;
    private String centerText = "";
    private double centerValue;
    /**
     * Half the text ascent is added to the centre y, so the glyphs' visible height sits roughly on
     * the disc's middle.
     */
    private float textBaselineOffset;
    private int centerColor = Color.WHITE;
    private int centerTextColor = Color.BLACK;
    private int centerTextSize = 14;

    public CircleStatisticsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CircleStatisticsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleStatisticsView);
            // Each attribute is read by its index in the styleable array, with a pixel default;
            // getDimensionPixelOffset truncates fractional sizes.
            innerRadius = a.getDimensionPixelOffset(2, 60);
            ringWidth = a.getDimensionPixelOffset(0, 40);
            centerColor = a.getColor(1, Color.WHITE);
            centerTextColor = a.getColor(3, Color.BLACK);
            centerTextSize = a.getDimensionPixelOffset(4, 14);
            a.recycle();
        }

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setColor(centerTextColor);
        textPaint.setTextSize(centerTextSize);
        //基线距离中线的位置
        textBaselineOffset = -textPaint.getFontMetrics().ascent / 2f;

        arcRect = new RectF();
    }

    /**
     * Wedge sizes come from each item's angle, not its value; angles are drawn as given and are
     * never rescaled.
     */
    public void setData(String centerText, double centerValue, List<ItemData> items) {
        this.centerText = centerText;
        this.centerValue = centerValue;
        this.items = items;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, innerRadius 60 and ringWidth 40 give a 200 px square, and the wedge bounds
        // fill it exactly.
        int diameter = (innerRadius + ringWidth) * 2;
        setMeasuredDimension(diameter, diameter);
        arcRect.set(0, 0, diameter, diameter);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != items) {
            // -90 degrees is twelve o'clock. Each wedge starts where the previous one ended, and
            // useCenter makes each one a filled slice to the centre.
            float startAngle = -90f;
            for (ItemData item : items) {
                arcPaint.setColor(item.color);
                canvas.drawArc(arcRect, startAngle, item.angle, true, arcPaint);
                startAngle += item.angle;
            }
        }

        // Painted after the wedges, so the disc hides their inner part and leaves the ring; with
        // null items, only this disc and the text appear.
        arcPaint.setColor(centerColor);
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, innerRadius, arcPaint);

        if (!TextUtils.isEmpty(centerText)) {
            canvas.drawText(centerText, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f + textBaselineOffset, textPaint);
        }
    }

    /**
     * Holds one wedge: its sweep angle in degrees and its fill colour, plus a value field.
     */
    public static class ItemData {
        public double value;
        public float angle;
        public int color;

        public ItemData(double value, float angle, int color) {
            this.value = value;
            this.angle = angle;
            this.color = color;
        }
    }
}

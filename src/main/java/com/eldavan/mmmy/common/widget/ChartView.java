/*
 * Draws a combined chart in which each entry is an orange bar for its amount and a blue dot for
 * its count, with the dots joined into a line. Month and date labels sit under each column, dashed
 * lines mark both averages, and a callout sits above the selected entry. setData stores the list,
 * clamps the selection and derives the vertical scales and column spacing that onDraw reads;
 * setShowIndex only moves the selection. The size is fixed at construction, and every y value goes
 * through toCanvasY, which measures upward from a baseline paddingBottom above the bottom edge.
 */
package com.eldavan.mmmy.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.base.utils.ExViewUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 数据统计图
 */
public class ChartView extends View {
    /**
     * Null until the first non-empty setData call; onDraw draws nothing while it is null.
     */
    private List<PhoneData> dataList;

    /**
     * Overwritten in initPaints by the screen width minus 40dp and a 140dp height.
     */
    private int chartWidth = 800;
    private int chartHeight = 500;

    private int gridColor = Color.parseColor("#EEEEEE");
    private int blueColor = Color.parseColor("#00A7FF");
    private int orangeColor = Color.parseColor("#F9A01A");
    /**
     * Colour of the selected column's labels; all other columns use textColor.
     */
    private int selectedColor = blueColor;
    private int textColor = Color.parseColor("#555555");
    private int highlightColor = Color.parseColor("#CCFFFFFF");

    private int highlightWidth = ExConvertUtils.dpToPx(50f);
    private int highlightHeight = ExConvertUtils.dpToPx(30f);
    private int paddingLeft = ExConvertUtils.dpToPx(10f);
    private int paddingTop = ExConvertUtils.dpToPx(30f);
    private int paddingBottom = ExConvertUtils.dpToPx(40f);
    private int monthLabelOffset = ExConvertUtils.dpToPx(14f);
    private int dayLabelOffset = ExConvertUtils.dpToPx(24f);
    private int valueLabelGap = ExConvertUtils.dpToPx(3f);
    private int dotRadius = ExConvertUtils.dpToPx(3f);
    private int barHalfWidth = ExConvertUtils.dpToPx(4f);

    /**
     * Largest count and amount in the current list, used only to derive countScale and
     * amountScale.
     */
    private float maxCount;
    private float maxAmount;

    /**
     * Supplied by the caller rather than computed from the list; each is drawn as a dashed line at
     * its own series' scale.
     */
    private float averageAmount;
    private float averageCount;
    private int textHeight;
    /**
     * Entry whose labels take selectedColor and whose callout is drawn; setData clamps it to the
     * new list's last index.
     */
    private int selectedIndex = 0;

    /**
     * Reused for every bar cap, so no RectF is created per entry.
     */
    private RectF highlightRect;

    private Paint gridPaint;
    private Paint countLinePaint;
    private Paint amountBarPaint;
    private Paint countDashPaint;
    private Paint amountDashPaint;
    private Paint textPaint;
    private Paint highlightPaint;

    /**
     * Reused for both dashed average lines and reset before each one.
     */
    private Path path;

    public ChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        // These sizes ignore layout params; onMeasure later reports exactly these values.
        chartWidth = ExViewUtils.getScreenWidth() - ExConvertUtils.dpToPx(40f);
        chartHeight = ExConvertUtils.dpToPx(140f);

        //格子
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setStrokeWidth(ExConvertUtils.dpToPx(1f));
        gridPaint.setColor(gridColor);

        //通话次数
        countLinePaint = new Paint();
        countLinePaint.setAntiAlias(true);
        countLinePaint.setDither(true);
        countLinePaint.setStrokeWidth(ExConvertUtils.dpToPx(1f));
        countLinePaint.setColor(blueColor);

        //通话费用
        amountBarPaint = new Paint();
        amountBarPaint.setAntiAlias(true);
        amountBarPaint.setDither(true);
        amountBarPaint.setColor(orangeColor);

        //通话次数平均线
        countDashPaint = new Paint();
        countDashPaint.setAntiAlias(true);
        countDashPaint.setStyle(Paint.Style.STROKE);
        countDashPaint.setStrokeWidth(ExConvertUtils.dpToPx(1f));
        countDashPaint.setColor(blueColor);
        // Dash pattern of 3dp drawn, then a 1dp gap.
        countDashPaint.setPathEffect(new DashPathEffect(new float[]{ExConvertUtils.dpToPx(3f), ExConvertUtils.dpToPx(1f)}, 0));

        //通话费用平均线
        amountDashPaint = new Paint();
        amountDashPaint.setAntiAlias(true);
        amountDashPaint.setDither(true);
        amountDashPaint.setStyle(Paint.Style.STROKE);
        amountDashPaint.setStrokeWidth(ExConvertUtils.dpToPx(1f));
        amountDashPaint.setColor(orangeColor);
        amountDashPaint.setPathEffect(new DashPathEffect(new float[]{ExConvertUtils.dpToPx(3f), ExConvertUtils.dpToPx(1f)}, 0));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(ExConvertUtils.dpToPx(9f));
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // The ascent is negative, so this is the full line height; it places the average-amount
        // label below its line.
        textHeight = fm.descent - fm.ascent;

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setDither(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(highlightColor);
        highlightRect = new RectF();
        path = new Path();
    }

    public void setData(List<PhoneData> dataList, float averageCount, float averageAmount) {
        // A null or empty list is ignored, leaving any earlier data and scales in place.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        this.dataList = dataList;
        // Keeps the old selection if it still fits and otherwise moves it to the last entry, so
        // onDraw's get(selectedIndex) stays in range.
        if (selectedIndex >= this.dataList.size()) {
            selectedIndex = this.dataList.size() - 1;
        }

        maxCount = 0;
        maxAmount = 0;
        for (PhoneData d : this.dataList) {
            maxCount = Math.max(maxCount, d.count);
            maxAmount = Math.max(maxAmount, d.amount);
        }

        this.averageCount = averageCount;
        this.averageAmount = averageAmount;

        // The usable height between the paddings is scaled so the largest count reaches 90% of it
        // and the largest amount 85%. A zero maximum gives scale 0, which puts every point on the
        // baseline instead of dividing by zero. For example, a usable height of 200 px and
        // maxCount 10 give 18 px per count.
        countScale = maxCount > 0 ? (chartHeight - (paddingTop + paddingBottom)) * 0.9f / maxCount : 0f;
        amountScale = maxAmount > 0 ? (chartHeight - (paddingTop + paddingBottom)) * 0.85f / maxAmount : 0f;
        // Splits the inner width into size + 1 gaps, so columns sit at multiples 1 to size with a
        // gap at both ends. 780 px across 4 entries gives 156 px, putting the columns at 156, 312,
        // 468 and 624 px plus paddingLeft.
        columnSpacing = (chartWidth - paddingLeft * 2f) / (this.dataList.size() + 1);
        invalidate();
    }

    public void setShowIndex(int index) {
        // Out-of-range indexes are ignored and the current selection is kept.
        if (index < 0 || index >= ExUtils.sizeOf(dataList)) {
            return;
        }

        selectedIndex = index;
        invalidate();
    }

    /**
     * Pixels per unit of amount and of count, and the x distance between columns; all three are
     * set only by setData.
     */
    private float amountScale;
    private float countScale;
    private float columnSpacing;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports the fixed chart size whatever the parent's measure specs are.
        setMeasuredDimension(chartWidth, chartHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList == null) {
            return;
        }

        // Baseline for value 0 across the full width.
        canvas.drawLine(0, toCanvasY(0), chartWidth, toCanvasY(0), gridPaint);

        int toIndex = 0;
        for (int index = 0, size = dataList.size(); index < size; index++) {
            // Columns are 1-based in x, so entry index sits at columnSpacing * (index + 1) from
            // paddingLeft.
            toIndex = index + 1;
            // The bar runs from the baseline up to the scaled amount plus one extra pixel, so a
            // zero amount still shows as a 1 px bar.
            PhoneData data = dataList.get(index);
            //bar
            canvas.drawRect(paddingLeft + columnSpacing * toIndex - barHalfWidth,
                    toCanvasY(amountScale * data.amount) - 1,
                    paddingLeft + columnSpacing * toIndex + barHalfWidth,
                    toCanvasY(0f), amountBarPaint);

            // A half disc of radius barHalfWidth, centred on the bar top, sweeps from -180 through
            // 180 degrees across the upper half and rounds off the bar.
            highlightRect.set(paddingLeft + columnSpacing * toIndex - barHalfWidth, toCanvasY(amountScale * data.amount) - barHalfWidth, paddingLeft + columnSpacing * toIndex + barHalfWidth, toCanvasY(amountScale * data.amount) + barHalfWidth);
            canvas.drawArc(highlightRect, -180, 180, true, amountBarPaint);

            if (index == selectedIndex) {
                textPaint.setColor(selectedColor);
            } else {
                textPaint.setColor(textColor);
            }

            // Alignment is reset on each pass because the same paint is switched to RIGHT for the
            // average labels later in this method.
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(data.month + "月", paddingLeft + columnSpacing * toIndex, toCanvasY(0f) + monthLabelOffset, textPaint);
            canvas.drawText(data.date, paddingLeft + columnSpacing * toIndex, toCanvasY(0f) + dayLabelOffset, textPaint);

            //dot
            canvas.drawCircle(paddingLeft + columnSpacing * toIndex, toCanvasY(countScale * data.count), dotRadius, countLinePaint);
            // From the second entry on, a segment joins the previous column (x at columnSpacing *
            // index) to this dot, so the counts form a polyline.
            if (index > 0) {
                PhoneData lastDate = dataList.get(index - 1);
                canvas.drawLine(paddingLeft + columnSpacing * index, toCanvasY(countScale * lastDate.count), paddingLeft + columnSpacing * toIndex, toCanvasY(countScale * data.count), countLinePaint);
            }

        }

        // The average-amount line spans paddingLeft to the right padding edge at the amount scale.
        // Its label is right-aligned and dropped one text height below the line.
        path.reset();
        path.moveTo(paddingLeft, toCanvasY(amountScale * averageAmount));
        path.lineTo(chartWidth - paddingLeft, toCanvasY(amountScale * averageAmount));
        canvas.drawPath(path, amountDashPaint);

        textPaint.setColor(orangeColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        String averageAmountStr = formatAmount(averageAmount) + "元";
        canvas.drawText(averageAmountStr, chartWidth - paddingLeft, toCanvasY(amountScale * averageAmount) + textHeight, textPaint);

        // The average-count line uses the count scale, and its label sits valueLabelGap above the
        // line, on the side opposite the amount label.
        path.reset();
        path.moveTo(paddingLeft, toCanvasY(countScale * averageCount));
        path.lineTo(chartWidth - paddingLeft, toCanvasY(countScale * averageCount));
        canvas.drawPath(path, countDashPaint);

        textPaint.setColor(blueColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        String avergCountStr = formatCount(averageCount) + "次";
        canvas.drawText(avergCountStr, chartWidth - paddingLeft, toCanvasY(countScale * averageCount) - valueLabelGap, textPaint);

        // The callout is a box highlightHeight tall, resting just above the selected count dot and
        // centred on its column. It holds the amount and the count at the month and date label
        // offsets.
        PhoneData highlightData = dataList.get(selectedIndex);

        canvas.drawRect(paddingLeft + columnSpacing * (selectedIndex + 1) - highlightWidth / 2f,
                toCanvasY(countScale * highlightData.count) - highlightHeight,
                paddingLeft + columnSpacing * (selectedIndex + 1) + highlightWidth / 2f,
                toCanvasY(countScale * highlightData.count), highlightPaint);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(orangeColor);
        // The amount here goes through String.valueOf, whereas the averages go through
        // formatAmount.
        canvas.drawText(String.valueOf(highlightData.amount) + "元", paddingLeft + columnSpacing * (selectedIndex + 1), toCanvasY(countScale * highlightData.count) - highlightHeight + monthLabelOffset, textPaint);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(blueColor);
        canvas.drawText(String.valueOf(highlightData.count) + "次", paddingLeft + columnSpacing * (selectedIndex + 1), toCanvasY(countScale * highlightData.count) - highlightHeight + dayLabelOffset, textPaint);
    }

    private float toCanvasY(float val) {
        // Flips to canvas coordinates: 0 maps to chartHeight - paddingBottom and larger values
        // move up. For example, a height of 420 px and padding of 120 px put 0 at y=300 and 50 at
        // y=250.
        return chartHeight - val - paddingBottom;
    }

    private String formatCount(float count) {
        // Rounds averages half-up, counts to one place and amounts to two, so 3.25f shows as "3.3"
        // and "3.25".
        return new BigDecimal(count).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private String formatAmount(float value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Values for one column: amount sets the bar height, count sets the dot height, and month and
     * date become the two labels under it.
     */
    public static class PhoneData {
        public float amount;
        public int count;
        public String month;
        public String date;// 日期

        public PhoneData(float amount, int count, String month, String day) {
            this.amount = amount;
            this.count = count;
            this.month = month;
            this.date = day;
        }
    }
}

/*
 * Draws a horizontal strip of equal-width text tabs, with dividers between them and a filled bar
 * under the selected title whose position and width animate between tabs. setTitles builds the
 * TextViews through refreshTabs, and onDraw lazily places the bar under the current tab from its
 * layout. A tab click goes through tabClickListener to selectTab, which recolors the titles and
 * records start and target geometry in lastSelect and currentSelect. It then runs the animator,
 * whose fractions animateIndicator blends into indicatorRect before invalidating. setTitles must
 * run before selectTab, because tabViews is indexed directly.
 */
package com.eldavan.mmmy.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;

public class CustomTabView extends LinearLayout {

    /**
     * Animation length in milliseconds for the indicator moving between tabs.
     */
    private static final int ANIMATION_DURATION = 220;

    private int normalTextColor;
    private int selectedTextColor;
    private int dividerWidth;
    private int dividerHeight;
    private int indicatorMargin;
    private int indicatorRadius;
    private int indicatorColor;
    private int dividerColor;
    private int textSize;
    private String[] titles;
    private TextView[] tabViews;
    private int tabCount;
    private TabSelect lastSelect = new TabSelect();
    private TabSelect currentSelect = new TabSelect();
    private IndicatorRect indicatorRect = new IndicatorRect();
    private Paint indicatorPaint;
    private RectF rectF = new RectF();
    private ValueAnimator animator;
    /**
     * Width of the indicator in pixels as last computed, either by animateIndicator or by the
     * first-draw setup in onDraw.
     */
    private int textWidth = 0;
    private Paint textPaint;
    // 是否设置了tab标题
    private boolean titlesSet = false;
    private OnTabChangeListener listener;

    public CustomTabView(@NonNull Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CustomTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // LinearLayout skips onDraw when it has no background, so without this the indicator would
        // never be drawn.
        setWillNotDraw(false);
        // Turning off child and padding clipping lets the bar be drawn outside the children's
        // bounds, such as while the overshoot carries it past its target.
        setClipChildren(false);
        setClipToPadding(false);
        // The defaults below are pixels and colors used for attributes missing from the XML, and
        // for all of them when the view is built in code (attrs is null).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTabView);
        // Read in pixels and later applied with COMPLEX_UNIT_PX, so the default of 32 is raw
        // pixels.
        textSize = a.getDimensionPixelOffset(8, 32);
        normalTextColor = a.getColor(7, 0xFF000000);
        selectedTextColor = a.getColor(6, 0xFF0000ff);
        dividerWidth = a.getDimensionPixelOffset(2, 1);
        dividerHeight = a.getDimensionPixelOffset(1, 40);
        dividerColor = a.getColor(0, 0xFF888888);
        indicatorMargin = a.getDimensionPixelOffset(4, 4);
        indicatorColor = a.getColor(3, 0xFF0000ff);
        indicatorRadius = a.getDimensionPixelOffset(5, 10);
        a.recycle();
        initPaint();
        initAnimator();
    }

    private void initPaint() {
        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setDither(true);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(indicatorColor);
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(ANIMATION_DURATION);
        // The overshoot interpolator briefly pushes the fraction above 1, so the bar runs slightly
        // past the target tab and then settles back.
        animator.setInterpolator(new OvershootInterpolator(1.5f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction is the interpolated value, so animateIndicator receives the
                // overshooting curve rather than linear time.
                animateIndicator(animation.getAnimatedFraction());
            }
        });
    }

    /**
     * A null array is ignored. Selection and the indicator go back to the first tab. Tab views are
     * created on the first call and again when the count changes; otherwise later calls just re-set
     * their text and colors.
     */
    public void setTitles(String[] titles) {
        if (titles == null) {
            return;
        }
        titlesSet = true;
        this.titles = titles;
        tabCount = this.titles.length;
        // Resetting both indices and the initialized flag makes the next onDraw place the bar
        // under tab 0 from fresh layout values.
        currentSelect.index = 0;
        lastSelect.index = 0;
        indicatorRect.initialized = false;
        // removeAllViews also removes the dividers, so the next refreshTabs rebuilds tabs and
        // dividers together for the new count.
        if (tabViews != null && tabViews.length != tabCount) {
            removeAllViews();
            tabViews = null;
        }
        refreshTabs();
        invalidate();
    }

    public void updateTitles(String[] titles) {
        // Only relabels existing tabs, so the array must match the current title count and
        // setTitles must have run first; the selection is kept.
        if (!titlesSet || titles == null || titles.length != this.titles.length) {
            return;
        }
        this.titles = titles;
        refreshTabs();
    }

    /**
     * position must be a valid tab index. Calling this does not notify the OnTabChangeListener;
     * only taps and clickTab do.
     */
    public void selectTab(int position, boolean animate) {
        if (animator.isRunning()) {
            animator.cancel();
        }
        // Reselecting the current tab just forces onDraw to recompute the bar from the current
        // layout, for example after the tabs were resized.
        if (position == currentSelect.index) {
            // 选中当前tab时，重置状态并重绘下标
            indicatorRect.initialized = false;
            invalidate();
            return;
        }
        // The previous target becomes the animation start, and tab positions are read from layout,
        // not from where the bar currently is.
        lastSelect.index = currentSelect.index;
        currentSelect.index = position;
        updateTextColors();
        updateTabPositions();
        if (animate) {
            startAnimation();
        } else {
            // A fraction of 1 puts the bar straight onto the target without animating.
            animateIndicator(1);
        }
    }

    /**
     * Goes through performClick, so the click listener runs and the OnTabChangeListener is
     * notified, unlike with a direct selectTab call.
     */
    public void clickTab(int position) {
        if (tabViews == null || position < 0 || position >= tabViews.length)
            return;
        tabViews[position].performClick();
    }

    private void animateIndicator(float fraction) {

        // Example: the last tab has left 0, padding 30 and text width 60, and the current tab has
        // left 200, padding 40 and text width 40. At 0.5, measuredLeft is 100 and padding is 35,
        // so left is 135; width is 60 + (-20 × 0.5) = 50, giving right 185.
        int measuredLeft = (int) (lastSelect.left + (currentSelect.left - lastSelect.left) * fraction);
        int padding = (int) (lastSelect.padding + (currentSelect.padding - lastSelect.padding) * fraction);
        indicatorRect.left = measuredLeft + padding;
        textWidth = (int) (lastSelect.textWidth + indicatorRect.widthDelta * fraction);
        indicatorRect.right = indicatorRect.left + textWidth;
        invalidate();
    }

    /**
     * Records each tab's left edge, its title width and the half-gap that centers the title in the
     * tab. animateIndicator interpolates between these two snapshots.
     */
    private void updateTabPositions() {
        lastSelect.left = tabViews[lastSelect.index].getLeft();
        lastSelect.textWidth = measureTextWidth(lastSelect.index);
        lastSelect.padding = (int) ((tabViews[lastSelect.index].getWidth() - lastSelect.textWidth) / 2f);
        currentSelect.left = tabViews[currentSelect.index].getLeft();
        currentSelect.textWidth = measureTextWidth(currentSelect.index);
        currentSelect.padding = (int) ((tabViews[currentSelect.index].getWidth() - currentSelect.textWidth) / 2f);
        indicatorRect.widthDelta = currentSelect.textWidth - lastSelect.textWidth;
    }

    /**
     * textPaint is taken from the first TextView, and every tab uses the same text size, so it
     * measures any tab's title. It returns 0 until the tabs exist.
     */
    private int measureTextWidth(int tabIndex) {
        if (textPaint == null) {
            return 0;
        }
        return (int) textPaint.measureText(tabViews[tabIndex].getText().toString());
    }

    private void startAnimation() {
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
    }

    private void updateTextColors() {
        tabViews[lastSelect.index].setTextColor(normalTextColor);
        tabViews[currentSelect.index].setTextColor(selectedTextColor);
    }

    /**
     * On the first call it builds the views, and later calls only re-set text and colors, so the
     * tab count must not change between calls without clearing tabViews first.
     */
    private void refreshTabs() {
        if (tabViews == null) {
            tabViews = new TextView[tabCount];
            for (int i = 0; i < tabCount; i++) {
                tabViews[i] = new TextView(getContext());
                // The tag holds the tab's index, which tabClickListener reads back to know which
                // tab was tapped.
                tabViews[i].setTag(i);
                tabViews[i].setGravity(Gravity.CENTER);
                tabViews[i].setOnClickListener(tabClickListener);
                tabViews[i].setTextColor(i == currentSelect.index ? selectedTextColor : normalTextColor);
                tabViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tabViews[i].setText(titles[i]);
                if (textPaint == null) {
                    textPaint = tabViews[i].getPaint();
                }
                // Zero width with weight 1 divides the row equally among the tabs after the
                // fixed-width dividers take their space.
                LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                addView(tabViews[i], layoutParams);
                // 最后一个tab之后不需要分割线
                if (tabCount > 1 && i != (tabCount - 1)) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(dividerColor);
                    addView(divider, dividerWidth, dividerHeight);
                }
            }
        } else {
            for (int i = 0; i < tabCount; i++) {
                tabViews[i].setText(titles[i]);
                tabViews[i].setTextColor(i == currentSelect.index ? selectedTextColor : normalTextColor);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs nothing is indexed or drawn, which also guards the tabViews access below
        // before setTitles has run.
        if (tabCount <= 0) {
            return;
        }
        if (!indicatorRect.initialized) {
            indicatorRect.initialized = true;
            textWidth = measureTextWidth(currentSelect.index);
            // Centers the bar under the title: the tab's left edge plus half of the tab width
            // minus the text width.
            indicatorRect.left = (int) (tabViews[currentSelect.index].getLeft() + (tabViews[currentSelect.index].getWidth() - textWidth) / 2f);
            // The bar starts indicatorMargin pixels above the tab's bottom edge.
            indicatorRect.top = tabViews[currentSelect.index].getBottom() - indicatorMargin;
            indicatorRect.right = indicatorRect.left + textWidth;
            indicatorRect.bottom = getBottom();
        }
        // A radius of 0 or less draws square corners.
        if (indicatorRadius > 0) {
            rectF.set(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.bottom);
            canvas.drawRoundRect(rectF, indicatorRadius, indicatorRadius, indicatorPaint);
        } else {
            canvas.drawRect(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.bottom, indicatorPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops updates so the animator no longer invalidates a view that has left the window.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Snapshot of one tab: its index plus the layout and text measurements the animation blends
     * between.
     */
    private class TabSelect {
        private int index;
        private int left;
        private int textWidth;
        private int padding;
    }

    /**
     * The bar's current bounds. widthDelta is the target text width minus the start width, and
     * initialized false makes onDraw recompute everything from layout.
     */
    private class IndicatorRect {
        private int left;
        private int top;
        private int right;
        private int bottom;
        private int widthDelta;
        private boolean initialized = false;
    }

    public interface OnTabChangeListener {
        void onTabSelected(int index);
    }

    /**
     * Taps on the already selected tab or with an out-of-range tag are ignored. The listener is
     * called after selectTab, so it sees the new selection.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag();
            if (index == currentSelect.index) {
                return;
            }
            if (index < 0 || index >= tabCount) {
                return;
            }
            selectTab(index, true);
            if (listener != null) {
                listener.onTabSelected(index);
            }
        }
    };
}

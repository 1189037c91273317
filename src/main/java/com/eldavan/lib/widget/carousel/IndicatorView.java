package com.eldavan.lib.widget.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播位置指示：一排圆点，选中的一个换成选中图。
 */
public class IndicatorView extends LinearLayout {
    private int selectedRes;
    private int normalRes;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param selectedRes 选中点的图
     * @param normalRes   未选中点的图
     * @param selected    初始选中的下标
     * @param count       点数
     * @param sizePx      点的直径（也是间距）
     */
    public void setup(int selectedRes, int normalRes, int selected, int count, int sizePx) {
        this.selectedRes = selectedRes;
        this.normalRes = normalRes;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(sizePx, sizePx);
            lp.leftMargin = i == 0 ? 0 : sizePx;
            addView(dot, lp);
        }
        select(selected);
    }

    public void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == index ? selectedRes : normalRes);
        }
    }
}

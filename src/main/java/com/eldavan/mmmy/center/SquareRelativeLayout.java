/*
 * Lays out a RelativeLayout as a square whose side is the width it is given. The width measured
 * from the incoming spec becomes one EXACTLY spec, which is used for both dimensions when the
 * children are measured.
 */
package com.eldavan.mmmy.center;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    /**
     * 以宽度为边长，测量为正方形
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the resolved width matters here, since super.onMeasure then measures again with the
        // square spec.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWdithSize = getMeasuredWidth();

        int childHeightSpec = MeasureSpec.makeMeasureSpec(childWdithSize,
                MeasureSpec.EXACTLY);
        super.onMeasure(childHeightSpec, childHeightSpec);
    }
}

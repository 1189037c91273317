/*
 * Wraps an image view and, after the normal measure, resizes it so that width divided by height
 * equals a ratio read from XML attributes. A mode attribute decides which measured side stays
 * fixed; with no ratio set the normal measurement stands.
 */
package com.eldavan.mmmy.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.planet.walletx.R;

public class RatioImageView extends AppCompatImageView {

    /**
     * Width divided by height. Any value of 0 or below, including the default of -1, turns the
     * resizing off.
     */
    private float ratio = -1f;
    private int ratioMode = 0; // 0 宽度自适应 ， 1 高度自适应


    public RatioImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
            ratio = a.getFloat(1, -1f);
            ratioMode = a.getInt(0, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with a ratio of 1.5: in mode 0 a width of 300 gives a height of 200, and in mode
        // 1 a height of 200 gives a width of 300. Adding 0.5 before truncating rounds to the
        // nearest pixel.
        if (ratio > 0) {
            int width = 0;
            int height = 0;
            if (ratioMode == 0) {
                width = getMeasuredWidth();
                height = (int) (width / ratio + 0.5f);
            } else {
                height = getMeasuredHeight();
                width = (int) (height * ratio + 0.5f);
            }

            setMeasuredDimension(width , height);
        }
    }

    public float getRatio() {
        return ratio;
    }
}

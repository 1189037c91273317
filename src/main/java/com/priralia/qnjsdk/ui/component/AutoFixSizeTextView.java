package com.priralia.qnjsdk.ui.component;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 单行文字放不下时缩小字号，直到放下或到 8sp。
 */
public class AutoFixSizeTextView extends AppCompatTextView {
    private float maxSize;

    public AutoFixSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fit(getWidth());
    }

    private void fit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || maxSize == 0) return;
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        Paint paint = new Paint(getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        while (size > min && paint.measureText(getText().toString()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}

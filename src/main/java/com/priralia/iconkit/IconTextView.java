package com.priralia.iconkit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示图标字符的 TextView（图标以文字给出，颜色随 setTextColor）。
 */
public class IconTextView extends AppCompatTextView {
    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

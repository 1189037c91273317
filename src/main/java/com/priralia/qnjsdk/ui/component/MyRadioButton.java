package com.priralia.qnjsdk.ui.component;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * SDK 底部导航的一项（选中时文字变色由样式给出）。
 */
public class MyRadioButton extends AppCompatRadioButton {
    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

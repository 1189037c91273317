package com.priralia.qnjsdk.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.priralia.qnjsdk.ui.component.bean.TextViewBean;
import com.priralia.qnjsdk.utils.StringUtils;

/**
 * 超过 maxLen 个字时截断并加省略号的 TextView。
 */
public class QcTextView extends AppCompatTextView {

    public QcTextView(Context context) {
        super(context);
    }

    public QcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextWithSub(String text, int maxLen) {
        if (text == null) {
            setText("");
        } else {
            setText(text.length() > maxLen ? text.substring(0, maxLen) + "…" : text);
        }
    }

    public void setTextWithBeanSub(TextViewBean bean, int maxLen) {
        if (bean == null) {
            setText("");
            return;
        }
        setTextWithSub(bean.getText(), maxLen);
        if (StringUtils.isColor(bean.getColor())) {
            setTextColor(Color.parseColor(bean.getColor()));
        }
    }
}

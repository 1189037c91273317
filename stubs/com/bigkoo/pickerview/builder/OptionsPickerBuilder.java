/* Stand-in for Android-PickerView's OptionsPickerBuilder (not served). */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String submitText = "确定";
    private String cancelText = "取消";
    private int submitColor;
    private int cancelColor;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    /** The options' text size is the platform dialog's. */
    public OptionsPickerBuilder setContentTextSize(int sp) {
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, submitText, cancelText, submitColor, cancelColor);
    }
}

package com.eldavan.mmmy.center.otherInfoWidget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 选项附加的一组下级表单：key 为这组表单的键，parentKey 为所属选项字段的键。
 */
public class ExtraLayout extends LinearLayout {
    private String key;
    private String parentKey;

    public ExtraLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }
}

package com.priralia.qnjsdk.utils;

import android.content.Context;
import android.util.TypedValue;

public class ResourceUtil {
    /**
     * 尺寸资源在 xml 中写的数值（不换算成像素），如 17sp 得 17。
     */
    public static int getXmlDef(Context context, int dimenId) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(dimenId, value, true);
        return (int) TypedValue.complexToFloat(value.data);
    }
}

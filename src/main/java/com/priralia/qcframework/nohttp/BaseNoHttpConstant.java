package com.priralia.qcframework.nohttp;

import android.content.Context;

import com.qnj.nohttp.NoHttp;

public class BaseNoHttpConstant {
    /**
     * 连接与读取超时（毫秒）。
     */
    public static final int TIMEOUT = 30000;

    public static void initNoHttp(Context context) {
        NoHttp.initialize(context, TIMEOUT);
    }
}

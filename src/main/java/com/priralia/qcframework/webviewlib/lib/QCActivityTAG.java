package com.priralia.qcframework.webviewlib.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面的跳转标签：qnjsdk://…/<标签> 打开带该标签的 Activity（QCActionUtil 在启动时收集）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface QCActivityTAG {
    String[] value();
}

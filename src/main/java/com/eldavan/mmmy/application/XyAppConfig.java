/*
 * Lets app code switch the debug flag inherited from ExAppConfig on or off.
 */
package com.eldavan.mmmy.application;

import com.eldavan.lib.base.ExAppConfig;

public class XyAppConfig extends ExAppConfig {
    /**
     * 打开/关闭 调试
     */
    public static void setDebugEnabled(boolean isEnabled) {
        debugEnabled = isEnabled;
    }
}

/* Stand-in for Tencent X5's ValueCallback: the platform ValueCallback under X5's name. */
package com.qnj.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}

/* Stand-in for Tencent X5's JsResult: the answer to a page's alert/confirm dialog. */
package com.qnj.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}

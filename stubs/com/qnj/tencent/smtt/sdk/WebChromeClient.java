/* Stand-in for Tencent X5's WebChromeClient: the platform WebChromeClient under X5's name. */
package com.qnj.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {

    /** X5's file chooser parameters, handed on with a page's file-input request. */
    public static class FileChooserParams {
    }
}

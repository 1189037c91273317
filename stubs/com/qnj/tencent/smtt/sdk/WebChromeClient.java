/* Stand-in for Tencent X5's WebChromeClient: the platform WebChromeClient under X5's name. */
package com.qnj.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {

    /** X5's file chooser parameters, handed on with a page's file-input request: the platform's. */
    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams params;

        public FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }

        public int getMode() {
            return params.getMode();
        }

        public String[] getAcceptTypes() {
            return params.getAcceptTypes();
        }

        public boolean isCaptureEnabled() {
            return params.isCaptureEnabled();
        }
    }
}

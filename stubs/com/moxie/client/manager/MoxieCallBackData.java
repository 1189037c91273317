/* Stand-in for Moxie's task state: code 1 imported, 2 in progress, 0 and -2 to -4 failed. */
package com.moxie.client.manager;

public class MoxieCallBackData {
    private final int code;
    private final String message;

    public MoxieCallBackData(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getWaitCode() {
        return null;
    }

    public boolean isLoginDone() {
        return false;
    }
}

package com.priralia.qcframework.webviewlib.framework;

/**
 * JS 应答码的提示文字。
 */
public class QCJSError {
    public static String getJSMessage(int code) {
        switch (code) {
            case 0:
                return "成功";
            case 1001:
                return "参数错误";
            case 1002:
                return "操作失败";
            case 1003:
                return "方法不存在";
            case 1004:
                return "没有权限";
            case 1005:
                return "页面异常";
            case 1006:
                return "跳转失败";
            default:
                return "未知错误";
        }
    }
}

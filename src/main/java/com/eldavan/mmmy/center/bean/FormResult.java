package com.eldavan.mmmy.center.bean;

/**
 * 表单一项的值与校验结果：code 0 有效，1 为空，2 格式错误；nextKey 为选中选项的键（决定附加的下级表单）。
 */
public class FormResult {
    private String name;
    private String key;
    private String value;
    private int code;
    private String errorMsg;
    private String nextKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getNextKey() {
        return nextKey;
    }

    public void setNextKey(String nextKey) {
        this.nextKey = nextKey;
    }
}

package com.eldavan.mmmy.center.otherInfoWidget;

/**
 * 其它信息表单的一项：键、类型或选项值（如 input、select）、标题、提示。
 */
public class IndexItem {
    private String key;
    private String value;
    private String memo;
    private String hint;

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

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}

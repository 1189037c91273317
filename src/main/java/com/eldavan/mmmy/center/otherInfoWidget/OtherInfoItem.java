package com.eldavan.mmmy.center.otherInfoWidget;

/**
 * 其它信息表单的一组：组名、各项（IndexItem 的 JSON 数组）、保存时的顶层键。
 */
public class OtherInfoItem {
    private String configName;
    private String configValue;
    private String configKey;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }
}

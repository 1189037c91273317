package com.eldavan.mmmy.application;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eldavan.mmmy.application.bean.KeywordBean;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时从 configSetting 取得的配置（voMap）。文字项取 configData 原文；列表项的 configData 是
 * ConfigInfo.Item 的 JSON 数组；用词配置 sensitiveWords 是 KeywordBean 的 JSON。
 * 方法名：getTextConfig（用词）、getLoanYearList / getCommonInterestList / getCommercialInterestList（房贷年限与利率）、
 * getBlackPrice（黑名单检测价格）。
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private ConfigInfo.ConfigMap voMap = new ConfigInfo.ConfigMap();
    private KeywordBean keywords;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        voMap = configInfo == null || configInfo.voMap == null ? new ConfigInfo.ConfigMap() : configInfo.voMap;
        keywords = null;
    }

    private static String text(ConfigInfo.ConfigItem item) {
        return item == null || item.configData == null ? "" : item.configData;
    }

    private static List<ConfigInfo.Item> items(ConfigInfo.ConfigItem item) {
        try {
            List<ConfigInfo.Item> list = JSON.parseArray(text(item), ConfigInfo.Item.class);
            return list == null ? new ArrayList<ConfigInfo.Item>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 界面用词（借款、额度、还款……）。
     */
    public KeywordBean getTextConfig() {
        if (keywords == null) {
            String json = text(voMap.sensitiveWords);
            KeywordBean bean = null;
            try {
                bean = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, KeywordBean.class);
            } catch (Exception ignored) {
            }
            keywords = bean == null ? new KeywordBean() : bean;
        }
        return keywords;
    }

    public List<ConfigInfo.Item> getRelationList() {
        return items(voMap.relationShip);
    }

    public List<ConfigInfo.Item> getStatusItems() {
        return items(voMap.order_status_process);
    }

    public List<ConfigInfo.Item> getLoanYearList() {
        return items(voMap.LOAN_STAGE);
    }

    public List<ConfigInfo.Item> getCommonInterestList() {
        return items(voMap.LOAN_FUND_INTEREST);
    }

    public List<ConfigInfo.Item> getCommercialInterestList() {
        return items(voMap.LOAN_INTEREST);
    }

    public List<ConfigInfo.Item> getBonusRateRules() {
        return items(voMap.BONUS);
    }

    public List<ConfigInfo.Item> getLoanBillTypes() {
        return items(voMap.BILL_LOAN_INST);
    }

    public List<ConfigInfo.Item> getCreditBillTypes() {
        return items(voMap.BILL_BANK_INST);
    }

    /**
     * "Y" 时可进入贷款超市 SDK。
     */
    public String getQnjSwitch() {
        return text(voMap.AD_GO_SDK);
    }

    public String getLogoBaseUrl() {
        return text(voMap.BILL_BANK_LOGO_PATH);
    }

    public String getPopImageUrl() {
        return text(voMap.INDEX_ACTIVE_ICON);
    }

    public String getPopLinkUrl() {
        return text(voMap.INDEX_ACTIVE_ICON_HREF);
    }

    public String getToolsTopImageUrl() {
        return text(voMap.TOOL_ICON);
    }

    public String getHotTitle() {
        return text(voMap.INDEX_HOT);
    }

    public String getHotTip() {
        return text(voMap.INDEX_HOT_INTRO);
    }

    public String getRecommendTitle() {
        return text(voMap.INDEX_TODAY);
    }

    public String getRecommendTip() {
        return text(voMap.INDEX_TODAY_INTRO);
    }

    public String getBlackUserCount() {
        return text(voMap.RISK_X_MENU_1);
    }

    public String getBlackSuccessRate() {
        return text(voMap.RISK_X_MENU_2);
    }

    public String getHelpCount() {
        return text(voMap.RISK_X_MENU_3);
    }

    public String getBlackPrice() {
        return text(voMap.RISK_X_MENU_AMT);
    }

    public String getBlackOriginalPrice() {
        return text(voMap.RISK_X_MENU_AMT_S);
    }

    public String getBlackListBgUrl() {
        return text(voMap.RISK_B_ICON);
    }

    public String getOperatorUserCount() {
        return text(voMap.RISK_O_MENU_1);
    }

    public String getOperatorSuccessRate() {
        return text(voMap.RISK_O_MENU_2);
    }

    public String getOperatorPrice() {
        return text(voMap.RISK_O_MENU_AMT);
    }

    public String getOperatorOriginalPrice() {
        return text(voMap.RISK_O_MENU_AMT_S);
    }
}

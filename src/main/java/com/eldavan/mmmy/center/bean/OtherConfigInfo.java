/*
 * Describes configuration data in three shapes. Item holds index, key, memo and value text plus
 * status codes and a next action, ConfigItem pairs configuration data with its type, and ConfigMap
 * has one entry per configuration key. Every entry in ConfigMap is typed ConfigInfo.ConfigItem
 * from the welcome package, not the ConfigItem declared here. Likewise, voMap holds a
 * ConfigInfo.ConfigMap, not the ConfigMap declared here.
 */
package com.eldavan.mmmy.center.bean;

import com.eldavan.mmmy.request.BaseBean;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

public class OtherConfigInfo extends BaseBean {
    public static class Item {
        /**
         * The four descriptive strings start empty, while the status and next-action fields below
         * start null, so code reading those fields has to handle null.
         */
        public String index = "";
        public String key = "";
        public String memo = "";
        public String value = "";

        // 操作流程状态码
        public String beforeStatus;
        /**
         * beforeStatus and afterStatus are plain strings with no checks here, so any rule about
         * moving from one to the other lives in the code that reads them.
         */
        public String afterStatus;
        public String nextActionCode;
        public String nextActionName;
        public String nextActionLink;
    }

    public static class ConfigItem {
        /**
         * Both strings start empty, so a missing value reads as an empty string rather than null.
         */
        public String configData = "";
        public String configType = "";
    }

    public static class ConfigMap {
        /**
         * Field names mix upper case, camel case and snake_case and are kept exactly as written;
         * every entry is null until assigned.
         */
        public ConfigInfo.ConfigItem LOAN_STAGE;
        public ConfigInfo.ConfigItem LOAN_INTEREST;
        public ConfigInfo.ConfigItem LOAN_INTEREST_SELECT;
        public ConfigInfo.ConfigItem LOAN_FUND_INTEREST;
        public ConfigInfo.ConfigItem LOAN_TYPE;
        public ConfigInfo.ConfigItem LOAN_REFUND_TYPE;
        public ConfigInfo.ConfigItem SAVE_STAGE;
        public ConfigInfo.ConfigItem BILL_TYPE;
        public ConfigInfo.ConfigItem BILL_BANK_INST;
        public ConfigInfo.ConfigItem BILL_LOAN_INST;
        public ConfigInfo.ConfigItem INDEX_FOOTER_HIDE;
        public ConfigInfo.ConfigItem BILL_HEADER_HIDE;
        public ConfigInfo.ConfigItem BILL_HEADER_SHOW;
        public ConfigInfo.ConfigItem BONUS;
        public ConfigInfo.ConfigItem RISK_O_MENU_AMT;
        public ConfigInfo.ConfigItem RISK_O_MENU_AMT_S;

        /**
         * This group has near-duplicate pairs such as householdType and household_type, or
         * revenueSource and revenue_source; each is a separate field, so a value in one does not
         * show up in the other.
         */
        public ConfigInfo.ConfigItem isLoan;
        public ConfigInfo.ConfigItem marriageStatus;
        public ConfigInfo.ConfigItem householdType;
        public ConfigInfo.ConfigItem creditInfo;
        public ConfigInfo.ConfigItem familyInfo;
        public ConfigInfo.ConfigItem otherLoanAmount;
        public ConfigInfo.ConfigItem workOfficeInfo;
        public ConfigInfo.ConfigItem workSoleInfo;
        public ConfigInfo.ConfigItem workEnterpriseInfo;
        public ConfigInfo.ConfigItem revenueSource;
        public ConfigInfo.ConfigItem qq;
        public ConfigInfo.ConfigItem degree;
        public ConfigInfo.ConfigItem revenue_area;
        public ConfigInfo.ConfigItem house_type;
        public ConfigInfo.ConfigItem pay_type;
        public ConfigInfo.ConfigItem loan_use;
        public ConfigInfo.ConfigItem company_type;
        public ConfigInfo.ConfigItem own_manage_life_time;
        public ConfigInfo.ConfigItem company_position;
        public ConfigInfo.ConfigItem user_position;
        public ConfigInfo.ConfigItem work_age;
        public ConfigInfo.ConfigItem revenue_source;
        public ConfigInfo.ConfigItem sole_manage_life_time;
        public ConfigInfo.ConfigItem liability;
        public ConfigInfo.ConfigItem household_type;
        public ConfigInfo.ConfigItem profession_type;
        public ConfigInfo.ConfigItem business_type;
        public ConfigInfo.ConfigItem credit_status;
    }

    /**
     * Typed as ConfigInfo.ConfigMap, so it does not hold the ConfigMap nested in this class.
     */
    public ConfigInfo.ConfigMap voMap;
}

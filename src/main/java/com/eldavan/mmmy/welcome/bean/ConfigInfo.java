/*
 * Holds the configuration response. voMap groups the entries under fixed named fields, and each
 * entry is a ConfigItem pair of configType and configData strings. A separate Item type carries
 * key, value, memo, index, status and action strings. All fields are public and there are no
 * accessors.
 */
package com.eldavan.mmmy.welcome.bean;

import com.eldavan.mmmy.request.BaseBean;

public class ConfigInfo extends BaseBean {

    /**
     * Has no initializer, so it is null unless something assigns it; check it before reaching into
     * any entry.
     */
    public ConfigMap voMap;

    /**
     * One field per configuration entry, each with no initializer, so an entry that is never
     * assigned stays null even though ConfigItem itself starts with empty strings. Java names are
     * case-sensitive, so pairs such as LOAN_TYPE and loan_type, householdType and household_type,
     * or isLoan and is_loan are separate fields with separate values.
     */
    public static class ConfigMap {
        public ConfigItem householdType;
        public ConfigItem liability;
        public ConfigItem qq;
        public ConfigItem LOAN_TYPE;
        public ConfigItem profession_type;
        public ConfigItem social_yes;
        public ConfigItem BONUS;
        public ConfigItem social_ins_status;
        public ConfigItem own_manage_life_time;
        public ConfigItem company_position;
        public ConfigItem BILL_HEADER_HIDE;
        public ConfigItem LOAN_INTEREST_SELECT;
        public ConfigItem relationShip;
        public ConfigItem AD_PRODUCT_LOGO_ICON;
        public ConfigItem credit_status;
        public ConfigItem marriageStatus;
        public ConfigItem sole_manage_life_time;
        public ConfigItem provide_credit;
        public ConfigItem LOAN_FUND_INTEREST;
        public ConfigItem housing_fund_status;
        public ConfigItem workSoleInfo;
        public ConfigItem workEnterpriseInfo;
        public ConfigItem INDEX_FOOTER_HIDE;
        public ConfigItem RISK_X_MENU_2;
        public ConfigItem RISK_X_MENU_3;
        public ConfigItem work_age;
        public ConfigItem RISK_O_ICON;
        public ConfigItem RISK_X_MENU_1;
        public ConfigItem workOfficeInfo;
        public ConfigItem degree;
        public ConfigItem RISK_O_MENU_1;
        public ConfigItem RISK_O_MENU_3;
        public ConfigItem user_position;
        public ConfigItem revenue_area;
        public ConfigItem loan_type;
        public ConfigItem BILL_BANK_LOGO_PATH;
        public ConfigItem BILL_BANK_INST;
        public ConfigItem is_loan_yes;
        public ConfigItem RISK_O_MENU_2;
        public ConfigItem AD_GO_SDK;
        public ConfigItem INDEX_ICON;
        public ConfigItem sensitiveWords;
        public ConfigItem INDEX_TODAY;
        public ConfigItem company_type;
        public ConfigItem creditInfo;
        public ConfigItem revenueSource;
        public ConfigItem pay_day;
        public ConfigItem TOOL_ICON;
        public ConfigItem isLoan;
        public ConfigItem otherLoanAmount;
        public ConfigItem workStudentInfo;
        public ConfigItem workFreeInfo;
        public ConfigItem provide_credit_yes;
        public ConfigItem SAVE_INTEREST;
        public ConfigItem car_info_yes;
        public ConfigItem loan_use;
        public ConfigItem familyInfo;
        public ConfigItem MAIN_PRODUCT_LOGO_ICON;
        public ConfigItem is_loan;
        public ConfigItem LOAN_STAGE;
        public ConfigItem LOAN_REFUND_TYPE;
        public ConfigItem BILL_HEADER_SHOW;
        public ConfigItem car_status;
        public ConfigItem house_type;
        public ConfigItem INDEX_HOT_INTRO;
        public ConfigItem revenue_source;
        public ConfigItem LOAN_INTEREST;
        public ConfigItem INDEX_ACTIVE_ICON;
        public ConfigItem BILL_LOAN_INST;
        public ConfigItem pay_type;
        public ConfigItem RISK_O_MENU_AMT;
        public ConfigItem RISK_O_MENU_AMT_S;
        public ConfigItem BILL_TYPE;
        public ConfigItem household_type;
        public ConfigItem INDEX_HOT;
        public ConfigItem RISK_B_ICON;
        public ConfigItem RISK_X_MENU_AMT;
        public ConfigItem RISK_X_MENU_AMT_S;
        public ConfigItem INDEX_ACTIVE_ICON_HREF;
        public ConfigItem housing_fund_yes;
        public ConfigItem SAVE_STAGE;
        public ConfigItem order_status_process;
        public ConfigItem INDEX_TODAY_INTRO;
        public ConfigItem business_type;
        public ConfigItem house_status;
        public ConfigItem house_info;

    }

    /**
     * Both strings start as empty strings, so code holding a ConfigItem can read them without a
     * null check unless they are later set to null.
     */
    public static class ConfigItem {
        public String configType = "";
        public String configData = "";
    }

    /**
     * Nine public string fields, with no methods besides the constructor.
     */
    public static class Item {
        public String afterStatus;
        public String index;
        public String nextActionName;
        public String key;
        public String value;
        public String memo;
        public String nextActionCode;
        public String beforeStatus;
        public String nextActionLink;

        /**
         * Only index, key, memo and value start empty; afterStatus, beforeStatus and the three
         * nextAction fields stay null, so check those before use.
         */
        public Item() {
            this.index = "";
            this.key = "";
            this.memo = "";
            this.value = "";
        }
    }
}

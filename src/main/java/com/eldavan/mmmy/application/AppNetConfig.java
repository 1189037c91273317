/*
 * Holds the fixed addresses of the static web pages the app opens (registration agreement, help,
 * risk help, power of attorney, privacy, about) and one shared table of operation names sent to
 * the wireless back end. The page addresses are compile-time constants. The operation names are
 * instance fields of FMWirelessAPI, read through the single static instance as
 * AppNetConfig.wirelessApi.name. Each field ending in Alt holds the same string as its unsuffixed
 * twin, so either name sends the same operation.
 */
package com.eldavan.mmmy.application;

public class AppNetConfig {
    public static final String registerAgreementUrl="http://image.app.example/registe_agreement.html";
    public static final String helpUrl="http://image.app.example/help.htm";
    public static final String riskHelpUrl="http://image.app.example/help_risk_o.htm";
    public static final String powerOfAttorneyUrl="http://image.app.example/power_of_attorney.html";
    public static final String privacyUrl="http://image.app.example/privacy.html";
    public static final String aboutUrl="http://image.app.example/about.html";

    /**
     * Its fields are public and not final, so code holding wirelessApi can reassign a name, and
     * every later reader in the process sees the change.
     */
    public static class FMWirelessAPI {
        public String queryAppVersions = "queryAppVersions";
        public String configSetting = "configSetting";
        public String memberShowVersion = "memberShowVersion";
        public String loanHouse = "loanHouse";
        public String saveMoney = "saveMoney";
        public String getBonus = "getBonus";
        public String loanHouseRemain = "loanHouseRemain";

        public String riskApply = "riskApply";
        public String riskCheck = "riskCheck";
        public String riskPay = "riskPay";

        public String riskResult = "riskResult";

        public String riskOrderQuery = "riskOrderQuery";

        /**
         * Same value as riskOrderQuery, so both fields send one operation.
         */
        public String riskOrderQueryAlt = "riskOrderQuery";

        public String riskAdvance = "riskAdvance";

        public String memberRegister = "memberRegister";
        public String sendMobileAuthCode = "sendMobileAuthCode";
        public String index = "index";
        public String batchMore = "batchMore";
        /**
         * The value is written with an underscore while the field name is camel case, so callers
         * must send the string value, not the field name.
         */
        public String litemIndex = "litem_index";
        public String productQuery = "productQuery";
        public String memberInfo = "memberInfo";
        public String productById = "productById";
        public String createAnswer = "createAnswer";
        public String getMemberBills = "getMemberBills";
        public String createMemberBill = "createMemberBill";
        /**
         * Same value as productQuery.
         */
        public String productQueryAlt = "productQuery";
        public String userInfoConfig = "userInfoConfig";
        public String saveUserInfo = "saveUserInfo";
        public String orderQuery = "orderQuery";
        public String memberInfoModify = "memberInfoModify";
        public String dcBindCard = "dcBindCard";
        public String queryInst = "queryInst";

        public String operatorVerifyAdvance= "operatorVerifyAdvance";
        public String operatorVerify= "operatorVerify";
        public String productTest= "productTest";

        /**
         * Same value as saveUserInfo.
         */
        public String saveUserInfoAlt = "saveUserInfo";
        public String orderOne = "orderOne";
        public String apply = "apply";
        public String repayPlan = "repayPlan";
        public String contactQuery = "contactQuery";
        public String upload = "upload";

        public String repayApply ="repayApply";

        public String confirm= "confirm";
        public String faceReq = "faceReq";
        public String faceBizToken = "faceBizToken";
        public String unionLogin =  "unionLogin";
        public String saveOperateLog = "saveOperateLog";
        public String queryLayout =  "queryLayout";
    }

    /**
     * The one shared instance; because the names are instance fields, every lookup goes through
     * this object.
     */
    public static FMWirelessAPI wirelessApi = new FMWirelessAPI();

}

/*
 * Looks up option lists in a ConfigInfo by matching a requested config type against the configType
 * of each named entry in configInfo.voMap, tested one after another in a fixed order.
 * getConfigOption decodes the matching entry's configData JSON into a List<IndexItem>, while
 * getProfessionTypeConfig hands back the matching configData text unchanged and leaves any parsing
 * to the caller. Both methods are static, keep no state and only read the ConfigInfo passed in, so
 * they can be called in any order and any number of times. Both return null when no entry matches,
 * and the ten entries from car_info_yes through house_info are searched by both methods.
 */
package com.eldavan.mmmy.center.otherInfoWidget.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.eldavan.mmmy.center.otherInfoWidget.IndexItem;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

import java.util.List;

/**
 * Has no fields, so every result depends only on the ConfigInfo and the type string passed to a
 * call.
 */
public class OtherInfoConfigManager {

    /**
     * Empty public constructor; no setup is needed before calling the static methods, which do not
     * use an instance.
     */
    public OtherInfoConfigManager() {
    }

    /**
     * Finds the entry of configInfo.voMap whose configType equals the given configType and hands
     * its configData to JSON.parseObject as a List<IndexItem>. Entries are tried in the fixed order below
     * and the first match wins. If two entries carry the same configType, only the earlier one is
     * ever returned, so reordering the branches changes the result in that case.
     */
    public static List<IndexItem> getConfigOption(ConfigInfo configInfo, String configType) {
        // configInfo and configInfo.voMap must both be non-null, because this first test reads
        // voMap.company_type with no check and would throw NullPointerException. Each entry is
        // tested in three steps: entry non-null, its configType non-null, then equals. A missing
        // entry or one without a type is therefore skipped instead of failing. equals is called on
        // the entry's own configType, so a null argument is allowed: String.equals(null) is false,
        // nothing matches, and the method falls through to null.
        if (configInfo.voMap.company_type != null && configInfo.voMap.company_type.configType != null && configInfo.voMap.company_type.configType.equals(configType)) {
            // The anonymous TypeReference subclass keeps the generic type List<IndexItem>
            // available at runtime, so the parser builds IndexItem elements rather than generic
            // maps. The empty Feature array adds no parser options beyond the defaults. configData
            // is parsed again on every call and nothing is cached. There is no try block, so a
            // parse failure on malformed configData propagates to the caller.
            return JSON.parseObject(configInfo.voMap.company_type.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.user_position != null && configInfo.voMap.user_position.configType != null && configInfo.voMap.user_position.configType.equals(configType)) {
            // Every branch repeats the same three-step guard on a different voMap field. Adding an
            // entry means adding one more else-if with that guard, placed according to the
            // priority it should have if its type string could also appear on another entry.
            return JSON.parseObject(configInfo.voMap.user_position.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.BILL_BANK_INST != null && configInfo.voMap.BILL_BANK_INST.configType != null && configInfo.voMap.BILL_BANK_INST.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.BILL_BANK_INST.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.own_manage_life_time != null && configInfo.voMap.own_manage_life_time.configType != null && configInfo.voMap.own_manage_life_time.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.own_manage_life_time.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.LOAN_TYPE != null && configInfo.voMap.LOAN_TYPE.configType != null && configInfo.voMap.LOAN_TYPE.configType.equals(configType)) {
            // LOAN_TYPE and the later loan_type are separate fields, and String.equals is
            // case-sensitive, so each is compared on its own configType. For example, if both held
            // the same type string, a call with that string would return LOAN_TYPE's list, and the
            // loan_type branch would never be reached.
            return JSON.parseObject(configInfo.voMap.LOAN_TYPE.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.LOAN_REFUND_TYPE != null && configInfo.voMap.LOAN_REFUND_TYPE.configType != null && configInfo.voMap.LOAN_REFUND_TYPE.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.LOAN_REFUND_TYPE.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.revenue_source != null && configInfo.voMap.revenue_source.configType != null && configInfo.voMap.revenue_source.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.revenue_source.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.LOAN_FUND_INTEREST != null && configInfo.voMap.LOAN_FUND_INTEREST.configType != null && configInfo.voMap.LOAN_FUND_INTEREST.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.LOAN_FUND_INTEREST.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.degree != null && configInfo.voMap.degree.configType != null && configInfo.voMap.degree.configType.equals(configType)) {
            // Worked trace: a call with the type held by degree first fails the tests on the eight
            // entries before it, at most three checks each, and only then parses degree's
            // configData. Lookup cost grows with an entry's position in the chain.
            return JSON.parseObject(configInfo.voMap.degree.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.loan_use != null && configInfo.voMap.loan_use.configType != null && configInfo.voMap.loan_use.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.loan_use.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.LOAN_INTEREST != null && configInfo.voMap.LOAN_INTEREST.configType != null && configInfo.voMap.LOAN_INTEREST.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.LOAN_INTEREST.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.BILL_TYPE != null && configInfo.voMap.BILL_TYPE.configType != null && configInfo.voMap.BILL_TYPE.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.BILL_TYPE.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.BONUS != null && configInfo.voMap.BONUS.configType != null && configInfo.voMap.BONUS.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.BONUS.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.profession_type != null && configInfo.voMap.profession_type.configType != null && configInfo.voMap.profession_type.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.profession_type.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.company_position != null && configInfo.voMap.company_position.configType != null && configInfo.voMap.company_position.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.company_position.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.revenue_area != null && configInfo.voMap.revenue_area.configType != null && configInfo.voMap.revenue_area.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.revenue_area.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.sole_manage_life_time != null && configInfo.voMap.sole_manage_life_time.configType != null && configInfo.voMap.sole_manage_life_time.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.sole_manage_life_time.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.work_age != null && configInfo.voMap.work_age.configType != null && configInfo.voMap.work_age.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.work_age.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.LOAN_INTEREST_SELECT != null && configInfo.voMap.LOAN_INTEREST_SELECT.configType != null && configInfo.voMap.LOAN_INTEREST_SELECT.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.LOAN_INTEREST_SELECT.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.business_type != null && configInfo.voMap.business_type.configType != null && configInfo.voMap.business_type.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.business_type.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.BILL_LOAN_INST != null && configInfo.voMap.BILL_LOAN_INST.configType != null && configInfo.voMap.BILL_LOAN_INST.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.BILL_LOAN_INST.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.pay_type != null && configInfo.voMap.pay_type.configType != null && configInfo.voMap.pay_type.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.pay_type.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.house_type != null && configInfo.voMap.house_type.configType != null && configInfo.voMap.house_type.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.house_type.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.LOAN_STAGE != null && configInfo.voMap.LOAN_STAGE.configType != null && configInfo.voMap.LOAN_STAGE.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.LOAN_STAGE.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.marriageStatus != null && configInfo.voMap.marriageStatus.configType != null && configInfo.voMap.marriageStatus.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.marriageStatus.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.household_type != null && configInfo.voMap.household_type.configType != null && configInfo.voMap.household_type.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.household_type.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.credit_status != null && configInfo.voMap.credit_status.configType != null && configInfo.voMap.credit_status.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.credit_status.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.car_status != null && configInfo.voMap.car_status.configType != null && configInfo.voMap.car_status.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.car_status.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.loan_type != null && configInfo.voMap.loan_type.configType != null && configInfo.voMap.loan_type.configType.equals(configType)) {
            // Reached only when none of the earlier entries, LOAN_TYPE included, matched the
            // requested type.
            return JSON.parseObject(configInfo.voMap.loan_type.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.house_status != null && configInfo.voMap.house_status.configType != null && configInfo.voMap.house_status.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.house_status.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.pay_day != null && configInfo.voMap.pay_day.configType != null && configInfo.voMap.pay_day.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.pay_day.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.car_info_yes != null && configInfo.voMap.car_info_yes.configType != null && configInfo.voMap.car_info_yes.configType.equals(configType)) {
            // From car_info_yes through house_info, the entries are the same ten that
            // getProfessionTypeConfig tests, in the same order. A type held by one of them yields
            // a parsed list here and the raw configData text there.
            return JSON.parseObject(configInfo.voMap.car_info_yes.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.social_ins_status != null && configInfo.voMap.social_ins_status.configType != null && configInfo.voMap.social_ins_status.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.social_ins_status.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.social_yes != null && configInfo.voMap.social_yes.configType != null && configInfo.voMap.social_yes.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.social_yes.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.is_loan != null && configInfo.voMap.is_loan.configType != null && configInfo.voMap.is_loan.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.is_loan.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.is_loan_yes != null && configInfo.voMap.is_loan_yes.configType != null && configInfo.voMap.is_loan_yes.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.is_loan_yes.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.provide_credit != null && configInfo.voMap.provide_credit.configType != null && configInfo.voMap.provide_credit.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.provide_credit.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.provide_credit_yes != null && configInfo.voMap.provide_credit_yes.configType != null && configInfo.voMap.provide_credit_yes.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.provide_credit_yes.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.housing_fund_status != null && configInfo.voMap.housing_fund_status.configType != null && configInfo.voMap.housing_fund_status.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.housing_fund_status.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.housing_fund_yes != null && configInfo.voMap.housing_fund_yes.configType != null && configInfo.voMap.housing_fund_yes.configType.equals(configType)) {
            return JSON.parseObject(configInfo.voMap.housing_fund_yes.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else if (configInfo.voMap.house_info != null && configInfo.voMap.house_info.configType != null && configInfo.voMap.house_info.configType.equals(configType)) {
            // house_info is the last entry tested. Entries such as workOfficeInfo, which only
            // getProfessionTypeConfig tests, are never reached here, so asking for their type
            // returns null.
            return JSON.parseObject(configInfo.voMap.house_info.configData, new TypeReference<List<IndexItem>>() {
            }, new Feature[0]);
        } else {
            // Means no entry matched, which includes the case of a null configType. Callers must
            // check for null before iterating the result.
            return null;
        }
    }

    /**
     * Uses the same ordered first-match search as getConfigOption, but over a different list of
     * entries that begins with the five work entries, and returns configData without parsing it.
     * Since no JSON is decoded here, malformed data cannot make this method throw; the text goes
     * to the caller exactly as stored.
     */
    public static String getProfessionTypeConfig(ConfigInfo configInfo, String configType) {//获取配置
        // As in getConfigOption, configInfo and voMap must be non-null, and a null configType
        // matches no entry, so the call ends at the final null.
        if (configInfo.voMap.workOfficeInfo != null && configInfo.voMap.workOfficeInfo.configType != null && configInfo.voMap.workOfficeInfo.configType.equals(configType)) {
            // The stored string is returned as it is. A matched entry whose configData is null
            // therefore also yields null, and the caller cannot tell that result apart from no
            // match.
            return configInfo.voMap.workOfficeInfo.configData;
        } else if (configInfo.voMap.workEnterpriseInfo != null && configInfo.voMap.workEnterpriseInfo.configType != null && configInfo.voMap.workEnterpriseInfo.configType.equals(configType)) {
            return configInfo.voMap.workEnterpriseInfo.configData;
        } else if (configInfo.voMap.workSoleInfo != null && configInfo.voMap.workSoleInfo.configType != null && configInfo.voMap.workSoleInfo.configType.equals(configType)) {
            return configInfo.voMap.workSoleInfo.configData;
        } else if (configInfo.voMap.workStudentInfo != null && configInfo.voMap.workStudentInfo.configType != null && configInfo.voMap.workStudentInfo.configType.equals(configType)) {
            return configInfo.voMap.workStudentInfo.configData;
        } else if (configInfo.voMap.workFreeInfo != null && configInfo.voMap.workFreeInfo.configType != null && configInfo.voMap.workFreeInfo.configType.equals(configType)) {
            // workFreeInfo closes the group of work entries that only this method tests.
            return configInfo.voMap.workFreeInfo.configData;
        } else if (configInfo.voMap.car_info_yes != null && configInfo.voMap.car_info_yes.configType != null && configInfo.voMap.car_info_yes.configType.equals(configType)) {
            // From here on, the chain mirrors the tail of getConfigOption. If a work entry held
            // the same configType as one of these, the work entry would win, because it is tested
            // first.
            return configInfo.voMap.car_info_yes.configData;
        } else if (configInfo.voMap.social_ins_status != null && configInfo.voMap.social_ins_status.configType != null && configInfo.voMap.social_ins_status.configType.equals(configType)) {
            return configInfo.voMap.social_ins_status.configData;
        } else if (configInfo.voMap.social_yes != null && configInfo.voMap.social_yes.configType != null && configInfo.voMap.social_yes.configType.equals(configType)) {
            return configInfo.voMap.social_yes.configData;
        } else if (configInfo.voMap.is_loan != null && configInfo.voMap.is_loan.configType != null && configInfo.voMap.is_loan.configType.equals(configType)) {
            return configInfo.voMap.is_loan.configData;
        } else if (configInfo.voMap.is_loan_yes != null && configInfo.voMap.is_loan_yes.configType != null && configInfo.voMap.is_loan_yes.configType.equals(configType)) {
            return configInfo.voMap.is_loan_yes.configData;
        } else if (configInfo.voMap.provide_credit != null && configInfo.voMap.provide_credit.configType != null && configInfo.voMap.provide_credit.configType.equals(configType)) {
            return configInfo.voMap.provide_credit.configData;
        } else if (configInfo.voMap.provide_credit_yes != null && configInfo.voMap.provide_credit_yes.configType != null && configInfo.voMap.provide_credit_yes.configType.equals(configType)) {
            return configInfo.voMap.provide_credit_yes.configData;
        } else if (configInfo.voMap.housing_fund_status != null && configInfo.voMap.housing_fund_status.configType != null && configInfo.voMap.housing_fund_status.configType.equals(configType)) {
            return configInfo.voMap.housing_fund_status.configData;
        } else if (configInfo.voMap.housing_fund_yes != null && configInfo.voMap.housing_fund_yes.configType != null && configInfo.voMap.housing_fund_yes.configType.equals(configType)) {
            return configInfo.voMap.housing_fund_yes.configData;
        } else if (configInfo.voMap.house_info != null && configInfo.voMap.house_info.configType != null && configInfo.voMap.house_info.configType.equals(configType)) {
            return configInfo.voMap.house_info.configData;
        } else {
            // Reached when no entry matched. Entries tested only by getConfigOption, such as
            // company_type or degree, are not searched here, so their types also return null.
            return null;
        }
    }
}

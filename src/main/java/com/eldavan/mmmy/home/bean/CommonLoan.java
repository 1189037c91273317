/*
 * Serializable loan product record filled from the server and used for the home lists, the main
 * product and the ad product. Its fields are plain strings or flags, and helper methods parse them
 * only when asked, for display and for choosing a detail page. The parsed term and amount lists
 * are cached in private lists that fill on first use. Once a list is non-empty it is never
 * rebuilt, so later changes to terms, quotaMax or increaseRange are not reflected.
 */
package com.eldavan.mmmy.home.bean;

import android.text.TextUtils;

import com.eldavan.lib.base.utils.ExUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonLoan implements Serializable {
    /**
     * 提供方url
     */
    public String providerUrl;
    /**
     * 提供方图片
     */
    public String logoPath;
    /**
     * 借款产品id
     */
    public String productId;
    /**
     * 产品名称
     */
    public String name;
    /**
     * 撮要
     */
    public String describe;
    public String repayAmt;
    /**
     * 单个产品当前申请次数
     */
    public String applyCount;
    public String interestRate;
    /**
     * 利率单位
     */
    public String interestRateUnit;
    /**
     * 申请进度 百分比
     */
    public String applyProcess;
    /**
     * 成功率 百分比
     */
    public String successRate;
    /**
     * h5 button按钮显示文字
     */
    public String buttonName;
    /**
     * 详情文案
     */
    public String detail;
    /**
     * 扩展字段
     */
    public String extensions;
    public String chartsHexString;
    /**
     * 顺序
     */
    public String indexOrder;
    /**
     * 标记，H5，如果为H5则走h5接口 如果为UNION或者空走贷款联盟的接口
     * 如果为H5的话 是否显示详情页面（如果页面需要显示下个界面 显示详情页面在productActivity 否则显示在webView中）
     */
    public String checkInType;
    public boolean h5ShowDetail;

    public String contactMobile;
    public String memo;
    public String chartsDesc;

    public String terms;
    /**
     * 金额区间（最小）
     */
    public String quotaMin;
    /**
     * 金额区间（最大）
     */
    public String quotaMax;
    /**
     * 增幅
     */
    public String increaseRange;
    /**
     * 全名描述（金额最小-最大）
     */
    public String quotaDesc;
    public String commendationGrade;

    /**
     * Caches for getTermList and getSumList; a non-empty cache is returned unchanged on every
     * later call.
     */
    private List<String> mTermList = new ArrayList<>();
    private List<String> mSumList = new ArrayList<>();

    public List<String> getTermList() {
        if (!ExUtils.isEmpty(mTermList)) {
            return mTermList;
        }
        // Null or empty terms leaves the cache empty, so the next call tries to parse again.
        if (TextUtils.isEmpty(terms)) {
            return mTermList;
        }

        try {
            // Items stay raw strings in source order, so "3,6,12" gives ["3","6","12"]; nothing is
            // trimmed or parsed as a number.
            String[] termArray = terms.split(",");
            if (!ExUtils.isEmpty(termArray)) {
                Collections.addAll(mTermList, termArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTermList;
    }

    /**
     * Returns the last item of the term list, not the numerically largest: "3,6,12" gives "12",
     * and no terms gives an empty string.
     */
    public String getMaxTerm() {
        if (ExUtils.isEmpty(mTermList)) {
            getTermList();
        }
        if (mTermList.size() > 0) {
            return mTermList.get(mTermList.size() - 1);
        } else {
            return "";
        }
    }

    /**
     * 根据利率单位 返回利率期限类型
     * @return 1：日利率产品  2：月利率产品  3：年利率产品  -1：其他
     */
    public String getTermType() {
        // A null unit maps to "-1", the same as any unit not listed below.
        if (interestRateUnit == null) {
            return "-1";
        }
        switch (interestRateUnit) {
            case "天":
            case "日":
            case "日息":
                return "1";
            case "月":
            case "月息":
                return "2";
            case "年":
            case "年息":
                return "3";
            default:
                return "-1";
        }
    }

    /**
     * 根据利率单位 返回天、个月、年
     */
    public String getTermUnitByType() {
        // Builds on getTermType, so "日息" maps to "1" and then to "天"; an unknown unit gives an
        // empty string.
        switch (getTermType()) {
            case "1":
                return "天";
            case "2":
                return "个月";
            case "3":
                return "年";
            default:
                return "";
        }
    }

    public List<String> getSumList() {
        if (!ExUtils.isEmpty(mSumList)) {
            return mSumList;
        }
        // Missing bounds return the empty cached list, while a zero step or an unparsable number
        // returns null, so callers must handle both.
        if (TextUtils.isEmpty(quotaMax) || TextUtils.isEmpty(increaseRange)) {
            return mSumList;
        }

        float max;
        float delta;
        try {
            max = Float.parseFloat(quotaMax);
            delta = Float.parseFloat(increaseRange);
            if (delta == 0) {
                return null;
            }
            float st = delta;
            // Steps start at one increment and stop below max. For example, quotaMax "5000" with
            // increaseRange "1000" yields "1000.0", "2000.0", "3000.0" and "4000.0", and 5000
            // itself is left out.
            while (st < max) {
                mSumList.add(String.valueOf(st));
                st += delta;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        return mSumList;
    }

    public int getProgress() {
        if (TextUtils.isEmpty(applyProcess)) {
            return 0;
        }

        float progress = 0;
        try {
            // Strips every percent sign and truncates toward zero, so "85.6%" becomes 85; empty or
            // unparsable text gives 0.
            String valueText = applyProcess.replace("%", "");
            progress = Float.parseFloat(valueText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return (int) progress;
    }

    /**
     * 跳转 H5 显示
     */
    public boolean isH5Page() {
        // Exact, case-sensitive match, so a null or lower-case checkInType gives false.
        return TextUtils.equals(checkInType, "H5");
    }

    public boolean isUnionPage() {
        return TextUtils.equals(checkInType, "UNION");
    }
}

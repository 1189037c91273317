/*
 * Risk evaluation response. It holds average call count and cost, the credit level, number and
 * pass rate, an operator record, and a record of registry, loan, cheat and black-list counts. The
 * operator record holds monthly usage, monthly charges and frequent contacts. Numeric fields use
 * boxed types, so a value missing from the data stays null and must be checked before unboxing.
 */
package com.eldavan.mmmy.home.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

public class RiskResultInfo extends BaseBean {
    public Float avgCallCount;
    public Float avgCostMoney;
    public OperatorInfo riskOperatorEvaluationInfo;
    public String riskCreditLevel;
    public String riskCreditNum;
    public String riskCreditPassRate;
    public BlackInfo riskCreditInf;

    public static class OperatorInfo {
        public List<OperatorTime> monthusedinfos;
        public List<OperatorCharge> monthuseddetail;
        public List<OperatorConnect> commonlyconnectmobiles;
    }

    public static class OperatorTime {
        public String month = "";
        public Integer callcount;
        public Float costmoney;
        public Integer originatingcallcount;
        public Integer terminatingcallcount;
        public Integer calltime;
    }

    public static class OperatorCharge {
        public String month = "";
        public Integer callcount;
        public Float costmoney;
    }

    /**
     * Unlike the monthly records, contact counts and times are kept as strings that default to
     * empty.
     */
    public static class OperatorConnect {
        public String originatingcallcount = "";
        public String connecttime = "";
        public String connectcount = "";
        public String mobile = "";
        public String terminatingcallcount = "";
    }

    public static class BlackInfo {
        public Integer registryplatformrecord;
        public String mobile;
        public Integer loanrecord;
        public Integer cheatrecord;
        public Integer blackrecord;
    }
}

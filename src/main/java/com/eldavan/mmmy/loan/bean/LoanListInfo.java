package com.eldavan.mmmy.loan.bean;

import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

/**
 * description:分页贷款列表
 */
public class LoanListInfo extends BaseBean {
    // 是否有下一页
    public boolean hasNextPage;
    // 借款列表
    public List<CommonLoan> content;
}

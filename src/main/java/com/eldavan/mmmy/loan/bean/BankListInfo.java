/*
 * Response bean listing bank institutions; each BankItem carries a code, a name, an icon and a
 * title.
 */
package com.eldavan.mmmy.loan.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

/**
 * description:银行机构列表
 */
public class BankListInfo extends BaseBean{
    public List<BankItem> insts;

    public static class BankItem {
        public String code;
        public String name;
        public String icon;
        public String title;
    }
}

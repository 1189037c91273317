/*
 * Response bean for one page of strategy entries; StrategyModel copies hasNextPage into its
 * update.
 */
package com.eldavan.mmmy.bill.bean;

import com.eldavan.mmmy.request.BaseBean;

import java.util.List;

public class StrategyListInfo extends BaseBean {

  public List<StrategyItem> content;
  public boolean hasNextPage;

  public static class StrategyItem {

    public String name = "";
    public String describe = "";
    public String logoPath = "";
    public String providerUrl = "";
    /**
     * Unlike the string fields above, memo and applyCount have no defaults and may be null.
     */
    public String memo;
    public Integer applyCount;
  }
}

/*
 * Pages through recommended home items from the batchMore endpoint, with a fixed five items per
 * page.
 */
package com.eldavan.mmmy.home.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.home.bean.HomeInfo;
import com.eldavan.mmmy.request.BaseModel;

public class HomeRecommendModel extends BaseModel<HomeInfo> {
    private int pageNum;
    private static final int pageSize = 5;

    /**
     * 设置加载页码
     */
    public void setPage(int page) {
        // setPage stores the page and sends the request at once, so setPage(2) sends page=2 and
        // pageSize=5. pageNum stays 0 until it is first set.
        this.pageNum = page;
        request();
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.batchMore;
    }

    @Override
    protected void resetFields() {

    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        return params;
    }
}

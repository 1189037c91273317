package com.eldavan.mmmy.loan.bean;

import com.eldavan.mmmy.request.BaseBean;

/**
 * description:H5的实体类
 */

public class H5ProductBean extends BaseBean {
    // H5的Url
    public String url;
}

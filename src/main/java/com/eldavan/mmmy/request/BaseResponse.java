package com.eldavan.mmmy.request;

import com.alibaba.fastjson.JSON;

/**
 * 接口应答外壳 {code, message, data}；data 应为 JSON 对象。
 */
public class BaseResponse {
    public String code;
    public String message;
    public JSON data;
}

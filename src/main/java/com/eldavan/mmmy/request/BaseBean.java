package com.eldavan.mmmy.request;

/**
 * 接口返回的 data 对象的基类；XyRequest 把外层的 code 与 message 复制进来。
 */
public class BaseBean {
    public String code;
    public String message;
}

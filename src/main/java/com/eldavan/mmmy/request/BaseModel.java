package com.eldavan.mmmy.request;

import android.support.v4.util.ArrayMap;

import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.mmmy.application.AppEnvironment;

import java.lang.reflect.ParameterizedType;
import java.util.Observable;
import java.util.Observer;

/**
 * 一个接口的数据模型：请求 AppEnvironment 的接口地址 + getUrl() 给出的路径，应答 data 解析为 T，
 * 结果以 {@link UpdateInfo} 通知观察者（页面）。
 * 子类统一使用的名字：getUrl、fillParams、resetFields（最后一个观察者离开时清空字段）、
 * request（按当前字段发起请求）、newBuilder / sendRequest（自定义请求时）、onSuccess / onFailure、dispatchUpdate。
 */
public abstract class BaseModel<T> extends Observable {

    @SuppressWarnings("unchecked")
    private final Class<T> responseClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    /**
     * 接口路径（AppNetConfig.wirelessApi 中的名字）。
     */
    protected abstract String getUrl();

    /**
     * 本接口的参数。
     */
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        return params;
    }

    /**
     * 清空请求字段。
     */
    protected void resetFields() {
    }

    public void request() {
        sendRequest(newBuilder());
    }

    /**
     * 指向本接口、解析为 T、结果回到 onSuccess / onFailure 的请求构造器。
     */
    protected XyRequest.Builder newBuilder() {
        XyRequest.Builder builder = new XyRequest.Builder(AppEnvironment.getApiUrl(getUrl()));
        builder.setResponseClass(responseClass);
        builder.setCallback(new ResponseCallback<T>() {
            @Override
            public void onSuccess(int requestId, T data) {
                BaseModel.this.onSuccess(requestId, data);
            }

            @Override
            public void onFailure(int requestId, String code, String message) {
                BaseModel.this.onFailure(requestId, code, message);
            }
        });
        return builder;
    }

    /**
     * 以 fillParams 给出的参数发出请求。
     */
    protected void sendRequest(XyRequest.Builder builder) {
        builder.setParams(fillParams(new ArrayMap<String, Object>()));
        builder.build().execute();
    }

    protected void onSuccess(int requestId, T data) {
        dispatchUpdate(new UpdateInfo(requestId, data));
    }

    protected void onFailure(int requestId, String code, String message) {
        dispatchUpdate(new UpdateInfo(requestId, code, message));
    }

    protected void dispatchUpdate(UpdateInfo info) {
        setChanged();
        notifyObservers(info);
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
        if (countObservers() == 0) {
            resetFields();
        }
    }

    /**
     * 一次请求的结果。requestType 为请求号（构造时传入，个别模型另行设置）；
     * 失败时 success 为 false，code 与 message 为错误码与提示。
     */
    public static class UpdateInfo {
        public boolean success;
        public int requestType;
        public Object data;
        public String code;
        public String message;
        /** 分页：本次是否为加载更多、是否还有下一页。 */
        public boolean isLoadMore;
        public boolean hasNextPage;
        /** 模型随结果带回的请求参数。 */
        public Object extra;
        public Object tag;
        public String tradeOrderNo;
        public boolean flag;
        public boolean flagTwo;
        public int imgType;

        public UpdateInfo(int requestType, Object data) {
            this.success = true;
            this.requestType = requestType;
            this.data = data;
        }

        public UpdateInfo(int requestType, String code, String message) {
            this.success = false;
            this.requestType = requestType;
            this.code = code;
            this.message = message;
        }
    }
}

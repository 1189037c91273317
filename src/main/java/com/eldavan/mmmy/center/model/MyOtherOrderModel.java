/*
 * Loads pages of the member's orders from riskOrderQueryAlt, ten per page, parsed into
 * MyOtherOrderInfo. load sets the page and tags the request with -10 for load-more or 0 for
 * refresh. onSuccess and onFailure use that id to mark the dispatched UpdateInfo as load-more or
 * not.
 */
package com.eldavan.mmmy.center.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.center.bean.MyOtherOrderInfo;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

public class MyOtherOrderModel extends BaseModel<MyOtherOrderInfo> {
    /**
     * Request id that marks a load-more. Any other id is treated as a refresh.
     */
    private static final int loadMoreCode = -10;
    private static final int pageSize = 10;
    private int page = 1;

    public void load(boolean isLoadMore) {
        // The page advances before the request, for example from 2 to 3, and a failed load-more
        // steps it back. A refresh goes back to page 1.
        this.page = isLoadMore ? page + 1 : 1;
        XyRequest.Builder builder = newBuilder();
        builder.setRequestId(isLoadMore ? loadMoreCode : 0);
        sendRequest(builder);
    }

    @Override
    protected void onSuccess(int requestId, MyOtherOrderInfo info) {
        UpdateInfo updateInfo = new UpdateInfo(requestId, info);
        // hasNextPage is copied only when info is non-null. Otherwise the UpdateInfo keeps its
        // default.
        updateInfo.isLoadMore = requestId == loadMoreCode;
        if (info != null) {
            updateInfo.hasNextPage = info.hasNextPage;
        }
        dispatchUpdate(updateInfo);
    }

    @Override
    protected void onFailure(int requestId, String code, String message) {
        UpdateInfo updateInfo = new UpdateInfo(requestId, code, message);
        updateInfo.isLoadMore = requestId == loadMoreCode;
        // The page > 1 guard keeps page from falling below 1.
        if (updateInfo.isLoadMore && page > 1) {
            page--;
        }
        dispatchUpdate(updateInfo);
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.riskOrderQueryAlt;
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("page", page);
        params.put("pageSize", pageSize);
        // memberId is read from AppAdminUser each time the parameters are filled.
        params.put("memberId", AppAdminUser.getInstance().getMemberId());
        return params;
    }

    @Override
    protected void resetFields() {

    }
}

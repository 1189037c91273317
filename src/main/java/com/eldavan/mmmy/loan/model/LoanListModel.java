/*
 * Loads a paged product list, filtered by tag, config and provider under the fixed type code
 * LITEM. loadList updates the page counter and filters before sending. The overridden handlers
 * mark whether each update is a load-more, and after a failed load-more they step the counter back
 * so the next attempt asks for the same page.
 */
package com.eldavan.mmmy.loan.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.loan.bean.LoanListInfo;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

public class LoanListModel extends BaseModel<LoanListInfo> {
    private static final int PAGE_SIZE = 10;

    /**
     * Request id that marks a load-more, while a fresh load uses 0. Both handlers compare reqId
     * against it.
     */
    private static final int LOAD_MORE = -10;

    private String tagId;
    private String configId;
    private String providerId;

    private int pageNo = 1;

    public void loadList(boolean isLoadMore, String tagId, String configId, String providerId) {
        // A fresh load resets to page 1, and a load-more advances the page, for example from 2 to
        // 3.
        pageNo = isLoadMore ? pageNo + 1 : 1;
        this.tagId = tagId;
        this.configId = configId;
        this.providerId = providerId;

        XyRequest.Builder builder = newBuilder();
        builder.setRequestId(isLoadMore ? LOAD_MORE : 0);
        sendRequest(builder);
    }

    @Override
    protected void onSuccess(int reqId, LoanListInfo data) {
        UpdateInfo info = new UpdateInfo(reqId, data);
        info.isLoadMore = (reqId == LOAD_MORE);
        // hasNextPage is copied only when a body came back. Otherwise it keeps UpdateInfo's
        // default.
        if (data != null) {
            info.hasNextPage = data.hasNextPage;
        }
        dispatchUpdate(info);
    }

    @Override
    protected void onFailure(int reqId, String code, String message) {
        UpdateInfo info = new UpdateInfo(reqId, code, message);
        info.isLoadMore = (reqId == LOAD_MORE);
        // Undoes the increment from loadList. A failed request for page 3 leaves pageNo at 2, so
        // the retry asks for page 3 again, and the pageNo > 1 check keeps it from dropping below
        // 1.
        if (info.isLoadMore && pageNo > 1) {
            pageNo--;
        }
        dispatchUpdate(info);
    }

    @Override
    protected String getUrl() {
        return AppNetConfig.wirelessApi.productQuery;
    }

    @Override
    protected void resetFields() {
        tagId = "";
        configId = "";
        providerId = "";
    }

    @Override
    protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
        params.put("typeCode", "LITEM");
        params.put("tagId", tagId);
        params.put("configId", configId);
        params.put("providerId", providerId);
        params.put("page", pageNo);
        params.put("pageSize", PAGE_SIZE);
        return params;
    }
}

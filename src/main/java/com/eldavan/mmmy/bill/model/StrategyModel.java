/*
 * Pages through the strategy list. requestPage sets the page number, tags the request with
 * LOAD_MORE or 0, and fillParams sends that page with a fixed size of 10. Both callbacks wrap the
 * reply in an UpdateInfo marked with whether it was a load-more reply before dispatching it.
 */
package com.eldavan.mmmy.bill.model;

import android.support.v4.util.ArrayMap;

import com.eldavan.mmmy.application.AppNetConfig;
import com.eldavan.mmmy.bill.bean.StrategyListInfo;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.request.XyRequest;

public class StrategyModel extends BaseModel<StrategyListInfo> {
  /**
   * Request id that marks load-more replies so onSuccess and onFailure can tell them apart.
   */
  private static final int LOAD_MORE = -10;

  // 每页显示数量。
  private static final int PAGE_SIZE = 10;
  // 请求页数。
  private int page = 1;

  public void requestPage(boolean loadMore) {
    // Example: after pages 1 and 2, a refresh resets to 1 and a load-more asks for 3.
    page = loadMore ? page + 1 : 1;

    XyRequest.Builder builder = newBuilder();
    builder.setRequestId(loadMore ? LOAD_MORE : 0);
    sendRequest(builder);
  }

  @Override
  protected void onSuccess(int reqCode, StrategyListInfo result) {
    UpdateInfo updateInfo = new UpdateInfo(reqCode, result);
    updateInfo.isLoadMore = reqCode == LOAD_MORE;
    // 设置是否有下一页
    if (result != null) {
      updateInfo.hasNextPage = result.hasNextPage;
    }

    dispatchUpdate(updateInfo);
  }

  @Override
  protected void onFailure(int reqCode, String code, String message) {
    UpdateInfo updateInfo = new UpdateInfo(reqCode, code, message);
    updateInfo.isLoadMore = reqCode == LOAD_MORE;
    // A failed load-more steps back so the next attempt retries the same page; page 3 failing
    // returns to 2.
    if (updateInfo.isLoadMore && page > 1) {
      page--;
    }
    dispatchUpdate(updateInfo);
  }

  @Override
  protected String getUrl() {
    return AppNetConfig.wirelessApi.productQueryAlt;
  }

  @Override
  protected ArrayMap<String, Object> fillParams(ArrayMap<String, Object> params) {
    params.put("page", page);
    params.put("pageSize", PAGE_SIZE);
    return params;
  }

  @Override
  protected void resetFields() {

  }
}

/*
 * Shows a paged list of strategy entries and opens an entry's provider page in XyWebActivity when
 * it is tapped. Pull-down and the first lazy load request page one through StrategyModel, while
 * the adapter's load-more callback asks for the next page. update passes each page to the adapter
 * together with the load-more and next-page flags that StrategyModel set on the result.
 */
package com.eldavan.mmmy.bill.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.planet.walletx.R;
import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.lib.widget.ptr.PullToRefreshRecyclerView;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.bill.adapter.BillStrategyAdapter;
import com.eldavan.mmmy.bill.bean.StrategyListInfo;
import com.eldavan.mmmy.bill.model.StrategyModel;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

/**
 * 账单攻略。
 */

public class BillStrategyFragment extends XyBaseFragment {
  public PullToRefreshRecyclerView refreshLayout;
  private RecyclerView recyclerView;

  private StrategyModel strategyModel;
  private BillStrategyAdapter adapter;

  public static BillStrategyFragment newInstance() {
    return new BillStrategyFragment();
  }

  @Override
  protected void bindModels(List<BaseModel> models) {
    super.bindModels(models);
    strategyModel = new StrategyModel();
    models.add(strategyModel);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_bill_strategy;
  }

  @Override
  protected void initViews(View contentView) {
    refreshLayout = (PullToRefreshRecyclerView)
        contentView.findViewById(R.id.ptr_list);

    refreshLayout.setOnRefreshListener(
        new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
          @Override
          public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // 用户手动下拉刷新数据
            loadPage(false);
          }
        });

    recyclerView = refreshLayout.getRefreshableView();
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setHasFixedSize(true);

    adapter = new BillStrategyAdapter(getActivity());
    adapter.setOnItemClickListener(new BillStrategyAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int pos, final StrategyListInfo.StrategyItem item) {
        // Entries without a provider URL ignore taps.
        if (!TextUtils.isEmpty(item.providerUrl)) {
          XyWebActivity.startPage(
              getActivity(),
              item.providerUrl,
              item.name);
        }
      }
    });
    adapter.setOnLoadMoreListener(new BillStrategyAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // 分页加载
        loadPage(true);
      }
    });

    recyclerView.setAdapter(adapter);
  }

  @Override
  protected void onLazyLoad() {
    super.onLazyLoad();

    // Only lazy load makes the first request; unlike the bill list, resuming does not reload.
    loadPage(false);
  }

  @Override
  public void update(Observable o, Object arg) {
    super.update(o, arg);

    // Failed replies still end both indicators but leave the items as they are; for a failed
    // load-more StrategyModel has already stepped its page number back.
    if (strategyModel == o) {
      hideLoading();
      refreshLayout.onRefreshComplete();

      // 更新攻略列表
      BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
      if (updateInfo.success && updateInfo.data != null) {
        StrategyListInfo strategyInfo = (StrategyListInfo) updateInfo.data;
        adapter.setItems(strategyInfo.content,
            updateInfo.isLoadMore, updateInfo.hasNextPage);
      }
    }
  }

  /**
   * false restarts at page one and shows the loading indicator; true asks for the next page
   * without it.
   */
  private void loadPage(boolean isPaging) {
    if (!isPaging) {
      showLoading();
    }

    strategyModel.requestPage(isPaging);
  }
}

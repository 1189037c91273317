/*
 * Shows a loan calculation result under two tabs, one for each repayment method code ("1" and
 * "2"). The parameters and first result arrive in the Intent, and the result is cached in the tab
 * that matches params.mRefundType. Picking the other tab shows its cached result or, if none
 * exists yet, sends a new request with the same parameters and that tab's code. update() files
 * each reply by the refund type in its extra and shows it only if that tab is still checked.
 * showResult fits three summary figures into itemWidth and fills the monthly list.
 */
package com.eldavan.mmmy.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.adapter.HouseAdapter;
import com.eldavan.mmmy.tools.bean.HouseInfo;
import com.eldavan.mmmy.tools.bean.HouseParams;
import com.eldavan.mmmy.tools.model.HouseModel;

import java.math.BigDecimal;
import java.util.List;
import java.util.Observable;

/**
 * 类描述：房贷计算--显示结果
 */
public class HouseResultActivity extends XyBaseActivity {

  /**
   * Intent keys; both values are put as Serializable extras by start and read back in initData.
   */
  private static final String EXTRA_PARAMS = "arg_params";
  private static final String EXTRA_RESULT = "arg_result";

  private static final int TAB_FIRST = 0;
  private static final int TAB_SECOND = 1;

  private HouseModel houseModel;
  private HouseParams params;
  /**
   * Per-tab caches for repayment codes "1" and "2"; a null value makes a tab click send a request
   * instead of redrawing.
   */
  private HouseInfo firstResult;
  private HouseInfo secondResult;
  private HouseInfo initialResult;
  private int currentTab = TAB_FIRST;

  private int itemWidth;// 底部item宽
  public CheckedTextView firstTab;
  public CheckedTextView secondTab;
  public TextView monthPayText;
  public TextView interestPayText;
  public TextView totalPayText;

  private HouseAdapter adapter;
  public RecyclerView recyclerView;

  public static void start(Activity activity, HouseParams params, HouseInfo houseInfo) {
    Intent intent = new Intent(activity, HouseResultActivity.class);
    intent.putExtra(EXTRA_PARAMS, params);
    intent.putExtra(EXTRA_RESULT, houseInfo);
    activity.startActivity(intent);
  }

  @Override
  protected void bindModels(List<BaseModel> models) {
    super.bindModels(models);
    houseModel = new HouseModel();
    models.add(houseModel);
  }

  @Override
  protected void initData(Bundle savedInstanceState, Intent intent) {
    super.initData(savedInstanceState, intent);
    params = (HouseParams) intent.getSerializableExtra(EXTRA_PARAMS);
    initialResult = (HouseInfo) intent.getSerializableExtra(EXTRA_RESULT);
  }

  @Override
  protected void initNavigation(ExNavigation exNavigation) {
    super.initNavigation(exNavigation);
    exNavigation.setTitle(R.string.house_result_title);
  }

  @Override
  protected void initViews() {
    firstTab = (CheckedTextView) findViewById(R.id.ctv_tab1);
    secondTab = (CheckedTextView) findViewById(R.id.ctv_tab2);
    monthPayText = (TextView) findViewById(R.id.tv_month_pay);
    interestPayText = (TextView) findViewById(R.id.tv_interest_pay);
    totalPayText = (TextView) findViewById(R.id.tv_total_pay);

    //用于适配数字文字大小，保证不换行
    itemWidth = (int) ((ExViewUtils.getScreenWidth() - ExConvertUtils.dpToPx(24.0F)) / 3.0F - ExConvertUtils.dpToPx(6.0F));

    firstTab.setOnClickListener(this);
    secondTab.setOnClickListener(this);

    //默认勾选的一项
    if (TextUtils.equals(params.mRefundType, "1")) {
      firstResult = initialResult;
      currentTab = TAB_FIRST;
      firstTab.setChecked(true);
      secondTab.setChecked(false);
    } else {
      secondResult = initialResult;
      currentTab = TAB_SECOND;
      firstTab.setChecked(false);
      secondTab.setChecked(true);
    }

    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setHasFixedSize(true);
    adapter = new HouseAdapter(activity);
    recyclerView.setAdapter(adapter);
    if (currentTab == TAB_FIRST) {
      showResult(firstResult);
    } else {
      showResult(secondResult);
    }
    ((TextView) findViewById(R.id.tv_house_result_total_pay)).setText(String.format("%s总额(万元)", AppConfig.getInstance().getTextConfig().getRepayment()));
    secondTab.setText(String.format("等额%s", AppConfig.getInstance().getTextConfig().getPrincipal()));
    ((TextView) findViewById(R.id.tv_house_result_title_capital)).setText(String.format("偿还%s", AppConfig.getInstance().getTextConfig().getPrincipal()));
    ((TextView) findViewById(R.id.tv_house_result_title_rest_tip)).setText(String.format("(%s+%s)", AppConfig.getInstance().getTextConfig().getPrincipal(), AppConfig.getInstance().getTextConfig().getInterest()));
    ((TextView) findViewById(R.id.tv_house_result_interest_pay)).setText(String.format("支付%s(万元)", AppConfig.getInstance().getTextConfig().getInterest()));
    ((TextView) findViewById(R.id.tv_house_result_title_interest)).setText(String.format("偿还%s", AppConfig.getInstance().getTextConfig().getInterest()));
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    int id = v.getId();

    if (id == R.id.ctv_tab1) {
      if (!firstTab.isChecked()) {
        //勾选第1个
        firstTab.setChecked(true);
        secondTab.setChecked(false);
        // The reply goes through update(), which fills the cache and draws it only if this tab is
        // still checked.
        if (firstResult == null) {
          //发请求
          loadResult("1");
        } else {
          //刷新结果
          showResult(firstResult);
        }
      }
    } else if (id == R.id.ctv_tab2) {
      if (!secondTab.isChecked()) {
        //勾选第2个
        firstTab.setChecked(false);
        secondTab.setChecked(true);
        if (secondResult == null) {
          //发请求
          loadResult("2");
        } else {
          //刷新结果
          showResult(secondResult);
        }
      }
    }
  }


  @Override
  public void update(Observable o, Object arg) {
    super.update(o, arg);
    if (houseModel == o) {
      hideLoading();
      BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) arg;
      if (info.success && info.data != null) {
        // 保存对应的结果并刷新显示
        HouseInfo houseInfo = (HouseInfo) info.data;
        // Routing by the reply's own refund type, not by the current tab, keeps a late reply out
        // of the wrong cache when the user switches tabs before it arrives.
        if (TextUtils.equals(((HouseParams) info.extra).mRefundType, "1")) {
          firstResult = houseInfo;
          if (firstTab.isChecked()) {
            showResult(firstResult);
          }
        } else {
          secondResult = houseInfo;
          if (secondTab.isChecked()) {
            showResult(secondResult);
          }
        }
      }
    }

  }

  /**
   * 请求并显示结果
   */
  private void loadResult(String type) {
    // The calculation type picks the request: "1" commercial, "2" fund, "3" combined. Any other
    // value sends nothing and shows no loading. The tab's code replaces the repayment method.
    switch (params.mType) {
      case "1":
        showLoading();
        houseModel.requestCommercialLoan(type, params.mCommercialSum, params.mCommercialInterest, params.mYear);
        break;
      case "2":
        showLoading();
        houseModel.requestFundLoan(type, params.mCommonSum, params.mCommonInterest, params.mYear);
        break;
      case "3":
        showLoading();
        houseModel.requestCombinedLoan(type, params.mCommercialSum, params.mCommercialInterest, params.mCommonSum, params.mCommonInterest, params.mYear);
        break;
    }
  }

  /**
   * 展示计算结果
   */
  private void showResult(HouseInfo result) {
    // A null result leaves the previous figures and list on screen.
    if(result == null){
      return;
    }
    // The monthly payment is shown as received; only interest and total are scaled.
    Utils.shrinkTextToFit(monthPayText, result.pricePerMonth, itemWidth);
    // 接口返回的单位是元，需求单位是万
    String interest = formatTenThousand(result.totalInterest);
    Utils.shrinkTextToFit(interestPayText, interest, itemWidth);

    String total = formatTenThousand(result.totalPrice);
    Utils.shrinkTextToFit(totalPayText, total, itemWidth);

    // Scrolls to the top before new rows arrive, so a tab switch never opens mid-list.
    recyclerView.scrollToPosition(0);
    adapter.setData(result.monthPaymentList);
  }

  /**
   * 转换成万
   */
  private String formatTenThousand(String price) {
    if (TextUtils.isEmpty(price)) {
      return "";
    }
    try {
      double d = Double.parseDouble(price);
      // Dividing by 10000 always gives an exact decimal, so divide cannot throw. Example:
      // "1234567" becomes 123.4567 and rounds half-up to "123.46".
      return BigDecimal.valueOf(d).divide(BigDecimal.valueOf(10000)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

    // Reached only when parsing fails; the field then shows empty text.
    return "";
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_house_result;
  }
}

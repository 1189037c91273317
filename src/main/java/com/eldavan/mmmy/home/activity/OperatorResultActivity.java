/*
 * Shows one order's phone-usage analysis: it fetches the order's detail, then either shows a
 * "checking" panel with a masked ID number or fetches the operator risk result and draws a monthly
 * chart with a per-month detail row. Both request models report back through update(), which is
 * the only place the screen changes state, so the detail request must succeed before the risk
 * request is sent. The chart and the detail row share currentMonthIndex and monthCount, which the
 * prev/next buttons move with wrap-around. A scroll listener fades the overlaid title bar in as
 * the content scrolls under it.
 */
package com.eldavan.mmmy.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.bean.MyOtherOrderInfo;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.common.widget.ChartView;
import com.eldavan.mmmy.common.widget.ObservableScrollView;
import com.eldavan.mmmy.home.bean.RiskResultInfo;
import com.eldavan.mmmy.home.model.OrderDetailModel;
import com.eldavan.mmmy.home.model.RiskResultModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class OperatorResultActivity extends XyBaseActivity {

    private static final String orderNoKey = "arg_order_no";

    public static void start(Activity from, String orderNo) {
        Intent intent = new Intent(from, OperatorResultActivity.class);
        intent.putExtra(orderNoKey, orderNo);
        from.startActivity(intent);
    }

    /**
     * Read from the launching intent and sent to both models unchanged; start() is the expected
     * way to supply it.
     */
    private String orderNo; // 进件编号

    private RiskResultModel riskResultModel;
    private OrderDetailModel orderDetailModel;

    private RiskResultInfo riskResultInfo;
    private MyOtherOrderInfo.OrderItem orderItem;

    private TextView phoneText;
    private TextView dayText;
    private LinearLayout dayRootLayout;
    private LinearLayout countLayout;
    private LinearLayout countAverageLayout;
    private LinearLayout chargeLayout;
    private LinearLayout chargeAverageLayout;
    private ChartView chartView;
    private TextView countTitleText;
    private ImageView prevButton;
    private TextView initiativeCountText;
    private TextView passiveCountText;
    private TextView dialDurationText;
    private ImageView nextButton;
    private TextView payText1;
    private TextView payText2;
    private TextView payText3;
    private TextView payText4;
    private TextView payText5;
    private TextView checkMoreText;

    private ObservableScrollView scrollView;
    private View statusBarView;
    private ImageView topBackView;
    private LinearLayout navigationRootLayout;
    private TextView identifyText;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque; it
     * matches the 44dp bar height used below.
     */
    private int navigationHeight = ExConvertUtils.dpToPx(44f);

    private LinearLayout checkingRootLayout;
    private TextView contactText;
    private TextView optimizationText;

    private int monthCount; // 月份数量
    private int currentMonthIndex; // 当前月份的位置

    /**
     * Chooses the first request in loadData(); with false, the order detail is fetched first and
     * the risk result only follows from update().
     */
    private boolean riskMode = false;

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        orderNo = intent.getStringExtra(orderNoKey);
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        riskResultModel = new RiskResultModel();
        orderDetailModel = new OrderDetailModel();
        models.add(riskResultModel);
        models.add(orderDetailModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.hide();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operator_result;
    }

    @Override
    protected void initViews() {
        phoneText = (TextView) findViewById(R.id.tv_phone);
        dayText = (TextView) findViewById(R.id.tv_day);
        dayRootLayout = (LinearLayout) findViewById(R.id.ll_day_root);
        countLayout = (LinearLayout) findViewById(R.id.ll_count);
        countAverageLayout = (LinearLayout) findViewById(R.id.ll_count_average);
        chargeLayout = (LinearLayout) findViewById(R.id.ll_charge);
        chargeAverageLayout = (LinearLayout) findViewById(R.id.ll_charge_average);
        chartView = (ChartView) findViewById(R.id.chart_view);
        countTitleText = (TextView) findViewById(R.id.tv_count_title);
        prevButton = (ImageView) findViewById(R.id.iv_pre);
        initiativeCountText = (TextView) findViewById(R.id.tv_count_initiative);
        passiveCountText = (TextView) findViewById(R.id.tv_count_passive);
        dialDurationText = (TextView) findViewById(R.id.tv_count_dial_duration);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        payText1 = (TextView) findViewById(R.id.tv_pay_1);
        payText2 = (TextView) findViewById(R.id.tv_pay_2);
        payText3 = (TextView) findViewById(R.id.tv_pay_3);
        payText4 = (TextView) findViewById(R.id.tv_pay_4);
        payText5 = (TextView) findViewById(R.id.tv_pay_5);
        checkMoreText = (TextView) findViewById(R.id.tv_pay_check_more);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        statusBarView = findViewById(R.id.view_status);
        topBackView = (ImageView) findViewById(R.id.iv_top_back);
        navigationRootLayout = (LinearLayout) findViewById(R.id.ll_navigation_root);
        identifyText = (TextView) findViewById(R.id.tv_identify);
        checkingRootLayout = (LinearLayout) findViewById(R.id.ll_checking_root);
        contactText = (TextView) findViewById(R.id.tv_evaluate_contact);
        optimizationText = (TextView) findViewById(R.id.tv_analysis_optimization);

        // The status bar is made transparent, so the layout reserves its height by hand in the
        // next steps.
        StatusBarHelper.setTransparentStatusBar(activity);

        // 状态栏
        LinearLayout.LayoutParams statusLp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        statusLp.height = StatusBarHelper.getStatusBarHeight();
        statusBarView.setLayoutParams(statusLp);

        // 标题栏
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navigationRootLayout.getLayoutParams();
        // The title bar covers the status bar plus a 44dp bar, because it is drawn over the
        // content.
        lp.height = StatusBarHelper.getStatusBarHeight() + ExConvertUtils.dpToPx(44f);
        navigationRootLayout.setLayoutParams(lp);

        // 顶部的内容
        dayRootLayout.setPadding(0, lp.height, 0, 0);
        LinearLayout.LayoutParams topLp = (LinearLayout.LayoutParams) dayRootLayout.getLayoutParams();
        topLp.height = lp.height + ExConvertUtils.dpToPx(60f);
        dayRootLayout.setLayoutParams(topLp);

        // 标题栏滚动效果
        navigationRootLayout.getBackground().mutate().setAlpha(0);
        scrollView.setScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Negative offsets from overscroll are clamped so the alpha never goes below zero.
                if (t < 0) t = 0;
                if (t < navigationHeight) {
                    // Alpha rises linearly with scroll; for example, if navigationHeight is 132px,
                    // a scroll of 66px gives 66 * 255 / 132 = 127.
                    navigationRootLayout.getBackground().mutate().setAlpha((int) (t * 255f / navigationHeight));
                } else {
                    navigationRootLayout.getBackground().mutate().setAlpha(255);
                }
            }
        });

        topBackView.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        contactText.setText(AppConfig.getInstance().getTextConfig().getOperator_1());
        optimizationText.setText(AppConfig.getInstance().getTextConfig().getOperator_2());

        TextView standardText1 = (TextView) findViewById(R.id.tv_analysis_hidden_danger);
        standardText1.setText(AppConfig.getInstance().getTextConfig().getOperator_3());

        TextView standardText2 = (TextView) findViewById(R.id.tv_analysis_every_aspect);
        standardText2.setText(AppConfig.getInstance().getTextConfig().getOperator_5());

        TextView standardText3 = (TextView) findViewById(R.id.tv_analysis_collect_result);
        standardText3.setText(AppConfig.getInstance().getTextConfig().getOperator_4());

        TextView standardText4 = (TextView) findViewById(R.id.tv_analysis_good);
        standardText4.setText(AppConfig.getInstance().getTextConfig().getOperator_6());

        TextView tipText = (TextView) findViewById(R.id.tv_tip);
        tipText.setText(String.format("通过TOP10联系人深度分析，及时发现影响%s的风险点并提供优化建议。", AppConfig.getInstance().getTextConfig().getNetLoan()));
    }

    @Override
    protected void loadData() {
        if (riskMode)
            loadRiskResult();
        else {
            loadOrderDetail();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_top_back) {
            goBack();
        } else if (id == R.id.iv_pre) {
            // 前一个月份数据
            if (currentMonthIndex <= 0)
                currentMonthIndex = monthCount - 1;
            else
                currentMonthIndex--;

            updateChartIndex();
        } else if (id == R.id.iv_next) {
            // 后一个月份数据
            if (currentMonthIndex < monthCount - 1)
                currentMonthIndex++;
            else
                currentMonthIndex = 0;

            updateChartIndex();
        }       
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        // hideLoading() runs before the result check so a failed request still clears the loading
        // state before the no-network view is shown.
        if (riskResultModel == o) {
            hideLoading();
            BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) arg;
            if (!info.success || info.data == null) {
                showNoNetwork();
                return;
            }

            riskResultInfo = (RiskResultInfo) info.data;
            showRiskData();
            showCheckingState(false);
        } else if (orderDetailModel == o) {
            hideLoading();

            BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) arg;
            if (!info.success || info.data == null) {
                showNoNetwork();
                return;
            }

            MyOtherOrderInfo other = (MyOtherOrderInfo) info.data;
            // An order list with no items is treated like a failed request, since the first item
            // is needed for every later step.
            if (ExUtils.isEmpty(other.content)) {
                showNoNetwork();
                return;
            }

            orderItem = other.content.get(0);

            // An order still being checked stops here and never requests the risk result;
            // otherwise the risk request's answer returns to this method and fills the chart.
            if (orderItem.isChecking()) {
                showMaskedIdNo();
                showCheckingState(true);
            } else {
                loadRiskResult();
            }
        }
    }

    private void loadOrderDetail() {
        showLoading();
        orderDetailModel.loadDetail(orderNo);
    }

    private void loadRiskResult() {
        showLoading();
        riskResultModel.loadOperatorResult(orderNo);
    }

    /**
     * While checking, the scroll view is hidden and sends no scroll events, so the bar is made
     * fully opaque; when showing results it is reset to transparent to match the top scroll
     * position.
     */
    private void showCheckingState(boolean checking) {
        scrollView.setVisibility(checking ? View.GONE : View.VISIBLE);
        checkingRootLayout.setVisibility(checking ? View.VISIBLE : View.GONE);
        navigationRootLayout.getBackground().mutate().setAlpha(checking ? 255 : 0);
    }

    @SuppressLint("SetTextI18n")
    private void showMaskedIdNo() {
        if (orderItem == null) return;
        String idNo = orderItem.idNo;
        // Keeps the first 6 and the characters at positions 14 to 17 with eight asterisks between,
        // so idNo must have at least 18 characters.
        identifyText.setText(idNo.substring(0, 6) + "********" + idNo.substring(14, 18));
    }

    private void showRiskData() {
        if (riskResultInfo == null || riskResultInfo.riskOperatorEvaluationInfo == null) return;

        // Relies on orderItem set by the order-detail result, which update() always handles before
        // requesting this data.
        phoneText.setText(orderItem.bankPhone);

        if (!ExUtils.isEmpty(riskResultInfo.riskOperatorEvaluationInfo.monthusedinfos)) {
            List<ChartView.PhoneData> list = new ArrayList<>();
            // The month list is walked from its end, so chart position 0 holds the source list's
            // last entry.
            for (int i = riskResultInfo.riskOperatorEvaluationInfo.monthusedinfos.size() - 1; i >= 0; i--) {
                RiskResultInfo.OperatorTime time = riskResultInfo.riskOperatorEvaluationInfo.monthusedinfos.get(i);
                String[] str = splitYearMonth(time.month);
                list.add(new ChartView.PhoneData(
                        Utils.floatOrZero(time.costmoney),
                        Utils.intOrZero(time.callcount),
                        str[1], str[0]));
            }

            float avg1 = riskResultInfo.avgCallCount == null ? 0 : riskResultInfo.avgCallCount.floatValue();
            float avg2 = riskResultInfo.avgCostMoney == null ? 0 : riskResultInfo.avgCostMoney.floatValue();
            chartView.setData(list, avg1, avg2);

            // monthCount and the reset index must be set before updateChartIndex(), whose detail
            // row checks its index against monthCount.
            monthCount = riskResultInfo.riskOperatorEvaluationInfo.monthusedinfos.size();
            currentMonthIndex = 0;
            updateChartIndex();
        }
    }

    /**
     * Returns {year, month} from a "year-month" string; on null input or input without "-", the
     * exception is caught and the unfilled parts stay "", e.g. "abc" gives {"abc", ""}.
     */
    private String[] splitYearMonth(String source) {
        // 按 "-" 拆分为年和月
        String[] defValue = new String[]{"", ""};
        try {
            String[] ss = source.split("-");
            defValue[0] = ss[0];
            defValue[1] = ss[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defValue;
    }

    /**
     * The detail text is updated first, then the chart is told which bar to highlight, both from
     * currentMonthIndex.
     */
    private void updateChartIndex() {
        updateMonthDetail();
        chartView.setShowIndex(currentMonthIndex);
    }

    @SuppressLint("SetTextI18n")
    private void updateMonthDetail() {
        if (riskResultInfo == null || riskResultInfo.riskOperatorEvaluationInfo == null) return;
        if (ExUtils.isEmpty(riskResultInfo.riskOperatorEvaluationInfo.monthusedinfos)) return;
        if (currentMonthIndex < 0 || currentMonthIndex > monthCount - 1) return;
        if (monthCount == 0) return;


        // Converts the chart position back to the source list order; with 6 months, chart index 0
        // reads entry 5 and index 5 reads entry 0.
        int index = riskResultInfo.riskOperatorEvaluationInfo.monthusedinfos.size() - 1 - currentMonthIndex;
        RiskResultInfo.OperatorTime time = riskResultInfo.riskOperatorEvaluationInfo.monthusedinfos.get(index);
        String[] str = splitYearMonth(time.month);
        countTitleText.setText(str[0] + "年" + str[1] + "月");
        initiativeCountText.setText(String.valueOf(Utils.intOrZero(time.originatingcallcount)));
        passiveCountText.setText(String.valueOf(Utils.intOrZero(time.terminatingcallcount)));

        // calltime is divided by 60 and shown with one decimal, so 150 gives 2.5.
        dialDurationText.setText(Utils.formatOneDecimal(Utils.intOrZero(time.calltime) / 60f));
    }
}

/*
 * Shows the result of a remaining-repayment calculation passed in as a serialized RefundInfo
 * extra. If the extra is missing, initViews returns before binding any view. Otherwise it writes
 * the date reached, the period line and three rings for total repayment, interest and principal.
 * Each ring compares the amount already paid, taken from lastMonthInfo, with the overall figure.
 * The three show methods follow one pattern: parse both amounts, subtract to get the remainder,
 * and split 360 degrees between the paid and remaining slices.
 */
package com.eldavan.mmmy.tools.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.common.widget.CircleStatisticsView;
import com.eldavan.mmmy.tools.bean.RefundInfo;

import java.util.ArrayList;
import java.util.List;

public class RefundResultActivity extends XyBaseActivity {
    /**
     * Extra key written by start and read back in parseIntent.
     */
    private static final String EXTRA_RESULT = "arg_result";

    private TextView currentDateText;
    private TextView periodText;
    private TextView totalText;
    private TextView totalRemainingText;
    private CircleStatisticsView totalCircle;
    private TextView interestText;
    private TextView interestRemainingText;
    private CircleStatisticsView interestCircle;
    private TextView capitalText;
    private TextView capitalRemainingText;
    private CircleStatisticsView capitalCircle;

    private RefundInfo refundInfo;

    public static void start(Activity from, RefundInfo info) {
        Intent intent = new Intent(from, RefundResultActivity.class);
        intent.putExtra(EXTRA_RESULT, info);
        from.startActivity(intent);
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        // Null when the extra is absent, which makes initViews skip all binding.
        refundInfo = (RefundInfo) intent.getSerializableExtra(EXTRA_RESULT);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(String.format("剩余%s计算结果", AppConfig.getInstance().getTextConfig().getRepayment()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_result;
    }

    @Override
    protected void initViews() {
        // With no result, the config-driven titles at the end of this method are not set either,
        // so those views keep their inflated text.
        if (refundInfo == null) return;
        currentDateText = findViewById(R.id.tv_current_date);
        periodText = findViewById(R.id.tv_period);
        totalText = findViewById(R.id.tv_total);
        totalRemainingText = findViewById(R.id.tv_total_remaining);
        totalCircle = findViewById(R.id.circle_view_total);
        interestText = findViewById(R.id.tv_interest);
        interestRemainingText = findViewById(R.id.tv_interest_remaining);
        interestCircle = findViewById(R.id.circle_view_interest);
        capitalText = findViewById(R.id.tv_capital);
        capitalRemainingText = findViewById(R.id.tv_capital_remaining);
        capitalCircle = findViewById(R.id.circle_view_capital);

        showCurrentDate();
        // The period string takes the stage reached and the loan length in months as its two
        // format arguments.
        periodText.setText(getString(R.string.refund_result_period,
                refundInfo.stage, refundInfo.loanMonth));

        showTotal();
        showInterest();
        showCapital();

        TextView refundResultTotalTitle = findViewById(R.id.tv_refund_result_total_title);
        refundResultTotalTitle.setText(String.format("总%s金额", AppConfig.getInstance().getTextConfig().getRepayment()));
        TextView refundResultCapital = findViewById(R.id.tv_refund_result_capital);
        refundResultCapital.setText(String.format("总%s", AppConfig.getInstance().getTextConfig().getPrincipal()));
        TextView refundResultInterest = findViewById(R.id.tv_refund_result_interest);
        refundResultInterest.setText(String.format("总%s", AppConfig.getInstance().getTextConfig().getInterest()));
    }

    @SuppressLint("SetTextI18n")
    private void showCurrentDate() {
        try {
            String[] split = refundInfo.lastMonthInfo.mouthDate.split("-");
            currentDateText.setText("至" + split[0] + "年" + split[1] + "月");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The paid amount falls back to 0 and the overall total to 1 when either cannot be converted,
     * so an unparsable total gives a divisor of 1 rather than 0.
     */
    private void showTotal() {
        totalText.setText(refundInfo.totalPrice);
        double total = ExConvertUtils.toDouble(refundInfo.lastMonthInfo.totalRepayAmt, 0);
        double totalSrc = ExConvertUtils.toDouble(refundInfo.totalPrice, 1);
        double remaining = totalSrc - total;
        String message = String.format("%s%s 剩余%s",
                AppConfig.getInstance().getTextConfig().getAlready(), Utils.formatNumber(total), Utils.formatNumber(remaining));
        totalRemainingText.setText(message);

        List<CircleStatisticsView.ItemData> items = new ArrayList<>();
        // Paid share of 360 degrees; the remaining slice gets the rest. For example, a total of
        // 300000 with 120000 paid gives 144 and 216 degrees and a remainder of 180000.
        float angle1 = (float) (total * 360 / totalSrc);
        items.add(new CircleStatisticsView.ItemData(
                total, angle1, getResources().getColor(R.color.color_main_ffae00)));
        items.add(new CircleStatisticsView.ItemData(remaining, 360 - angle1,
                getResources().getColor(com.eldavan.lib.pay.R.color.color_black)));

        // The first argument is the paid percentage from Utils.percentOf with "%" appended;
        // totalSrc is passed alongside the two slices.
        totalCircle.setData(Utils.percentOf(total, totalSrc) + "%", totalSrc, items);
    }

    /**
     * Same scheme as showTotal, with totalRepayInterest measured against totalInterest.
     */
    private void showInterest() {
        interestText.setText(refundInfo.totalInterest);
        double total = ExConvertUtils.toDouble(refundInfo.lastMonthInfo.totalRepayInterest, 0);
        double totalSrc = ExConvertUtils.toDouble(refundInfo.totalInterest, 1);
        double remaining = totalSrc - total;
        String message = String.format("%s%s 剩余%s",
                AppConfig.getInstance().getTextConfig().getAlready(), Utils.formatNumber(total), Utils.formatNumber(remaining));
        interestRemainingText.setText(message);

        List<CircleStatisticsView.ItemData> items = new ArrayList<>();
        float angle1 = (float) (total * 360 / totalSrc);
        items.add(new CircleStatisticsView.ItemData(
                total, angle1, getResources().getColor(R.color.color_main_ffae00)));
        items.add(new CircleStatisticsView.ItemData(remaining, 360 - angle1,
                getResources().getColor(com.eldavan.lib.pay.R.color.color_black)));

        interestCircle.setData(Utils.percentOf(total, totalSrc) + "%", totalSrc, items);
    }

    /**
     * Same scheme as showTotal, with totalRepayPrice measured against loanAmount; loanAmount
     * itself is shown unformatted.
     */
    private void showCapital() {
        capitalText.setText(refundInfo.loanAmount);
        double total = ExConvertUtils.toDouble(refundInfo.lastMonthInfo.totalRepayPrice, 0);
        double totalSrc = ExConvertUtils.toDouble(refundInfo.loanAmount, 1);
        double remaining = totalSrc - total;
        String message = String.format("%s%s 剩余%s",
                AppConfig.getInstance().getTextConfig().getAlready(), Utils.formatNumber(total), Utils.formatNumber(remaining));
        capitalRemainingText.setText(message);

        List<CircleStatisticsView.ItemData> items = new ArrayList<>();
        float angle1 = (float) (total * 360 / totalSrc);
        items.add(new CircleStatisticsView.ItemData(
                total, angle1, getResources().getColor(R.color.color_main_ffae00)));
        items.add(new CircleStatisticsView.ItemData(remaining, 360 - angle1,
                getResources().getColor(com.eldavan.lib.pay.R.color.color_black)));

        capitalCircle.setData(Utils.percentOf(total, totalSrc) + "%", totalSrc, items);
    }
}

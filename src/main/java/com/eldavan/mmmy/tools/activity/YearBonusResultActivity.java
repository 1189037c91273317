/*
 * Shows a YearBonusBean passed in as a serialized extra. A ring splits beforeAmt into its fee and
 * afterAmt slices, the two amounts appear as formatted numbers, and a table lists the configured
 * rate rules. Each value is null-checked on its own, so a partial result leaves only the matching
 * views unset. The rules table comes from AppConfig, not from the bean, and is built even when the
 * bean is missing.
 */
package com.eldavan.mmmy.tools.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.common.widget.CircleStatisticsView;
import com.eldavan.mmmy.tools.bean.YearBonusBean;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 年终奖结果
 */
public class YearBonusResultActivity extends XyBaseActivity {


    /**
     * Extra key written by start and read back in parseIntent.
     */
    private static final String ARG_RESULT = "arg_result";
    public CircleStatisticsView circleView;
    public TextView postSumText;
    public TextView feeText;
    public LinearLayout rulesContainer;
    private YearBonusBean bonusBean;

    public static void start(Activity from, YearBonusBean bean) {
        Intent intent = new Intent(from, YearBonusResultActivity.class);
        intent.putExtra(ARG_RESULT, bean);
        from.startActivity(intent);
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        bonusBean = (YearBonusBean) intent.getSerializableExtra(ARG_RESULT);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(R.string.year_result_title);
    }

    @Override
    protected void initViews() {
        circleView = findViewById(R.id.circle_view);
        postSumText = findViewById(R.id.tv_post_sum);
        feeText = findViewById(R.id.tv_fee);
        rulesContainer = findViewById(R.id.ll_container);

        drawCircle();
        // Each text is set only when its own amount is non-null; the ring was already drawn or
        // skipped by drawCircle.
        if (bonusBean != null && bonusBean.info != null) {
            if (bonusBean.info.afterAmt != null) {
                postSumText.setText(Utils.formatNumber(bonusBean.info.afterAmt.doubleValue()));
            }
            if (bonusBean.info.fee != null) {
                feeText.setText(Utils.formatNumber(bonusBean.info.fee.doubleValue()));
            }
        }
        fillRules();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_year_bonus_result;
    }

    /**
     * beforeAmt is the whole, and each slice's angle is its share of 360. For example, beforeAmt
     * 10000, fee 1000 and afterAmt 9000 give 36 and 324 degrees. A missing fee or afterAmt drops
     * that slice, and the remaining angles then add up to less than 360. Without beforeAmt, no
     * ring data is set at all.
     */
    private void drawCircle() {
        if (bonusBean == null || bonusBean.info == null
                || bonusBean.info.beforeAmt == null) {
            return;
        }

        List<CircleStatisticsView.ItemData> items = new ArrayList<>();
        int color;
        float angle;
        if (bonusBean.info.fee != null) {
            angle = (float) (bonusBean.info.fee * 360 / bonusBean.info.beforeAmt);
            color = getResources().getColor(R.color.color_main_ffae00);
            items.add(new CircleStatisticsView.ItemData(bonusBean.info.fee.doubleValue(), angle, color));
        }

        if (bonusBean.info.afterAmt != null) {
            angle = (float) (bonusBean.info.afterAmt * 360 / bonusBean.info.beforeAmt);
            color = getResources().getColor(com.eldavan.lib.pay.R.color.color_black);
            items.add(new CircleStatisticsView.ItemData(bonusBean.info.afterAmt.doubleValue(), angle, color));
        }

        // An empty string is passed as the label, unlike the percentage label used by the
        // repayment result rings.
        circleView.setData("", bonusBean.info.beforeAmt, items);
    }

    @SuppressLint("SetTextI18n")
    private void fillRules() {
        List<ConfigInfo.Item> rules = AppConfig.getInstance().getBonusRateRules();
        if (ExUtils.isEmpty(rules)) return;

        LayoutInflater inflater = LayoutInflater.from(activity);
        int count = rules.size() + 1;
        for (int i = 0; i < count; i++) {
            View view = inflater.inflate(R.layout.item_bonus_rate, rulesContainer, false);
            TextView leftT = view.findViewById(R.id.tv_left);
            TextView rightT = view.findViewById(R.id.tv_right);
            View bottomLine = view.findViewById(R.id.view_line_bottom);

            if (i == 0) {
                leftT.setText(getString(R.string.year_rule_left_title));
                rightT.setText(getString(R.string.year_rule_right_title));
            } else {
                ConfigInfo.Item item = rules.get(i - 1);
                leftT.setText(item.memo);
                rightT.setText(item.key + "%");
            }

            // Only the final row keeps its bottom line. For example, 3 rules give 4 rows, and only
            // the row at index 3 shows the line.
            bottomLine.setVisibility(i == count - 1 ? View.VISIBLE : View.GONE);
            rulesContainer.addView(view);
        }
    }
}

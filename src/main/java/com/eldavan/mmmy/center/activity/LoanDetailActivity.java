/*
 * Shows one loan order: product header, amount, term and order number, then the repayment plan
 * split into pending and settled periods, a vertical list of status steps, and contract links. The
 * order number comes in through the intent and goes to three models. Their results arrive in
 * update(): a successful order detail starts the plan load and binds the header and steps, the
 * plan result fills the two plan sections, and the contract result opens a picker. Three arrow
 * icons keep their open state as a Boolean tag, which onClick reads and the toggle methods flip.
 * The detail, and the plan after it, reload on restart and on the repay-success broadcast.
 */
package com.eldavan.mmmy.center.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.application.broadcast.XyActionListener;
import com.eldavan.mmmy.center.bean.CompactInfo;
import com.eldavan.mmmy.center.bean.LoanDetailInfo;
import com.eldavan.mmmy.center.bean.PayPlanInfo;
import com.eldavan.mmmy.center.model.CompactModel;
import com.eldavan.mmmy.center.model.PayPlanModel;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.common.helper.StringSelectDialogHelper;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.loan.activity.BindCardActivity;
import com.eldavan.mmmy.loan.activity.BorrowActivity;
import com.eldavan.mmmy.loan.model.LoanOrderDetailModel;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class LoanDetailActivity extends XyBaseActivity {

    /**
     * Intent key written by start() and read back in parseIntent(), so the two must stay equal.
     */
    private static final String EXTRA_ORDER_NO = "order_no";

    /**
     * Passed unchanged to all three models; it is null if the activity was started without the
     * extra.
     */
    private String orderNo;

    private LoanOrderDetailModel orderDetailModel;
    private PayPlanModel payPlanModel;
    private CompactModel compactModel;

    private SimpleDraweeView productIcon;
    private TextView productName;
    private TextView sumTitle;
    private TextView loanSum;
    private TextView periodTitle;
    private TextView loanPeriod;
    private TextView orderTitle;
    private TextView orderNoView;
    private TextView compactView;
    private TextView planTitle;

    // 待还
    private ImageView needPayArrow;
    private LinearLayout needPayRoot;
    private View needPayLine;
    private LinearLayout needPayContainer;

    // 已还
    private ImageView hasPayArrow;
    private LinearLayout hasPayRoot;
    private View hasPayLine;
    private LinearLayout hasPayContainer;

    // 进度
    private TextView progressTitle;
    private ImageView statusArrow;
    private View verticalLine;
    private LinearLayout stepContainer;
    private TextView actionButton;
    private FrameLayout stepRoot;

    /**
     * Latest successful results; compactInfo is kept so a second tap on the contract view reuses
     * it instead of loading again.
     */
    private LoanDetailInfo loanDetailInfo;
    private CompactInfo compactInfo;
    private PayPlanInfo payPlanInfo;

    public static void start(Activity activity, String tradeOrderNo) {
        Intent intent = new Intent(activity, LoanDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, tradeOrderNo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_detail;
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO);
        // Reloading the detail on a successful repayment also reloads the plan, because the detail
        // callback chains into loadPayPlan().
        addActionListener(new XyActionListener("REPAY_SUCCESS") {
            @Override
            public void onRepaySuccess() {
                loadOrderDetail();
            }
        });
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        // The three models go into the list handed to the base class; update() tells their
        // callbacks apart by reference, so each field must keep the same instance it added here.
        super.bindModels(models);
        orderDetailModel = new LoanOrderDetailModel();
        models.add(orderDetailModel);
        payPlanModel = new PayPlanModel();
        models.add(payPlanModel);
        compactModel = new CompactModel();
        models.add(compactModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(String.format("%s详情" , AppConfig.getInstance().getTextConfig().getBorrowMoney()));
    }

    @Override
    protected void initViews() {
        productIcon = findViewById(R.id.sdv_icon);
        productName = findViewById(R.id.tv_name);
        sumTitle = findViewById(R.id.tv_sum_title);
        loanSum = findViewById(R.id.tv_sum);
        periodTitle = findViewById(R.id.tv_period_title);
        loanPeriod = findViewById(R.id.tv_period);
        orderTitle = findViewById(R.id.tv_order_title);
        orderNoView = findViewById(R.id.tv_order);
        compactView = findViewById(R.id.tv_compact);

        planTitle = findViewById(R.id.tv_plan_title);
        needPayArrow = findViewById(R.id.iv_need_pay_arrow);
        needPayRoot = findViewById(R.id.ll_need_pay_root);
        needPayLine = findViewById(R.id.view_need_pay_line);
        needPayContainer = findViewById(R.id.ll_need_pay_container);
        hasPayArrow = findViewById(R.id.iv_has_pay_arrow);
        hasPayRoot = findViewById(R.id.ll_has_pay_root);
        hasPayLine = findViewById(R.id.view_has_pay_line);
        hasPayContainer = findViewById(R.id.ll_has_pay_container);

        progressTitle = findViewById(R.id.tv_progress_title);
        statusArrow = findViewById(R.id.iv_status_arrow);
        verticalLine = findViewById(R.id.view_vertical_line);
        stepContainer = findViewById(R.id.ll_step_container);
        actionButton = findViewById(R.id.tv_action_button);
        stepRoot = findViewById(R.id.fl_step_root);

        // The arrows get a Boolean tag before any click, because onClick casts the tag to boolean;
        // false means the section is collapsed.
        compactView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        needPayArrow.setOnClickListener(this);
        needPayArrow.setTag(false);
        hasPayArrow.setOnClickListener(this);
        hasPayArrow.setTag(false);
        statusArrow.setOnClickListener(this);
        statusArrow.setTag(false);

        // Labels are built from configurable words, so the wording changes with AppConfig's text
        // config rather than with the layout.
        progressTitle.setText(String.format("%s进度" , AppConfig.getInstance().getTextConfig().getLoan()));
        compactView.setText(String.format("%s合同", AppConfig.getInstance().getTextConfig().getLoan()));
        sumTitle.setText(String.format("%s金额", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        periodTitle.setText(String.format("%s期限", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        planTitle.setText(String.format("全部%s", AppConfig.getInstance().getTextConfig().getBill()));
        ((TextView)findViewById(R.id.tv_loan_detail_plan_nee_pay)).setText(String.format("%s%s", AppConfig.getInstance().getTextConfig().getPending(), AppConfig.getInstance().getTextConfig().getBill()));
        ((TextView)findViewById(R.id.tv_loan_detail_plan_has_pay)).setText(String.format("%s%s", AppConfig.getInstance().getTextConfig().getAlready(), AppConfig.getInstance().getTextConfig().getBill()));
    }

    @Override
    protected void loadData() {
        loadOrderDetail();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back, for example from the repay or bind-card screens, so
        // status and plan reflect what happened there.
        loadOrderDetail();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Order detail success first starts the plan load and then binds the header and steps;
        // failure shows the no-network state. The plan is fetched only after a detail arrives.
        if (orderDetailModel == observable) {
            hideLoading();
            // Assumes every callback payload is a BaseModel.UpdateInfo.
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success && updateInfo.data != null) {
                loanDetailInfo = (LoanDetailInfo) updateInfo.data;
                loadPayPlan();
                bindOrderInfo();
            } else {
                showNoNetwork();
            }


        } else if (payPlanModel == observable) {

            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            // A failed plan load is ignored here, so the sections keep whatever was bound last.
            if (updateInfo.success && updateInfo.data != null) {
                payPlanInfo = (PayPlanInfo) updateInfo.data;
                bindPayPlan();
            }
        } else if (compactModel == observable) {
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            hideLoading();
            // A loaded contract list opens the picker straight away, finishing the tap that
            // started the load.
            if (updateInfo.success && updateInfo.data != null) {
                compactInfo = (CompactInfo) updateInfo.data;
                showContactDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_status_arrow) {
            // The tag is the section's current open state; the toggle flips it.
            toggleStatus((boolean) v.getTag());
        } else if (id == R.id.iv_need_pay_arrow) {
            toggleNeedPay((boolean) v.getTag());
        } else if (id == R.id.iv_has_pay_arrow) {
            toggleHasPay((boolean) v.getTag());
        } else if (id == R.id.tv_compact) {
            // The contract list is loaded lazily on the first tap and cached in compactInfo for
            // later taps.
            if (compactInfo == null) {
                loadCompact();
            } else {
                showContactDialog();
            }
        } else if (id == R.id.tv_action_button) {
            // The tag is the nextActionCode set in bindStatusSteps(); codes other than the three
            // below do nothing.
            String code = (String) v.getTag();
            switch (code) {
                case "goConfirm":
                    // The button is visible only after bindStatusSteps() ran, which needs
                    // loanDetailInfo with order and item present.
                    BorrowActivity.start(activity, loanDetailInfo.order.content, loanDetailInfo.order.item, loanDetailInfo.bankCard);
                    break;
                case "otherProduct":
                    HomeActivity.startBillTab(activity);
                    break;
                case "bindCard":
                    BindCardActivity.start(activity, loanDetailInfo.order.item.providerId, orderNo);
                    break;
            }
        }
    }

    /**
     * 获取贷款详情
     */
    private void loadOrderDetail() {
        showLoading();
        // The model receives the order number here; the result comes back through update().
        orderDetailModel.setTradeOrderNo(orderNo);
    }

    /**
     * 加载还款计划
     */
    private void loadPayPlan() {
        showLoading();
        payPlanModel.load(orderNo);
    }

    /**
     * 加载合同
     */
    private void loadCompact() {
        showLoading();
        compactModel.load(orderNo);
    }

    @SuppressLint("SetTextI18n")
    private void bindOrderInfo() {

        // Without the order, its content or its item nothing is bound, and bindStatusSteps() is
        // skipped as well.
        if (loanDetailInfo == null || loanDetailInfo.order == null) {
            return;
        }

        if (loanDetailInfo.order.content == null || loanDetailInfo.order.item == null) {
            return;
        }

        productIcon.setImageURI(loanDetailInfo.order.content.logoPath) ;
        productName.setText(loanDetailInfo.order.content.name) ;
        // The amount is shown as given with a currency prefix, e.g. "5000" becomes "¥ 5000".
        loanSum.setText("¥ " + loanDetailInfo.order.item.loanAmount);
        // Term and unit are concatenated, e.g. loanTerm 12 plus the unit from getTermUnitByType().
        loanPeriod.setText(loanDetailInfo.order.item.loanTerm + loanDetailInfo.order.content.getTermUnitByType());
        orderNoView.setText(loanDetailInfo.order.item.tradeOrderNo);
        // The contract link shows only when the item has no productBtnName.
        compactView.setVisibility(ExUtils.isEmpty(loanDetailInfo.order.item.productBtnName) ? View.VISIBLE : View.GONE);

        bindStatusSteps();
    }

    private void bindPayPlan() {

        // With no plan, or with both lists empty, the title and both sections are hidden and
        // nothing is inflated.
        if (payPlanInfo == null || (ExUtils.isEmpty(payPlanInfo.plans) && ExUtils.isEmpty(payPlanInfo.finishPlans))) {
            planTitle.setVisibility(View.GONE);

            needPayRoot.setVisibility(View.GONE);
            needPayLine.setVisibility(View.GONE);
            needPayContainer.setVisibility(View.GONE);

            hasPayRoot.setVisibility(View.GONE);
            hasPayLine.setVisibility(View.GONE);
            hasPayContainer.setVisibility(View.GONE);
            return;
        }

        planTitle.setVisibility(View.VISIBLE);
        bindNeedPayPlans();

        bindHasPayPlans();
    }

    private void bindNeedPayPlans() {
        // An empty pending list hides its section and resets the arrow to the collapsed state, so
        // a later tap reopens only the container.
        if (ExUtils.isEmpty(payPlanInfo.plans)) {
            needPayRoot.setVisibility(View.GONE);
            needPayLine.setVisibility(View.GONE);
            needPayContainer.setVisibility(View.GONE);
            needPayArrow.setRotation(0);
            needPayArrow.setTag(false);
        } else {
            needPayRoot.setVisibility(View.VISIBLE);
            needPayLine.setVisibility(View.VISIBLE);
            needPayContainer.setVisibility(View.VISIBLE);
            // Old rows are removed so a reload after repayment does not stack duplicates.
            needPayContainer.removeAllViews();
            // A filled section starts expanded; rotation 180 and tag true match the open state of
            // toggleNeedPay().
            needPayArrow.setRotation(180);
            needPayArrow.setTag(true);

            LayoutInflater inflater = LayoutInflater.from(this);
            // Only the first period in status 0 or 3 gets a visible pay-now or overdue button.
            // With statuses 3, 0, 0 only the first row shows its overdue button and the other two
            // show none. Status 2 rows always show the in-progress label.
            boolean hasCurrentOrExceed = false;
            View itemView;
            TextView sumView;
            TextView infoView;
            TextView payNowView;
            TextView payingView;
            TextView exceedView;
            for (PayPlanInfo.PayItem item : payPlanInfo.plans) {
                itemView = inflater.inflate(R.layout.item_need_pay, needPayContainer, false);
                sumView = itemView.findViewById(R.id.tv_sum);
                infoView = itemView.findViewById(R.id.tv_info);
                payNowView = itemView.findViewById(R.id.tv_pay_now);
                payingView = itemView.findViewById(R.id.tv_paying);
                exceedView = itemView.findViewById(R.id.tv_overdue);
                exceedView.setText(String.format("已%s",AppConfig.getInstance().getTextConfig().getOverdue()));

                sumView.setText(item.totalAmount);
                payNowView.setText(String.format("立即%s",AppConfig.getInstance().getTextConfig().getRepayment()));
                payingView.setText(String.format("%s中",AppConfig.getInstance().getTextConfig().getRepayment()));
                // For period 2 of 12 this reads "第2/12  " followed by the repayment word, "日" and
                // canPayTime.
                infoView.setText(String.format("第%s/%s  %s日%s", "" + item.periodNo, "" + payPlanInfo.totalPeriod, AppConfig.getInstance().getTextConfig().getRepayment(), item.canPayTime));

                switch (item.status) {
                    case 0: // 立即还款
                        if (!hasCurrentOrExceed) {
                            payNowView.setVisibility(View.VISIBLE);
                            hasCurrentOrExceed = true;
                        }
                        break;
                    case 2: // 还款中
                        payingView.setVisibility(View.VISIBLE);
                        break;
                    case 3: // 逾期
                        if (!hasCurrentOrExceed) {
                            exceedView.setVisibility(View.VISIBLE);
                            hasCurrentOrExceed = true;
                        }
                        break;
                }

                // The period number rides on the view's tag as an int; the listener reads it back
                // and passes it on as a string together with the full plan and the order's bank
                // card.
                payNowView.setTag(item.periodNo);
                payNowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int periodNo = (int) v.getTag();
                        RepayActivity.startRepay(activity, payPlanInfo, loanDetailInfo.bankCard, String.valueOf(periodNo));
                    }
                });

                // The overdue button opens the same repay screen as pay-now, for its own period.
                exceedView.setTag(item.periodNo);
                exceedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int periodNo = (int) v.getTag();
                        RepayActivity.startRepay(activity, payPlanInfo, loanDetailInfo.bankCard, String.valueOf(periodNo));
                    }
                });

                needPayContainer.addView(itemView);
            }
        }
    }

    private void bindHasPayPlans() {
        if (ExUtils.isEmpty(payPlanInfo.finishPlans)) {
            hasPayRoot.setVisibility(View.GONE);
            hasPayLine.setVisibility(View.GONE);
            hasPayContainer.setVisibility(View.GONE);
            hasPayArrow.setRotation(0);
            hasPayArrow.setTag(false);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hasPayRoot.getLayoutParams();
            // A 5 dp gap separates the settled section from the pending one; with no pending rows
            // it sits flush at the top.
            params.topMargin = ExUtils.isEmpty(payPlanInfo.plans) ? 0 : ExConvertUtils.dpToPx(5);
            hasPayRoot.setVisibility(View.VISIBLE);
            hasPayLine.setVisibility(View.VISIBLE);
            hasPayContainer.setVisibility(View.VISIBLE);
            hasPayArrow.setRotation(180);
            hasPayArrow.setTag(true);
            hasPayContainer.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(this);
            View itemView;
            TextView sumView;
            TextView infoView;
            TextView exceedView;

            for (PayPlanInfo.PayItem item : payPlanInfo.finishPlans) {
                itemView = inflater.inflate(R.layout.item_has_pay, hasPayContainer, false);
                sumView = itemView.findViewById(R.id.tv_sum);
                infoView = itemView.findViewById(R.id.tv_info);
                exceedView = itemView.findViewById(R.id.tv_closed);
                exceedView.setText(String.format("已%s",AppConfig.getInstance().getTextConfig().getSettle()));

                // Settled rows show principle and finishPayTime, where pending rows show
                // totalAmount and canPayTime.
                sumView.setText(item.principle);
                infoView.setText(String.format("第%s/%s  %s日%s", "" + item.periodNo, "" + payPlanInfo.totalPeriod, AppConfig.getInstance().getTextConfig().getRepayment(), item.finishPayTime));

                hasPayContainer.addView(itemView);
            }
        }
    }

    private void showContactDialog() {

        // With no contracts the tap does nothing visible.
        if (compactInfo == null || ExUtils.isEmpty(compactInfo.contacts)) {
            return;
        }

        List<String> names = new ArrayList<>();
        for (CompactInfo.Item item : compactInfo.contacts) {
            names.add(item.name);
        }

        StringSelectDialogHelper helper = new StringSelectDialogHelper(activity, names);
        helper.show(new StringSelectDialogHelper.OnSelectListener() {
            @Override
            public void onItemSelected(int index, String item) {
                // The index maps straight into contacts because the names were added in the same
                // order; an entry with an empty link is ignored.
                CompactInfo.Item compactItem = compactInfo.contacts.get(index);
                if (!TextUtils.isEmpty(compactItem.link))
                    XyWebActivity.startPage(activity, compactItem.link, compactItem.name);
            }
        });
    }

    /**
     * 根据当前状态的 key 找到对应的配置项，展示当前状态及其之前的状态节点
     */
    private void bindStatusSteps() {
        // 拿到所有的状态
        List<ConfigInfo.Item> statuses = AppConfig.getInstance().getStatusItems();
        // Status definitions come from global config; without them the step area is left as it
        // was.
        if (ExUtils.isEmpty(statuses)) {
            return;
        }

        // 找出当前状态的 ConfigInfo.Item
        ConfigInfo.Item currentStatusItem = null;
        for (ConfigInfo.Item item : statuses) {
            // The order's status string is matched against each item's key; the first match wins.
            if (TextUtils.equals(item.key, loanDetailInfo.order.item.status)) {
                currentStatusItem = item;
                break;
            }
        }

        // A status that has no config entry also leaves the step area untouched.
        if (currentStatusItem == null) {
            return;
        }

        // 绑定 view
        stepContainer.setVisibility(View.VISIBLE);
        // Cleared first so rebinding after a reload does not duplicate steps.
        stepContainer.removeAllViews();

        // 底部按钮
        if (TextUtils.isEmpty(currentStatusItem.nextActionCode)) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(currentStatusItem.nextActionName);
            // The code stored here is what onClick switches on.
            actionButton.setTag(currentStatusItem.nextActionCode);
        }

        // 当前状态
        addStepView(false, true, loanDetailInfo.order.item.statusDesc);

        // beforeStatus is a comma-separated list of earlier step labels.
        String[] legacy = null;
        try {
            if (!TextUtils.isEmpty(currentStatusItem.beforeStatus)) {
                legacy = currentStatusItem.beforeStatus.split(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // 处理以往旧的状态
        if (legacy != null) {
            // Added in reverse so the most recent earlier step sits right under the current one;
            // "A,B,C" gives current, C, B, A from top to bottom.
            for (int i = legacy.length - 1; i >= 0; --i) {
                addStepView(true, false, legacy[i]);
            }

            verticalLine.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verticalLine.getLayoutParams();
            // The connecting line is 84 dp per earlier step, so three earlier steps give 252 dp.
            params.height = legacy.length * ExConvertUtils.dpToPx(84);
            verticalLine.setLayoutParams(params);
        }
    }

    private void addStepView(boolean setMarginTop, boolean enable, String desc) {
        // Inflating with stepContainer as parent but not attached gives LinearLayout params, which
        // the margin cast below relies on; they are read after addView.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_loan_detail_step, stepContainer, false);
        View circleView = itemView.findViewById(R.id.view_circle);
        TextView descView = itemView.findViewById(R.id.tv_desc);

        // enable marks the current step with an orange circle and black text; earlier steps get
        // grey.
        circleView.setBackgroundResource(enable ? R.drawable.shape_circle_ff8d06 : R.drawable.shape_circle_cacaca);
        descView.setText(desc);
        Resources resources = getResources();
        descView.setTextColor(enable ? resources.getColor(R.color.black) : resources.getColor(com.eldavan.lib.pay.R.color.color_707070));

        stepContainer.addView(itemView);

        if (setMarginTop) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // Earlier steps get a 60 dp top gap; the current step is added without it so it stays
            // at the top.
            params.topMargin = ExConvertUtils.dpToPx(60);
            itemView.setLayoutParams(params);
        }
    }

    private void toggleStatus(boolean currentOpen) {
        // Collapsing hides the whole step frame, and the arrow and tag are set to match so the
        // next tap reopens it.
        if (currentOpen) {
            stepRoot.setVisibility(View.GONE);
            statusArrow.setRotation(0);
            statusArrow.setTag(false);
        } else {
            stepRoot.setVisibility(View.VISIBLE);
            statusArrow.setRotation(180);
            statusArrow.setTag(true);
        }
    }

    private void toggleNeedPay(boolean currentOpen) {
        // Only the row container is hidden; the section header and its arrow stay visible.
        if (currentOpen) {
            needPayContainer.setVisibility(View.GONE);
            needPayArrow.setRotation(0);
            needPayArrow.setTag(false);
        } else {
            needPayContainer.setVisibility(View.VISIBLE);
            needPayArrow.setRotation(180);
            needPayArrow.setTag(true);
        }
    }

    private void toggleHasPay(boolean currentOpen) {
        // Same pattern as the pending section: the tag holds the open state and rotation 180 marks
        // open.
        if (currentOpen) {
            hasPayContainer.setVisibility(View.GONE);
            hasPayArrow.setRotation(0);
            hasPayArrow.setTag(false);
        } else {
            hasPayContainer.setVisibility(View.VISIBLE);
            hasPayArrow.setRotation(180);
            hasPayArrow.setTag(true);
        }
    }
}

/*
 * Collects loan inputs for one of three modes (fund, commercial or combined), checks them and
 * sends a calculation request through HouseModel. When a successful reply arrives it opens
 * HouseResultActivity and closes itself. The loanType field drives both which input rows
 * updateLoanTypeViews shows and which branch of submit validates and which request it sends. Term
 * and interest rates are never typed in: the term picker stores the chosen term key and looks up
 * both rates by that same key in config lists. Replies arrive later through update(), which only
 * reacts to this screen's own houseModel.
 */
package com.eldavan.mmmy.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.bean.HouseInfo;
import com.eldavan.mmmy.tools.bean.HouseParams;
import com.eldavan.mmmy.tools.helper.BottomPopHelper;
import com.eldavan.mmmy.tools.model.HouseModel;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 类描述：贷款计算
 */
public class HouseLoanActivity extends XyBaseActivity {

  /**
   * Mode values stored in loanType; updateLoanTypeViews and submit each switch on them, so a new
   * mode needs a case in both.
   */
  public static final int TYPE_COMMON_LOAN = 0;
  public static final int TYPE_COMMERCIAL_LOAN = 1;
  public static final int TYPE_COMBINATION_LOAN = 2;

  private HouseModel houseModel;
  /**
   * Starts in fund mode; initViews calls updateLoanTypeViews so the check marks and visible rows
   * match this initial value.
   */
  private int loanType = TYPE_COMMON_LOAN;

  private TextView computeButton;
  private TextView loanAmountText;
  private TextView commonLoanText;
  private TextView descText;

  private ScrollView scrollView;

  private CheckedTextView commonLoanCheck;
  private CheckedTextView commercialLoanCheck;
  private CheckedTextView combinationLoanCheck;

  private LinearLayout singleSumRoot;
  private EditText singleSumEdit;

  private LinearLayout commonSumRoot;
  private EditText commonSumEdit;

  private LinearLayout commercialSumRoot;
  private EditText commercialSumEdit;

  private LinearLayout deadlineRoot;
  private TextView deadlineText;

  private LinearLayout commonInterestRoot;
  private TextView commonInterestText;

  private LinearLayout commercialInterestRoot;
  private TextView commercialInterestText;

  private CheckedTextView payWay1Check;
  private CheckedTextView payWay2Check;

  /**
   * Inputs cached for submit. The term and both rates are set only in the picker callback, so they
   * stay null until a term is picked and submit then stops with a toast.
   */
  private String commonSum;
  private String commercialSum;
  private String singleSum;
  private String deadline;
  private String commonInterest;
  private String commercialInterest;
  /**
   * Repayment method code sent with every request, "1" for the first pay-way option and "2" for
   * the second; onClick keeps it in step with the two check boxes.
   */
  private String payWayType = "1";

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, HouseLoanActivity.class));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_house_loan;
  }

  @Override
  protected void initNavigation(ExNavigation exNavigation) {
    super.initNavigation(exNavigation);
    exNavigation.setTitle(R.string.house_loan_title);
  }

  @Override
  protected void bindModels(List<BaseModel> models) {
    super.bindModels(models);
    // update() compares the Observable it receives against this exact instance, so replies from
    // any other model are ignored.
    houseModel = new HouseModel();
    models.add(houseModel);
  }

  @Override
  protected void initViews() {
    scrollView = (ScrollView) findViewById(R.id.scroll_view);

    commonLoanCheck = (CheckedTextView) findViewById(R.id.ctv_common_loan);
    commercialLoanCheck = (CheckedTextView) findViewById(R.id.ctv_commercial_loan);
    combinationLoanCheck = (CheckedTextView) findViewById(R.id.ctv_combination_loan);

    singleSumRoot = (LinearLayout) findViewById(R.id.ll_single_sum_root);
    singleSumEdit = (EditText) findViewById(R.id.et_single_sum);

    commonSumRoot = (LinearLayout) findViewById(R.id.ll_common_sum_root);
    commonSumEdit = (EditText) findViewById(R.id.et_common_sum);

    commercialSumRoot = (LinearLayout) findViewById(R.id.ll_commercial_sum_root);
    commercialSumEdit = (EditText) findViewById(R.id.et_commercial_sum);

    deadlineRoot = (LinearLayout) findViewById(R.id.ll_deadline_root);
    deadlineText = (TextView) findViewById(R.id.tv_deadline);

    commonInterestRoot = (LinearLayout) findViewById(R.id.ll_common_interest_root);
    commonInterestText = (TextView) findViewById(R.id.tv_common_interest);

    commercialInterestRoot = (LinearLayout) findViewById(R.id.ll_commercial_interest_root);
    commercialInterestText = (TextView) findViewById(R.id.tv_commercial_interest);

    payWay1Check = (CheckedTextView) findViewById(R.id.ctv_pay_way1);
    payWay2Check = (CheckedTextView) findViewById(R.id.ctv_pay_way2);

    computeButton = (TextView) findViewById(R.id.tv_compute);

    // Every listener is this activity; onClick tells the views apart by id.
    commonLoanCheck.setOnClickListener(this);
    commercialLoanCheck.setOnClickListener(this);
    combinationLoanCheck.setOnClickListener(this);
    deadlineRoot.setOnClickListener(this);
    payWay1Check.setOnClickListener(this);
    payWay2Check.setOnClickListener(this);
    computeButton.setOnClickListener(this);

    // init views
    updateLoanTypeViews();
    loanAmountText = (TextView) findViewById(R.id.tv_loan_amount);
    commonLoanText = (TextView) findViewById(R.id.tv_common_loan);
    descText = (TextView) findViewById(R.id.tv_desc);

    //换配置名称
    commonLoanCheck.setText(String.format("公积金%s", AppConfig.getInstance().getTextConfig().getLoan()));
    commercialLoanCheck.setText(String.format("商业%s", AppConfig.getInstance().getTextConfig().getLoan()));
    combinationLoanCheck.setText(String.format("组合%s", AppConfig.getInstance().getTextConfig().getLoan()));
    // Labels and hints insert the loan wording from AppConfig's text config, so the visible terms
    // follow configuration instead of fixed layout text.
    loanAmountText.setText(String.format("%s金额（万）", AppConfig.getInstance().getTextConfig().getLoan()));
    commonLoanText.setText(String.format("公积金%s金额（万）", AppConfig.getInstance().getTextConfig().getLoan()));
    singleSumEdit.setHint(String.format("请输入%s金额", AppConfig.getInstance().getTextConfig().getLoan()));
    commonSumEdit.setHint(String.format("请输入%s金额", AppConfig.getInstance().getTextConfig().getLoan()));
    commercialSumEdit.setHint(String.format("请输入%s金额", AppConfig.getInstance().getTextConfig().getLoan()));
    descText.setText(String.format("以上为央行最新公布的%s基准利率", AppConfig.getInstance().getTextConfig().getLoan()));
    ((TextView) findViewById(R.id.tv_house_loan_way)).setText(String.format("%s方式", AppConfig.getInstance().getTextConfig().getRepayment()));
    ((TextView) findViewById(R.id.tv_house_loan_commercial_sum)).setText(String.format("%s金额（万）", AppConfig.getInstance().getTextConfig().getCommercialLoan()));
    ((TextView) findViewById(R.id.tv_house_loan_commercial_interest)).setText(AppConfig.getInstance().getTextConfig().getCommercialLoan() + "利率（%）");
    // Only the second pay-way label is rewritten; the first keeps its layout text.
    payWay2Check.setText(String.format("等额%s", AppConfig.getInstance().getTextConfig().getPrincipal()));

  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    int id = v.getId();
    if (id == R.id.ctv_common_loan) {
      // Clicking the already-checked mode does nothing. Otherwise only loanType changes here, and
      // updateLoanTypeViews sets all three check states so exactly one is checked.
      if (!commonLoanCheck.isChecked()) {
        loanType = TYPE_COMMON_LOAN;
        updateLoanTypeViews();
      }
    } else if (id == R.id.ctv_commercial_loan) {
      if (!commercialLoanCheck.isChecked()) {
        loanType = TYPE_COMMERCIAL_LOAN;
        updateLoanTypeViews();
      }
    } else if (id == R.id.ctv_combination_loan) {
      if (!combinationLoanCheck.isChecked()) {
        loanType = TYPE_COMBINATION_LOAN;
        updateLoanTypeViews();
      }
    } else if (id == R.id.ctv_pay_way1) {
      // The two pay-way boxes act as a radio pair by hand: selecting one clears the other and
      // payWayType follows the checked box.
      if (!payWay1Check.isChecked()) {
        payWay1Check.setChecked(true);
        payWay2Check.setChecked(false);
        payWayType = "1";
      }
    } else if (id == R.id.ctv_pay_way2) {
      if (!payWay2Check.isChecked()) {
        payWay1Check.setChecked(false);
        payWay2Check.setChecked(true);
        payWayType = "2";
      }
    } else if (id == R.id.ll_deadline_root) {
      showDeadlinePicker();
    } else if (id == R.id.tv_compute) {
      submit();
    }
  }

  @Override
  public void update(Observable o, Object arg) {
    super.update(o, arg);
    // Loading is hidden on every reply from this model, including failures, so a failed request
    // leaves the form usable with its inputs intact.
    if (houseModel == o) {
      hideLoading();
      BaseModel.UpdateInfo info = (BaseModel.UpdateInfo) arg;
      if (info.success && info.data != null) {
        HouseInfo houseInfo = (HouseInfo) info.data;
        // info.extra is cast to HouseParams and passed on so the result screen can request the
        // other repayment method without returning here.
        HouseResultActivity.start(activity, (HouseParams) info.extra, houseInfo);

        // Closed after the result screen starts, so that screen replaces this one rather than
        // sitting above it.
        closePage();
      }
    }
  }

  /**
   * Checks run in a fixed order and stop at the first failure with a toast, so the user fixes one
   * field at a time. Loading is shown only once every check passes; update() hides it again.
   */
  private void submit(){
    switch (loanType) {
      case TYPE_COMMON_LOAN:
        // 单笔
        singleSum = singleSumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(singleSum)) {
          ExToastUtils.show( String.format("请输入%s金额",AppConfig.getInstance().getTextConfig().getLoan()));
          return;
        }
        // The amount is converted with 0D as the fallback, so a zero or negative amount is
        // rejected, e.g. "0" stops here while "0.5" passes.
        if (ExConvertUtils.toDouble(singleSum, 0D) <= 0) {
          ExToastUtils.show(R.string.house_loan_toast_not_zero);
          return;
        }
        // 单笔要求时间和公积金利率
        if (TextUtils.isEmpty(deadline)) {
          ExToastUtils.show(R.string.house_loan_toast_empty_year);
          return;
        }
        // Even with a term picked this can be empty: the picker leaves the rate unset when the
        // fund rate list has no entry with the term's key.
        if (TextUtils.isEmpty(commonInterest)) {
          ExToastUtils.show(R.string.house_loan_toast_empty_common_interest);
          return;
        }

        // 单笔校验通过，开始计算
        showLoading();
        // Arguments go in the order pay way, amount, rate, term.
        houseModel.requestFundLoan(payWayType, singleSum, commonInterest, deadline);
        break;
      case TYPE_COMMERCIAL_LOAN:
        // 单笔
        singleSum = singleSumEdit.getText().toString().trim();
        // Commercial mode reads the same single-amount field as fund mode; only the rate and the
        // request differ.
        if (TextUtils.isEmpty(singleSum)) {
          ExToastUtils.show( String.format("请输入%s金额",AppConfig.getInstance().getTextConfig().getLoan()));
          return;
        }
        if (ExConvertUtils.toDouble(singleSum, 0D) <= 0) {
          ExToastUtils.show(R.string.house_loan_toast_not_zero);
          return;
        }
        // 单笔要求时间和商业利率
        if (TextUtils.isEmpty(deadline)) {
          ExToastUtils.show(R.string.house_loan_toast_empty_year);
          return;
        }
        // The commercial rate is checked instead of the fund rate, and its toast uses the
        // configured commercial-loan wording.
        if (TextUtils.isEmpty(commercialInterest)) {
          ExToastUtils.show(String.format("请选择%s利率",AppConfig.getInstance().getTextConfig().getCommercialLoan()));
          return;
        }

        // 单笔校验通过，开始计算
        showLoading();
        houseModel.requestCommercialLoan(payWayType, singleSum, commercialInterest, deadline);
        break;
      case TYPE_COMBINATION_LOAN:
        // 公积金本金
        commonSum = commonSumEdit.getText().toString().trim();
        // Combined mode ignores the single-amount field and reads the two separate amount fields,
        // each checked for empty and for a value above zero.
        if (TextUtils.isEmpty(commonSum)) {
          ExToastUtils.show(String.format("请输入%s金额",AppConfig.getInstance().getTextConfig().getLoan()));
          return;
        }
        if (ExConvertUtils.toDouble(commonSum, 0D) <= 0) {
          ExToastUtils.show(R.string.house_loan_toast_not_zero);
          return;
        }
        // 商业本金
        commercialSum = commercialSumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(commercialSum)) {
          // The empty commercial amount shows the same general loan-amount message as the fund
          // amount.
          ExToastUtils.show(String.format("请输入%s金额",AppConfig.getInstance().getTextConfig().getLoan()));
          return;
        }
        if (ExConvertUtils.toDouble(commercialSum, 0D) <= 0) {
          ExToastUtils.show(R.string.house_loan_toast_not_zero);
          return;
        }
        // 组合要求时间、商业利率、公积金利率
        if (TextUtils.isEmpty(deadline)) {
          ExToastUtils.show(R.string.house_loan_toast_empty_year);
          return;
        }
        if (TextUtils.isEmpty(commonInterest)) {
          ExToastUtils.show(R.string.house_loan_toast_empty_common_interest);
          return;
        }
        // Combined mode needs both rates, so a term that matches only one rate list still blocks
        // the request here.
        if (TextUtils.isEmpty(commercialInterest)) {
          ExToastUtils.show(String.format("请选择%s利率",AppConfig.getInstance().getTextConfig().getCommercialLoan()));
          return;
        }

        // 组合校验通过，开始计算
        showLoading();
        // The commercial pair comes before the fund pair in this call, the reverse of the order in
        // which the inputs were checked.
        houseModel.requestCombinedLoan(payWayType, commercialSum, commercialInterest, commonSum, commonInterest, deadline);
        break;
    }
  }

  /**
   * 根据贷款类型刷新相关views显隐
   */
  private void updateLoanTypeViews() {
    // Fund mode shows the single amount and the fund rate, commercial mode shows the single amount
    // and the commercial rate, and combined mode shows both amounts and both rates. The term row
    // is never hidden.
    switch (loanType) {
      case TYPE_COMMON_LOAN:
        commonLoanCheck.setChecked(true);
        commercialLoanCheck.setChecked(false);
        combinationLoanCheck.setChecked(false);

        singleSumRoot.setVisibility(View.VISIBLE);
        commonSumRoot.setVisibility(View.GONE);
        commercialSumRoot.setVisibility(View.GONE);
        commonInterestRoot.setVisibility(View.VISIBLE);
        commercialInterestRoot.setVisibility(View.GONE);

        break;
      case TYPE_COMMERCIAL_LOAN:
        commonLoanCheck.setChecked(false);
        commercialLoanCheck.setChecked(true);
        combinationLoanCheck.setChecked(false);

        singleSumRoot.setVisibility(View.VISIBLE);
        commonSumRoot.setVisibility(View.GONE);
        commercialSumRoot.setVisibility(View.GONE);
        commonInterestRoot.setVisibility(View.GONE);
        commercialInterestRoot.setVisibility(View.VISIBLE);
        break;
      case TYPE_COMBINATION_LOAN:
        commonLoanCheck.setChecked(false);
        commercialLoanCheck.setChecked(false);
        combinationLoanCheck.setChecked(true);

        singleSumRoot.setVisibility(View.GONE);
        commonSumRoot.setVisibility(View.VISIBLE);
        commercialSumRoot.setVisibility(View.VISIBLE);
        commonInterestRoot.setVisibility(View.VISIBLE);
        commercialInterestRoot.setVisibility(View.VISIBLE);
        break;
    }
  }

  /*
   * 时间选项弹框
   */
  private void showDeadlinePicker() {
    // All three lists come from AppConfig; if any is empty the method returns with no picker and
    // no message.
    final List<ConfigInfo.Item> deadlineList = AppConfig.getInstance().getLoanYearList();
    final List<ConfigInfo.Item> commonList = AppConfig.getInstance().getCommonInterestList();
    final List<ConfigInfo.Item> commercialList = AppConfig.getInstance().getCommercialInterestList();
    if (ExUtils.isEmpty(deadlineList) || ExUtils.isEmpty(commonList) || ExUtils.isEmpty(commercialList)) {
      return;
    }

    List<BottomPopHelper.SelectItem> dataList = new ArrayList<>();
    for (ConfigInfo.Item item : deadlineList) {
      // Each option keeps the term's key and uses its value as the label shown in the popup.
      dataList.add(new BottomPopHelper.SelectItem(item.key, item.value));
    }

    final BottomPopHelper popHelper = new BottomPopHelper(activity, dataList);
    popHelper.show(scrollView, new BottomPopHelper.OnSelectListener() {
      @Override
      public void onSelect(int position, BottomPopHelper.SelectItem data) {
        // Picking an option with key K stores K as the term and then sets each rate from the first
        // entry keyed K in its list. If a list has no K entry, that rate keeps its earlier value
        // and text, so a rate from a previous term can remain.
        deadline = data.key;
        deadlineText.setText(data.label);

        for (ConfigInfo.Item common : commonList) {
          if (TextUtils.equals(common.key, data.key)) {
            commonInterest = common.value;
            commonInterestText.setText(commonInterest);
            break;
          }
        }
        for (ConfigInfo.Item common : commercialList) {
          if (TextUtils.equals(common.key, data.key)) {
            commercialInterest = common.value;
            commercialInterestText.setText(commercialInterest);
            break;
          }
        }
      }
    });
  }
}

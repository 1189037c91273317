/*
 * Shows one loan product's detail page: its logo and name, a picker for amount and term, the
 * repayment figures, and five verification rows. loadData binds the product passed in the
 * arguments, keeps a working copy of its payment item, and asks for the user's info. Three models
 * report back through update, told apart by identity: the user info fills the verification rows, a
 * trial result refreshes the repayment figures after the amount or term changes, and a successful
 * application opens BorrowActivity. The go button sends the user to the first unfinished
 * verification step, in a fixed order, and applies for the loan only once all five steps are done.
 * A counter shared by showLoading and hideLoading keeps one loading indicator up while any request
 * is running.
 */
package com.eldavan.mmmy.loan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.center.activity.AutonymActivity;
import com.eldavan.mmmy.center.activity.ContactActivity;
import com.eldavan.mmmy.center.activity.IdCardVerifyActivity;
import com.eldavan.mmmy.center.activity.OtherInfoActivity;
import com.eldavan.mmmy.center.bean.UserInfo;
import com.eldavan.mmmy.center.helper.OperatorAuthManager;
import com.eldavan.mmmy.center.model.UserInfoModel;
import com.eldavan.mmmy.common.widget.FloatView;
import com.eldavan.mmmy.common.widget.ObservableScrollView;
import com.eldavan.mmmy.loan.ContactServiceDialog;
import com.eldavan.mmmy.loan.activity.BorrowActivity;
import com.eldavan.mmmy.loan.activity.ProductActivity;
import com.eldavan.mmmy.loan.bean.ProductInfo;
import com.eldavan.mmmy.loan.bean.ProductPay;
import com.eldavan.mmmy.loan.bean.ProductTestInfo;
import com.eldavan.mmmy.loan.model.LoanApplyModel;
import com.eldavan.mmmy.loan.model.ProductTestModel;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.helper.StringBottomPopHelper;

import java.util.List;
import java.util.Observable;

/**
 * 产品详情
 */
public class ProductFragment extends XyBaseFragment {

    /**
     * Host activity, cast in initViews; the fragment must run inside a ProductActivity or that
     * cast throws.
     */
    private ProductActivity activity;

    /*==================== model ========================*/
    private ProductTestModel productTestModel;
    /**
     * Each model field is assigned in bindModels, and update compares the sender against these
     * fields, so they must be set before any request is made.
     */
    private UserInfoModel userInfoModel;
    private LoanApplyModel loanApplyModel;

    /*==================== data ========================*/
    private String entryFrom;
    /**
     * Sent with every trial request to identify the product.
     */
    private String productCode;
    /**
     * The arguments set the amount, term and term type first, but bindProductContent replaces all
     * three with the product's defaults whenever content is present. Later the pickers change
     * them.
     */
    private String selectedAmount = "";
    private String selectedTerm = "";
    private String selectedTermType = "";
    /**
     * Product being shown, restored from the arguments; it is the source of content, item and
     * bankCard for everything below.
     */
    private ProductInfo productInfo;
    /**
     * Working copy of productInfo.item, made by copyProductPay. The pickers and trial results
     * change this copy, never the original item, and applyLoan and BorrowActivity read their
     * values from it.
     */
    private ProductPay productPay;

    /*==================== view ========================*/
    private ImageView topBgImage;
    private View placeholderView;
    private SimpleDraweeView iconImage;
    private TextView nameText;
    private FloatView tagsView;
    private TextView sumTitleText;
    private TextView periodTitleText;
    private TextView sumText;
    private ImageView sumArrowImage;
    private LinearLayout sumRootLayout;
    private TextView periodText;
    private ImageView periodArrowImage;
    private LinearLayout periodRootLayout;
    private TextView payAmountText;
    private TextView payAmountTitleText;
    private TextView realAmountText;
    private TextView realAmountTitleText;
    private TextView interestAmountText;
    private TextView interestAmountTitleText;
    private TextView mostFastText;
    private TextView contactServiceText;
    private TextView basicStatusText;
    private LinearLayout basicRootLayout;
    private TextView identifyStatusText;
    private LinearLayout identifyRootLayout;
    private TextView phoneStatusText;
    private LinearLayout phoneRootLayout;
    private TextView contactStatusText;
    private LinearLayout contactRootLayout;
    private View otherLineView;
    private TextView otherStatusText;
    private LinearLayout otherRootLayout;
    private LinearLayout applyConditionRootLayout;
    private ObservableScrollView scrollView;
    private View statusView;
    private ImageView topBackImage;
    private LinearLayout navigationRootLayout;
    private TextView goText;
    private FrameLayout rootLayout;

    /*==================== variable ========================*/
    private float scrollThreshold;
    /**
     * Number of requests still running. It decides when the shared loading indicator is really
     * shown or hidden.
     */
    private int pendingRequests = 0;
    /**
     * Stays null until the user info request succeeds. Every click handler that reads it returns
     * early while it is null.
     */
    private UserInfo userInfo;

    /**
     * Values travel in the arguments, so a fragment the system recreates gets them back in
     * initArguments before loadData runs. productInfo must be non-null, and its item must be set,
     * because bindProductInfo reads it unconditionally.
     */
    public static ProductFragment newInstance(String entryFrom, String productCode, String amount, String term, String termType, ProductInfo productInfo) {
        ProductFragment fragment = new ProductFragment();
        Bundle arguments = new Bundle();
        arguments.putString("entryFrom", entryFrom);
        arguments.putString("productCode", productCode);
        arguments.putString("amount", amount);
        arguments.putString("term", term);
        arguments.putString("termType", termType);
        arguments.putSerializable("productInfo", productInfo);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        entryFrom = arguments.getString("entryFrom");
        productCode = arguments.getString("productCode");
        selectedAmount = arguments.getString("amount");
        selectedTerm = arguments.getString("term");
        selectedTermType = arguments.getString("termType");
        productInfo = (ProductInfo) arguments.getSerializable("productInfo");
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        // Assignment inside add stores each model in its field and also in the base list, which is
        // how the base class registers the models that later call update.
        models.add(productTestModel = new ProductTestModel());
        models.add(userInfoModel = new UserInfoModel());
        models.add(loanApplyModel = new LoanApplyModel());
    }

    @Override
    protected void initViews(View rootView) {
        // The cast happens here rather than in onAttach, so activity is null until initViews has
        // run.
        activity = (ProductActivity) getActivity();
        topBgImage = (ImageView) rootView.findViewById(R.id.iv_top_bg);
        placeholderView = rootView.findViewById(R.id.view_placeholder);
        iconImage = (SimpleDraweeView) rootView.findViewById(R.id.sdv_icon);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        tagsView = (FloatView) rootView.findViewById(R.id.fv_tags);
        sumTitleText = (TextView) rootView.findViewById(R.id.tv_sum_title);
        periodTitleText = (TextView) rootView.findViewById(R.id.tv_period_title);
        sumText = (TextView) rootView.findViewById(R.id.tv_sum);
        sumArrowImage = (ImageView) rootView.findViewById(R.id.iv_sum_show_arrow);
        sumRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_sum_root);
        periodText = (TextView) rootView.findViewById(R.id.tv_period);
        periodArrowImage = (ImageView) rootView.findViewById(R.id.iv_period_show_arrow);
        periodRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_period_root);
        payAmountText = (TextView) rootView.findViewById(R.id.tv_pay_amount);
        payAmountTitleText = (TextView) rootView.findViewById(R.id.tv_pay_amount_title);
        realAmountText = (TextView) rootView.findViewById(R.id.tv_real_amount);
        realAmountTitleText = (TextView) rootView.findViewById(R.id.tv_real_amount_title);
        interestAmountText = (TextView) rootView.findViewById(R.id.tv_interest_amount);
        interestAmountTitleText = (TextView) rootView.findViewById(R.id.tv_interest_amount_title);
        mostFastText = (TextView) rootView.findViewById(R.id.tv_most_fast);
        contactServiceText = (TextView) rootView.findViewById(R.id.tv_contact_service);
        basicStatusText = (TextView) rootView.findViewById(R.id.tv_basic_status);
        basicRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_basic_root);
        identifyStatusText = (TextView) rootView.findViewById(R.id.tv_identify_status);
        identifyRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_identify_root);
        phoneStatusText = (TextView) rootView.findViewById(R.id.tv_phone_status);
        phoneRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_phone_root);
        contactStatusText = (TextView) rootView.findViewById(R.id.tv_contact_status);
        contactRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_contact_root);
        otherLineView = rootView.findViewById(R.id.view_other_line);
        otherStatusText = (TextView) rootView.findViewById(R.id.tv_other_status);
        otherRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_other_root);
        applyConditionRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_apply_condition_root);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll_view);
        statusView = rootView.findViewById(R.id.view_status);
        topBackImage = (ImageView) rootView.findViewById(R.id.iv_top_back);
        navigationRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_navigation_root);
        goText = (TextView) rootView.findViewById(R.id.tv_go);
        rootLayout = (FrameLayout) rootView.findViewById(R.id.fl_root);

        // Runs after every findViewById above, because it resizes statusView, placeholderView and
        // topBgImage and installs the scroll listener.
        adjustTopLayout();
        topBackImage.setOnClickListener(this);
        goText.setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
        sumRootLayout.setOnClickListener(this);
        periodRootLayout.setOnClickListener(this);
        basicRootLayout.setOnClickListener(this);
        identifyRootLayout.setOnClickListener(this);
        phoneRootLayout.setOnClickListener(this);
        contactRootLayout.setOnClickListener(this);
        otherRootLayout.setOnClickListener(this);
        // The titles use wording from the remote text config. For example, if getShould returns a
        // term X, the pay title becomes "X金额(元)".
        realAmountTitleText.setText(String.format("%s金额(元)", AppConfig.getInstance().getTextConfig().getArrivalAccount()));
        sumTitleText.setText(String.format("%s金额(元)", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        interestAmountTitleText.setText(String.format("%s和%s(元)", AppConfig.getInstance().getTextConfig().getInterest(), AppConfig.getInstance().getTextConfig().getFee()));
        payAmountTitleText.setText(String.format("%s金额(元)", AppConfig.getInstance().getTextConfig().getShould()));
    }

    @Override
    protected void loadData() {
        // Everything starts from the product in the arguments. No network fetch of the product
        // happens here, only the user info request made inside bindProductInfo.
        bindProductInfo(productInfo);
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Each branch first calls hideLoading once, matching the showLoading made when its request
        // started, so the counter stays balanced even when the request fails.
        if (userInfoModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success && updateInfo.data != null) {
                userInfo = (UserInfo) updateInfo.data;
                AppAdminUser.getInstance().setUserInfo(userInfo);
                refreshAuthStatus();
            } else {
                // Without user info the page cannot drive verification, so a failure swaps in the
                // activity's error page.
                activity.showErrorPage(true);
            }
        } else if (productTestModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success && updateInfo.data != null) {
                ProductTestInfo productTestInfo = (ProductTestInfo) updateInfo.data;
                // Only the trial figures are written over the working copy. Amount and term were
                // already set by the picker, so the copy now agrees with what the user picked. A
                // failed trial leaves the old figures on screen.
                productPay.interestFee = productTestInfo.item.interestFee;
                productPay.serviceFee= productTestInfo.item.serviceFee;
                productPay.receiveAmt= productTestInfo.item.receiveAmt;
                productPay.repayAmt= productTestInfo.item.repayAmt;
                productPay.interestService= productTestInfo.item.interestService;
                bindPayInfo(productPay);
            }
        } else if (loanApplyModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success) {
                // Success hands over the working copy, which holds the picked amount and term, and
                // closes this page so going back does not return to it.
                BorrowActivity.start(activity, productInfo.content, productPay, productInfo.bankCard);
                activity.finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        final int id = view.getId();
        if (R.id.iv_top_back == id) {
            activity.finish();
        } else if (R.id.tv_go == id) {
            // 去认证或申请贷款
            if (userInfo == null) {
                return;
            }
            // The steps are checked in order: basic, identity, operator, contact, other. Only the
            // first missing one is launched, so a user missing both identity and contact is sent
            // to IdCardVerifyActivity first.
            if (!userInfo.isBasicAuthenticated()) {
                AutonymActivity.start(activity, userInfo.isBasicAuthenticated());
            } else if (!userInfo.isIdentifyAuthenticated()) {
                IdCardVerifyActivity.launch(activity);
            } else if (!userInfo.isOperatorAuthenticated()) {
                OperatorAuthManager.start(activity, userInfo);
            } else if (!userInfo.isContactAuthenticated()) {
                ContactActivity.start(activity, productInfo.item.providerId, false);
            } else if (!userInfo.isOtherAuthenticated()) {
                OtherInfoActivity.launch(activity, productInfo.content.productId, productInfo.item.providerId);
            } else {
                applyLoan();
            }
        } else if (R.id.tv_contact_service == id) {
            // The guard checks content, yet the phone number is read from item.
            if (productInfo == null || productInfo.content == null) {
                return;
            }
            String contactMobile = productInfo.item.contactMobile;
            if (TextUtils.isEmpty(contactMobile)) {
                ExToastUtils.show("暂无客服电话");
                return;
            }
            ContactServiceDialog contactServiceDialog = new ContactServiceDialog(activity, com.planet.walletx.R.style.WhiteRoundDialog);
            contactServiceDialog.setPhone(contactMobile);
            contactServiceDialog.show();
        } else if (R.id.ll_sum_root == id) {
            showSumPicker();
        } else if (R.id.ll_period_root == id) {
            showTermPicker();
        } else if (R.id.ll_basic_root == id) {
            if (userInfo == null) {
                return;
            }
            AutonymActivity.start(activity, userInfo.isBasicAuthenticated());
        } else if (R.id.ll_identify_root == id) {
            if (userInfo == null) {
                return;
            }
            if (userInfo.isIdentifyAuthenticated()) {
                ExToastUtils.show(R.string.my_data_toast_has_id);
                return;
            }
            if (!checkAuthLevel(1)) {
                return;
            }
            IdCardVerifyActivity.launch(activity);
        } else if (R.id.ll_phone_root == id) {
            if (userInfo == null) {
                return;
            }
            if (userInfo.isOperatorAuthenticated()) {
                ExToastUtils.show(R.string.my_data_toast_has_operator);
                return;
            }
            if (!checkAuthLevel(2)) {
                return;
            }
            OperatorAuthManager.start(activity, userInfo);
        } else if (R.id.ll_contact_root == id) {
            if (userInfo == null || productInfo == null || productInfo.item == null) {
                return;
            }
            if (userInfo.isContactAuthenticated()) {
                // A contact step that is already done can still be reopened, with the flag true
                // instead of false.
                ContactActivity.start(activity, productInfo.item.providerId, true);
            } else {
                if (!checkAuthLevel(3)) {
                    return;
                }
                ContactActivity.start(activity, productInfo.item.providerId, false);
            }
        } else if (R.id.ll_other_root == id) {
            if (userInfo == null) {
                return;
            }
            if (userInfo.isOtherAuthenticated()) {
                ExToastUtils.show(R.string.my_data_toast_has_other);
                return;
            }
            if (!checkAuthLevel(4)) {
                return;
            }
            // No productInfo check here. Only userInfo is guarded before content and item are
            // read.
            OtherInfoActivity.launch(activity, productInfo.content.productId, productInfo.item.providerId);
        }
    }

    @Override
    protected void showLoading() {
        // Clamping a negative count to zero means an extra earlier hide cannot stop the indicator
        // from showing next time.
        if (pendingRequests < 0) {
            pendingRequests = 0;
        }
        // The real indicator appears only on the change from 0 to 1. Example: two requests give
        // counts 1 and 2 but show the indicator once; answers bring the count to 1, then 0, and
        // the indicator is hidden only on the second one.
        if (pendingRequests == 0) {
            super.showLoading();
        }
        pendingRequests++;
    }

    @Override
    protected void hideLoading() {
        // Hides only when the last running request finishes. The clamp that follows makes an
        // unmatched hide at zero harmless.
        if (pendingRequests == 1) {
            super.hideLoading();
        }
        pendingRequests--;
        if (pendingRequests < 0) {
            pendingRequests = 0;
        }
    }

    /**
     * Asks the server to recompute the figures for the current amount, term and term type. The
     * answer arrives in the productTestModel branch of update.
     */
    private void requestProductTest() {
        showLoading();
        productTestModel.testProduct(0, productCode, selectedAmount, selectedTerm, selectedTermType);
    }

    /**
     * Public, so it can be called again from outside the fragment. Each call adds one to the
     * loading counter, and the matching hide happens in update.
     */
    public void requestUserInfo(String providerId) {
        showLoading();
        userInfoModel.requestUserInfo(providerId);
    }

    /**
     * Amount and term come from the working copy, which the pickers keep in step with
     * selectedAmount and selectedTerm. Order number and term type come from the product itself.
     */
    private void applyLoan() {
        showLoading();
        loanApplyModel.applyLoan(productInfo.item.tradeOrderNo, productPay.loanAmount, productPay.loanTerm, productInfo.content.getTermType());
    }

    /**
     * Requires productInfo and its item to be non-null. Both are read here with no check, before
     * bindProductContent makes its own null check on content.
     */
    private void bindProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
        // The copy must exist before any picker or trial result writes to productPay.
        copyProductPay(productInfo.item);

        bindProductContent();
        requestUserInfo(productInfo.item.providerId);
    }

    /**
     * The heights stack up. The bar under the status bar takes the status bar height, the
     * placeholder takes that plus 44dp, and the header image takes that plus 112dp. That last
     * height also becomes the scroll distance over which the navigation bar fades in.
     */
    private void adjustTopLayout() {
        // 状态栏高度
        int statusBarHeight = StatusBarHelper.getStatusBarHeight();
        LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        statusParams.height = statusBarHeight;
        statusView.setLayoutParams(statusParams);
        // 导航栏高度
        int navigationHeight = statusBarHeight + ExConvertUtils.dpToPx(44f);
        LinearLayout.LayoutParams placeholderParams = (LinearLayout.LayoutParams) placeholderView.getLayoutParams();
        placeholderParams.height = navigationHeight;
        placeholderView.setLayoutParams(placeholderParams);
        // 背景
        int backgroundHeight = navigationHeight + ExConvertUtils.dpToPx(112f);
        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) topBgImage.getLayoutParams();
        backgroundParams.height = backgroundHeight;
        topBgImage.setLayoutParams(backgroundParams);

        // Example: with a 72px status bar at density 3, navigationHeight is 72+132=204 and
        // backgroundHeight is 204+336=540. Scrolling to t=270 then gives alpha (270/540)*255,
        // which is 127 after truncation.
        scrollThreshold = backgroundHeight;
        // mutate gives this view its own copy of the background's state, so changing the alpha
        // does not affect other views that share the same drawable. The bar starts fully
        // transparent.
        navigationRootLayout.getBackground().mutate().setAlpha(0);
        scrollView.setScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Positions above the top leave the alpha as it was; past the threshold it is full.
                if (t < 0) {
                    return;
                }
                int alpha = (int) ((Math.min(t, scrollThreshold) / scrollThreshold) * 255);
                navigationRootLayout.getBackground().mutate().setAlpha(alpha);
            }
        });
    }

    private void bindProductContent() {
        if (productInfo == null || productInfo.content == null) {
            return;
        }
        iconImage.setImageURI(productInfo.content.logoPath);
        nameText.setText(productInfo.content.name);

        // The maximum amount is picked first. For the term, the last entry of the list is taken,
        // so for terms 7, 14 and 30 the term is 30, and an empty list gives "0".
        selectedAmount = productInfo.content.quotaMax;
        sumText.setText(selectedAmount);
        List<String> termList = productInfo.content.getTermList();
        if (ExUtils.isEmpty(termList)) {
            selectedTerm = "0";
        } else {
            selectedTerm = termList.get(termList.size() - 1);
        }
        selectedTermType = productInfo.content.getTermType();
        periodText.setText(selectedTerm);
        periodTitleText.setText(String.format("%s期限(%s)", AppConfig.getInstance().getTextConfig().getBorrowMoney(), productInfo.content.interestRateUnit));

        mostFastText.setText(productInfo.content.detail);

        // The first figures shown come straight from the product's item. Later trial results are
        // shown from the working copy instead.
        bindPayInfo(productInfo.item);

        // Both pickers depend only on whether an amount list exists. With no amounts, the term row
        // also stops responding to clicks and loses its arrow, even if terms exist.
        if (ExUtils.isEmpty(productInfo.content.getSumList())) {
            sumRootLayout.setClickable(false);
            periodRootLayout.setClickable(false);
            sumArrowImage.setVisibility(View.INVISIBLE);
            periodArrowImage.setVisibility(View.INVISIBLE);
        } else {
            sumRootLayout.setClickable(true);
            periodRootLayout.setClickable(true);
            sumArrowImage.setVisibility(View.VISIBLE);
            periodArrowImage.setVisibility(View.VISIBLE);
        }
    }

    private void bindPayInfo(ProductPay payInfo) {
        // Shows the server's amount strings as they are, with no formatting or number parsing.
        payAmountText.setText(payInfo.repayAmt);
        realAmountText.setText(payInfo.receiveAmt);
        interestAmountText.setText(payInfo.interestService);
    }

    private void refreshAuthStatus() {
        if (userInfo == null) {
            return;
        }

        // Each of the five rows becomes visible and shows the main color, its border and the
        // "authenticated" text when its step is done, and gray styling otherwise.
        int grayColor = getResources().getColor(R.color.color_c2c2c2);
        int mainColor = getResources().getColor(R.color.color_main_ffae00);

        basicStatusText.setVisibility(View.VISIBLE);
        basicStatusText.setText(userInfo.isBasicAuthenticated() ? R.string.my_data_authenticated : R.string.my_data_no_authenticated);
        basicStatusText.setTextColor(userInfo.isBasicAuthenticated() ? mainColor : grayColor);
        basicStatusText.setBackgroundResource(userInfo.isBasicAuthenticated() ? R.drawable.shape_stroke_rec_corner4_main : R.drawable.shape_stroke_rec_corner4_c2c2c2);
        identifyStatusText.setVisibility(View.VISIBLE);
        identifyStatusText.setText(userInfo.isIdentifyAuthenticated() ? R.string.my_data_authenticated : R.string.my_data_no_authenticated);
        identifyStatusText.setTextColor(userInfo.isIdentifyAuthenticated() ? mainColor : grayColor);
        identifyStatusText.setBackgroundResource(userInfo.isIdentifyAuthenticated() ? R.drawable.shape_stroke_rec_corner4_main : R.drawable.shape_stroke_rec_corner4_c2c2c2);
        phoneStatusText.setVisibility(View.VISIBLE);
        phoneStatusText.setText(userInfo.isOperatorAuthenticated() ? R.string.my_data_authenticated : R.string.my_data_no_authenticated);
        phoneStatusText.setTextColor(userInfo.isOperatorAuthenticated() ? mainColor : grayColor);
        phoneStatusText.setBackgroundResource(userInfo.isOperatorAuthenticated() ? R.drawable.shape_stroke_rec_corner4_main : R.drawable.shape_stroke_rec_corner4_c2c2c2);
        contactStatusText.setVisibility(View.VISIBLE);
        contactStatusText.setText(userInfo.isContactAuthenticated() ? R.string.my_data_authenticated : R.string.my_data_no_authenticated);
        contactStatusText.setTextColor(userInfo.isContactAuthenticated() ? mainColor : grayColor);
        contactStatusText.setBackgroundResource(userInfo.isContactAuthenticated() ? R.drawable.shape_stroke_rec_corner4_main : R.drawable.shape_stroke_rec_corner4_c2c2c2);
        otherStatusText.setVisibility(View.VISIBLE);
        otherStatusText.setText(userInfo.isOtherAuthenticated() ? R.string.my_data_authenticated : R.string.my_data_no_authenticated);
        otherStatusText.setTextColor(userInfo.isOtherAuthenticated() ? mainColor : grayColor);
        otherStatusText.setBackgroundResource(userInfo.isOtherAuthenticated() ? R.drawable.shape_stroke_rec_corner4_main : R.drawable.shape_stroke_rec_corner4_c2c2c2);

        // The button offers to apply only when all five steps pass, matching the order used by the
        // go click handler.
        boolean hasAuthenticated = userInfo.isBasicAuthenticated() && userInfo.isIdentifyAuthenticated() && userInfo.isOperatorAuthenticated() && userInfo.isContactAuthenticated() && userInfo.isOtherAuthenticated();
        goText.setText(hasAuthenticated ? R.string.product_apply_now : R.string.product_auth_now);
    }

    private void copyProductPay(ProductPay item) {
        // A fresh object, so changes made by the pickers and trial results never reach
        // productInfo.item. serviceFee and interestService are not copied here and are set only
        // from a trial result.
        productPay = new ProductPay();
        productPay.contactMobile = item.contactMobile;
        productPay.providerId = item.providerId;
        productPay.loanTerm = item.loanTerm;
        productPay.interestFee = item.interestFee;
        productPay.loanAmount = item.loanAmount;
        productPay.perStatus = item.perStatus;
        productPay.perStatusDesc = item.perStatusDesc;
        productPay.receiveAmt = item.receiveAmt;
        productPay.repayAmt = item.repayAmt;
        productPay.status = item.status;
        productPay.statusDesc = item.statusDesc;
        productPay.termType = item.termType;
        productPay.tradeOrderNo = item.tradeOrderNo;
    }

    //    1 、基础认证、 2、身份认证、3、手机运营商认证、4、通讯录认证
    private boolean checkAuthLevel(int level) {
        // Level n requires steps 1 to n in the order the checks appear here, and the first missing
        // step sets the toast. Example: level 3 with basic done but identity missing shows
        // my_data_two_id and returns false. userInfo must be non-null, and callers check that
        // first.
        if (level >= 1 && !userInfo.isBasicAuthenticated()) {
            ExToastUtils.show(R.string.my_data_one_basic);
            return false;
        }
        if (level >= 2 && !userInfo.isIdentifyAuthenticated()) {
            ExToastUtils.show(R.string.my_data_two_id);
            return false;
        }
        if (level >= 3 && !userInfo.isOperatorAuthenticated()) {
            ExToastUtils.show(R.string.my_data_three_operator);
            return false;
        }
        if (level >= 4 && !userInfo.isContactAuthenticated()) {
            ExToastUtils.show(R.string.my_data_four_contact);
            return false;
        }
        return true;
    }

    private void showSumPicker() {
        if (productInfo == null || productInfo.content == null) {
            return;
        }
        // Options come from the product's amount list. A choice updates the label, the field and
        // the working copy, then asks for a new trial.
        StringBottomPopHelper popHelper = new StringBottomPopHelper(activity, productInfo.content.getSumList());
        popHelper.show(rootLayout, new StringBottomPopHelper.OnSelectListener() {
            @Override
            public void onSelect(int position, String value) {
                selectedAmount = value;
                sumText.setText(selectedAmount);
                productPay.loanAmount = selectedAmount;
                // Each selection starts a trial request, so the figures on screen stay as they
                // were until that request comes back in update.
                requestProductTest();
            }
        });
    }

    private void showTermPicker() {
        if (productInfo == null || productInfo.content == null) {
            return;
        }
        // Works the same way as the amount picker but over the term list. The term type stays what
        // bindProductContent set.
        StringBottomPopHelper popHelper = new StringBottomPopHelper(activity, productInfo.content.getTermList());
        popHelper.show(rootLayout, new StringBottomPopHelper.OnSelectListener() {
            @Override
            public void onSelect(int position, String value) {
                selectedTerm = value;
                periodText.setText(selectedTerm);
                productPay.loanTerm = selectedTerm;
                requestProductTest();
            }
        });
    }
}

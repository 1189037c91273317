/*
 * Personal-center tab shown inside HomeActivity. It has a header with the masked login phone, menu
 * rows that open other screens, and a recommendation list fed by either a strategy model or a loan
 * list model. The base class drives the order: bindModels creates both models, initViews finds and
 * sizes the views and wires the clicks, and loadData starts the first request. Results arrive
 * through update, which routes each model's data into the shared adapter. AppAdminUser's isCheck
 * flag decides at several points which model is requested and which screens the menu rows open.
 */
package com.eldavan.mmmy.center.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExDeviceUtils;
import com.eldavan.lib.base.utils.ExRegularUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseAccountFragment;
import com.eldavan.mmmy.bill.activity.StrategyActivity;
import com.eldavan.mmmy.bill.bean.StrategyListInfo;
import com.eldavan.mmmy.bill.model.StrategyModel;
import com.eldavan.mmmy.center.activity.LoginActivity;
import com.eldavan.mmmy.center.activity.MyDataActivity;
import com.eldavan.mmmy.center.activity.MyOrderActivity;
import com.eldavan.mmmy.center.activity.MyOtherOrderActivity;
import com.eldavan.mmmy.center.activity.SettingsActivity;
import com.eldavan.mmmy.center.adapter.CenterRecommendAdapter;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.common.widget.RatioImageView;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.loan.activity.ProductActivity;
import com.eldavan.mmmy.loan.bean.LoanListInfo;
import com.eldavan.mmmy.loan.model.LoanListModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

public class CenterFragment extends XyBaseAccountFragment {
    private HomeActivity homeActivity;
    private RatioImageView topBgImage;
    private TextView phoneText;
    private TextView tipText;
    private LinearLayout myDataLayout;
    private View myDataLine;
    private LinearLayout myOrderLayout;
    private LinearLayout topItemLayout;
    private FrameLayout topLayout;
    private LinearLayout aboutLayout;
    private LinearLayout privacyLayout;
    private LinearLayout settingsLayout;
    private LinearLayout recommendMoreLayout;
    private View messageCircleView;
    private FrameLayout messageLayout;
    private LinearLayout statusLayout;
    private View statusView;
    private RecyclerView recommendList;
    private CenterRecommendAdapter recommendAdapter;

    /**
     * Kept as fields because update() tells the two models apart by comparing its subject against
     * these exact instances.
     */
    private LoanListModel loanListModel;
    private StrategyModel strategyModel;

    public static CenterFragment newInstance() {
        return new CenterFragment();
    }

    @Override
    protected void onAccountChanged(boolean isLogin, String phone) {
        updatePhone();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center;
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        // Appends to the list handed in by the base class, after the base class has added its own
        // models.
        super.bindModels(models);
        strategyModel = new StrategyModel();
        models.add(strategyModel);
        loanListModel = new LoanListModel();
        models.add(loanListModel);
    }

    @Override
    protected void initViews(View root) {
        // The cast means only HomeActivity can host this fragment; any other host throws
        // ClassCastException here.
        homeActivity = (HomeActivity) getActivity();
        topBgImage = root.findViewById(R.id.riv_top_bg);
        phoneText = root.findViewById(R.id.tv_phone);
        tipText = root.findViewById(R.id.tv_tip);
        myDataLayout = root.findViewById(R.id.ll_my_data_root);
        myDataLine = root.findViewById(R.id.view_my_data_line);
        myOrderLayout = root.findViewById(R.id.ll_my_order_root);
        topItemLayout = root.findViewById(R.id.ll_top_item_root);
        topLayout = root.findViewById(R.id.fl_top_root);
        aboutLayout = root.findViewById(R.id.ll_about_root);
        privacyLayout = root.findViewById(R.id.ll_private_root);
        settingsLayout = root.findViewById(R.id.ll_settings_root);
        recommendMoreLayout = root.findViewById(R.id.ll_recommend_more);
        messageCircleView = root.findViewById(R.id.view_message_circle);
        messageLayout = root.findViewById(R.id.fl_message_root);
        statusLayout = root.findViewById(R.id.ll_status_root);
        statusView = root.findViewById(R.id.view_status);
        recommendList = root.findViewById(R.id.rv_recommend_list);
        // Must run after the lookups above, because it resizes statusView, phoneText, tipText and
        // topItemLayout.
        adjustTopLayout();

        // Every listener points at this fragment's onClick, which dispatches on the view id.
        messageLayout.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        myDataLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        recommendMoreLayout.setOnClickListener(this);
        updatePhone();

        // Turning off nested scrolling leaves scrolling to the enclosing scroll container.
        recommendList.setNestedScrollingEnabled(false);
        recommendList.setLayoutManager(new LinearLayoutManager(homeActivity));
        // The adapter gets the negated isCheck flag once, at construction, so the flag is read per
        // view creation, not on each refresh.
        recommendAdapter = new CenterRecommendAdapter(homeActivity, !AppAdminUser.getInstance().isCheck());
        recommendAdapter.setActionListener(new CenterRecommendAdapter.OnActionListener() {
            @Override
            public void onLoanClick(int position, CommonLoan commonLoan) {
                // A product at progress 100 or more opens nothing and only shows the full-quota
                // toast.
                if (commonLoan.getProgress() >= 100) {
                    showFullToast();
                    return;
                }
                if (commonLoan.isH5Page()) {
                    // h5 页面
                    if (commonLoan.h5ShowDetail) {
                        ProductActivity.start(homeActivity, commonLoan.productId, commonLoan.quotaMax,
                                commonLoan.getMaxTerm(), commonLoan.getTermType());
                    } else {
                        XyWebActivity.startProductPage(homeActivity, commonLoan.providerUrl, commonLoan.name, commonLoan.productId);
                    }
                } else if (commonLoan.isUnionPage()) {
                    ProductActivity.start(homeActivity, commonLoan.productId, commonLoan.quotaMax,
                            commonLoan.getMaxTerm(), commonLoan.getTermType());
                } else {
                    ProductActivity.start(homeActivity, commonLoan.productId, commonLoan.quotaMax,
                            commonLoan.getMaxTerm(), commonLoan.getTermType());
                }
            }

            @Override
            public void onArticleClick(int position, StrategyListInfo.StrategyItem item) {
                XyWebActivity.startPage(homeActivity, item.providerUrl, item.name);
            }
        });
        recommendList.setAdapter(recommendAdapter);

        // When isCheck is set, the my-data row and its divider are hidden, and my-order gets a
        // rounded background of its own so it stands alone.
        if (AppAdminUser.getInstance().isCheck()) {
            myDataLayout.setVisibility(View.GONE);
            myDataLine.setVisibility(View.GONE);
            myOrderLayout.setBackgroundResource(R.drawable.selector_rec_corner_4_white);
        }
    }

    @Override
    protected void loadData() {
        // First request. Which model is asked depends on isCheck, inside refreshData.
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when the fragment is shown or hidden within its activity, so each
        // return to this tab requests the list again.
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void update(Observable subject, Object object) {
        super.update(subject, object);

        // Subjects are compared by reference with the two model fields. Any other subject is
        // handled only by the base class call above.
        if (loanListModel == subject) {
            BaseModel.UpdateInfo event = (BaseModel.UpdateInfo) object;
            // Only a successful event with data replaces the adapter's loans. A failure or null
            // data leaves the current list as it is.
            if (event.success && event.data != null) {
                LoanListInfo loanListInfo = (LoanListInfo) event.data;
                recommendAdapter.setLoans(loanListInfo.content);
            }
        } else if (strategyModel == subject) {
            BaseModel.UpdateInfo event = (BaseModel.UpdateInfo) object;
            // The same rule applies to articles: a failed event or one without data keeps whatever
            // the adapter already shows.
            if (event.success && event.data != null) {
                StrategyListInfo strategyListInfo = (StrategyListInfo) event.data;
                recommendAdapter.setArticles(strategyListInfo.content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_phone:
                // Tapping the phone label opens login only when logged out; when logged in, the
                // tap does nothing.
                if (!AppAdminUser.getInstance().isLogin()) {
                    LoginActivity.start(homeActivity);
                }
                break;

            case R.id.ll_my_data_root:
                MyDataActivity.start(homeActivity);
                break;

            case R.id.ll_my_order_root:
                // isCheck picks between two order screens, matching the choice of model in
                // refreshData.
                if (AppAdminUser.getInstance().isCheck()) {
                    MyOtherOrderActivity.start(homeActivity);
                } else {
                    MyOrderActivity.start(homeActivity);
                }
                break;

            case R.id.ll_about_root:
                // Opens a fixed remote about page in the in-app web activity.
                XyWebActivity.startPage(homeActivity, "http://image.lender.example/about.html", "关于我们");
                break;

            case R.id.ll_settings_root:
                SettingsActivity.startSettings(homeActivity);
                break;

            case R.id.ll_recommend_more:
                // More recommendations opens the strategy list when isCheck is set; otherwise it
                // switches HomeActivity to its bill tab.
                if (AppAdminUser.getInstance().isCheck()) {
                    StrategyActivity.launch(homeActivity);
                } else {
                    HomeActivity.startBillTab(homeActivity);
                }
                break;

            case R.id.ll_private_root:
                // Opens a fixed remote privacy page in the in-app web activity.
                XyWebActivity.startPage(homeActivity, "http://image.lender.example/privacy.html", "隐私政策");
                break;

            default:
                break;
        }
    }

    private void refreshData() {
        // One of the two models is requested per refresh, strategies when isCheck is set and the
        // loan list otherwise, so each refresh asks for just one of the adapter's two feeds.
        boolean isCheck = AppAdminUser.getInstance().isCheck();
        if (isCheck) {
            strategyModel.requestPage(false);
        } else {
            loanListModel.loadList(false, "", "", "");
        }
    }

    private void updatePhone() {
        // A logged-in user sees the phone passed through maskPhoneNumber; otherwise the label
        // shows the not-logged-in string resource.
        if (AppAdminUser.getInstance().isLogin()) {
            phoneText.setText(ExRegularUtils.maskPhoneNumber(AppAdminUser.getInstance().getPhone()));
        } else {
            phoneText.setText(R.string.my_no_login);
        }
    }

    private void adjustTopLayout() {
        // Sizes the spacer view to the status bar height, then offsets the header texts below a
        // 44dp title bar that sits under it.
        int statusHeight = StatusBarHelper.getStatusBarHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        params.height = statusHeight;
        statusView.setLayoutParams(params);

        // Example at density 3 with a 72px status bar: titleHeight = 72 + 132 = 204px, so the
        // phone text sits at 204 + 18 = 222px and the tip at 204 + 120 = 324px.
        int titleHeight = statusHeight + ExConvertUtils.dpToPx(44.0f);
        FrameLayout.LayoutParams phoneParams = (FrameLayout.LayoutParams) phoneText.getLayoutParams();
        phoneParams.topMargin = titleHeight + ExConvertUtils.dpToPx(6.0f);
        phoneText.setLayoutParams(phoneParams);

        FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams) tipText.getLayoutParams();
        tipParams.topMargin = titleHeight + ExConvertUtils.dpToPx(40.0f);
        tipText.setLayoutParams(tipParams);

        float screenHeight = ExViewUtils.getScreenHeight();
        FrameLayout.LayoutParams topItemParams = (FrameLayout.LayoutParams) topItemLayout.getLayoutParams();
        // The menu block starts at 0.78 of the screen height divided by the header image ratio.
        // For example, 1920px / 2.0 * 0.78 = 748.8, truncated by the cast to 748px.
        topItemParams.topMargin = (int) (screenHeight / topBgImage.getRatio() * 0.78f);
        topItemLayout.setLayoutParams(topItemParams);
    }

    private void showFullToast() {
        // Builds a toast from an inflated custom view rather than a plain text toast, and centers
        // it on screen.
        Toast toast = new Toast(homeActivity);
        View toastView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_loan_progress_full, null);
        TextView tipText = toastView.findViewById(R.id.tv_tip);
        // The message is the configured quota label followed by a fixed two-line notice that it is
        // full and to apply again tomorrow.
        tipText.setText(String.format("%s已满\n请明天再申请", AppConfig.getInstance().getTextConfig().getQuota()));
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

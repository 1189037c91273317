/*
 * Shows one union-login loan product inside ProductActivity and lets the user choose an amount and
 * a term before applying. initViews and loadData both read productInfo, so they depend on
 * initArguments having run first. bindProductInfo fills in the logo, the name, the largest amount
 * and the last term in the list, and the two bottom pickers later overwrite selectedSum and
 * selectedTerm. The confirm button opens the provider URL directly for H5 products. For other
 * products it hands the provider id to H5ProductModel, and update() opens the returned URL in a
 * web page and then finishes the activity.
 */
package com.eldavan.mmmy.loan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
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
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.common.widget.FloatView;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.loan.ContactServiceDialog;
import com.eldavan.mmmy.loan.activity.ProductActivity;
import com.eldavan.mmmy.loan.bean.H5ProductBean;
import com.eldavan.mmmy.loan.bean.ProductInfo;
import com.eldavan.mmmy.loan.model.H5ProductModel;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.helper.StringBottomPopHelper;

import java.util.List;
import java.util.Observable;

/**
 * 联合登录产品
 */
public class UnionProductFragment extends XyBaseFragment {

    /**
     * Created in bindModels and added to the models list; update() compares the observable against
     * this reference to recognise its responses.
     */
    private H5ProductModel productModel;

    /**
     * Cast from getActivity() in initViews, so hosting this fragment in any activity other than
     * ProductActivity throws ClassCastException.
     */
    private ProductActivity activity;
    private String fromSource;
    private String fromPage;
    /**
     * selectedSum, selectedTerm and termType start from the arguments, but bindProductInfo
     * overwrites all three from productInfo.content whenever content is present.
     */
    private String selectedSum;
    private String selectedTerm;
    private String termType;
    private ProductInfo productInfo;

    private ImageView topBgView;
    private View placeholderView;
    private SimpleDraweeView iconView;
    private TextView nameText;
    private FloatView tagsView;
    private TextView sumTitleText;
    private TextView periodTitleText;
    private TextView sumText;
    private ImageView sumArrow;
    private LinearLayout sumRoot;
    private TextView periodText;
    private ImageView periodArrow;
    private LinearLayout periodRoot;
    private TextView mostFastText;
    private TextView contactServiceText;
    private LinearLayout agreeRoot;
    private CheckedTextView agreeCheck;
    private TextView agreementText;
    private TextView goText;
    private View statusView;
    private ImageView topBackView;
    private LinearLayout navigationRoot;
    private FrameLayout rootLayout;
    private TextView borrowAgreeText;

    /**
     * Values travel in the argument bundle, so a fragment the system recreates gets them back in
     * initArguments. productInfo must be non-null with a non-null item, because initView reads
     * productInfo.item unguarded.
     */
    public static UnionProductFragment newInstance(String fromSource, String fromPage, String sum, String period,
                                               String termType, ProductInfo productInfo) {
        UnionProductFragment fragment = new UnionProductFragment();
        Bundle arguments = new Bundle();
        arguments.putString("fromSource", fromSource);
        arguments.putString("fromPage", fromPage);
        arguments.putString("sum", sum);
        arguments.putString("period", period);
        arguments.putString("termType", termType);
        arguments.putSerializable("productInfo", productInfo);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        fromSource = arguments.getString("fromSource");
        fromPage = arguments.getString("fromPage");
        selectedSum = arguments.getString("sum");
        selectedTerm = arguments.getString("period");
        termType = arguments.getString("termType");
        productInfo = (ProductInfo) arguments.getSerializable("productInfo");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_union_product;
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        // A new model is created on each bindModels call, and update() matches against whichever
        // instance was created last.
        productModel = new H5ProductModel();
        models.add(productModel);
    }

    @Override
    protected void initViews(View root) {

        // Kept for starting pages and for finish(); every click handler and update() rely on this
        // reference.
        activity = (ProductActivity) getActivity();

        //找控件
        topBgView = (ImageView) root.findViewById(R.id.iv_top_bg);
        placeholderView = root.findViewById(R.id.view_placeholder);
        iconView = (SimpleDraweeView) root.findViewById(R.id.sdv_icon);
        nameText = (TextView) root.findViewById(R.id.tv_name);
        tagsView = (FloatView) root.findViewById(R.id.fv_tags);
        sumTitleText = (TextView) root.findViewById(R.id.tv_sum_title);
        periodTitleText = (TextView) root.findViewById(R.id.tv_period_title);
        sumText = (TextView) root.findViewById(R.id.tv_sum);
        sumArrow = (ImageView) root.findViewById(R.id.iv_sum_show_arrow);
        sumRoot = (LinearLayout) root.findViewById(R.id.ll_sum_root);
        periodText = (TextView) root.findViewById(R.id.tv_period);
        periodArrow = (ImageView) root.findViewById(R.id.iv_period_show_arrow);
        periodRoot = (LinearLayout) root.findViewById(R.id.ll_period_root);
        mostFastText = (TextView) root.findViewById(R.id.tv_most_fast);
        contactServiceText = (TextView) root.findViewById(R.id.tv_contact_service);
        agreeRoot = (LinearLayout) root.findViewById(R.id.ll_agree_root);
        agreeCheck = (CheckedTextView) root.findViewById(R.id.ctv_agree);
        agreementText = (TextView) root.findViewById(R.id.tv_agreement);
        goText = (TextView) root.findViewById(R.id.tv_go);

        statusView = root.findViewById(R.id.view_status);
        topBackView = (ImageView) root.findViewById(R.id.iv_top_back);
        navigationRoot = (LinearLayout) root.findViewById(R.id.ll_navigation_root);
        rootLayout = (FrameLayout) root.findViewById(R.id.fl_root);
        borrowAgreeText = (TextView) root.findViewById(R.id.tv_borrow_agree);

        //处理顶部布局
        adjustTopLayout();

        //监听
        topBackView.setOnClickListener(this);
        goText.setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
        sumRoot.setOnClickListener(this);
        periodRoot.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // For H5 products the agreement row is hidden, so the checkbox branch in onClick can't
        // change the confirm button's enabled state.
        agreeRoot.setVisibility(productInfo.item.isH5Page() ? View.GONE : View.VISIBLE);

        // The wording comes from the text config; for example, if getBorrowMoney() returns "借款",
        // the title reads "借款金额(元)".
        sumTitleText.setText(String.format("%s金额(元)", AppConfig.getInstance().getTextConfig().getBorrowMoney()));

        borrowAgreeText.setText(String.format("点击确认%s即代表您同意", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
    }

    @Override
    protected void loadData() {
        bindProductInfo();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        // Only productModel's responses are handled here; other observables are left to the super
        // call.
        if (productModel == observable) {
            // Pairs with showLoading in applyForProduct, and runs on failure too, so the indicator
            // never stays up after a response.
            hideLoading();
            BaseModel.UpdateInfo update = (BaseModel.UpdateInfo) data;
            if (update.success && update.data != null) {
                H5ProductBean bean = (H5ProductBean) update.data;
                // With an empty URL the user stays on this screen with no message, and the
                // activity is only finished after a web page has been started.
                if (!TextUtils.isEmpty(bean.url)) {
                    XyWebActivity.startPage(activity, bean.url, productInfo.content.name);
                    activity.finish();
                }
            }
        }
    }

    // 点击监听
    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // The first chain handles navigation, confirm, contact and the pickers; the second,
        // independent chain handles the error-page and agreement ids.
        if (id == R.id.iv_top_back) {
            //返回
            activity.finish();
        } else if (id == R.id.tv_go) {
            //下一步
            if (productInfo.item.isH5Page()) {
                XyWebActivity.startPage(activity, productInfo.content.providerUrl, productInfo.content.name);
                activity.finish();
            } else {
                applyForProduct();
            }
        } else if (id == R.id.tv_contact_service) {
            //联系客服
            if (productInfo != null && productInfo.content != null) {
                // The null check above covers content, but the phone number is read from item.
                String phoneNum = productInfo.item.contactMobile;
                if (TextUtils.isEmpty(phoneNum)) {
                    ExToastUtils.show("暂无客服电话");
                } else {
                    ContactServiceDialog dialog = new ContactServiceDialog(activity, R.style.WhiteRoundDialog);
                    dialog.setPhone(phoneNum);
                    dialog.show();
                }
            }
        } else if (id == R.id.ll_sum_root) {
            //显示金额选择框
            showSumPicker();
        } else if (id == R.id.ll_period_root) {
            //显示期限选择框
            showTermPicker();
        }

        if (id == R.id.tv_error_apply_other) {
            //申请其它产品
            HomeActivity.startBillTab(activity);
        } else if (id == R.id.ll_error_page) {
            //错误页面接管点击事件
        } else if (id == R.id.ctv_agree) {
            //协议同意勾选框
            agreeCheck.setChecked(!agreeCheck.isChecked());
            goText.setEnabled(agreeCheck.isChecked());
        } else if (id == R.id.tv_agreement) {
            //服务协议
            XyWebActivity.startPage(getActivity(), "http://static.example/union_login.html", "");
        }
    }

    private void applyForProduct() {

        // Without an item there is no providerId to send, so no loading indicator is shown.
        if (productInfo == null || productInfo.item == null) {
            return;
        }

        showLoading();
        // The loading indicator stays up until update() receives this model's response.
        productModel.setProviderId(productInfo.item.providerId);
    }

    /**
     * 调整顶部布局
     */
    private void adjustTopLayout() {

        // Sizes the top area. The status strip matches the status bar, the placeholder adds a 44dp
        // navigation bar, and the background image adds 112dp more. For example, a 72px status bar
        // at density 3 gives 72+132=204px for the placeholder and 204+336=540px for the image.
        int statusBarHeight = StatusBarHelper.getStatusBarHeight();

        // These casts require the status view and the placeholder to sit in a LinearLayout and the
        // background image in a FrameLayout in fragment_union_product.
        LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        statusParams.height = statusBarHeight;
        statusView.setLayoutParams(statusParams);

        int navHeight = statusBarHeight + ExConvertUtils.dpToPx(44);
        LinearLayout.LayoutParams placeParams = (LinearLayout.LayoutParams) placeholderView.getLayoutParams();
        placeParams.height = navHeight;
        placeholderView.setLayoutParams(placeParams);

        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) topBgView.getLayoutParams();
        bgParams.height = navHeight + ExConvertUtils.dpToPx(112);
        topBgView.setLayoutParams(bgParams);

        // mutate() gives this view its own drawable state, so setting alpha 0 only makes this
        // navigation bar's background transparent and leaves others loaded from the same resource
        // unchanged.
        navigationRoot.getBackground().mutate().setAlpha(0);
    }

    // 显示产品信息
    private void bindProductInfo() {
        // Without content nothing is bound, and selectedSum and selectedTerm keep their argument
        // values.
        if (productInfo == null || productInfo.content == null) {
            return;
        }

        //产品名称
        iconView.setImageURI(productInfo.content.logoPath);
        nameText.setText(productInfo.content.name);

        //设置金额和期限
        //设置默认金额:最大金额
        selectedSum = productInfo.content.quotaMax;
        sumText.setText(selectedSum);

        //设置默认期限:最大期限
        List<String> termList = productInfo.content.getTermList();
        // An empty term list gives the term "0". Otherwise the last entry is used, so for
        // ["3","6","12"] the term is "12", which is the largest only when the list is in ascending
        // order.
        if (ExUtils.isEmpty(termList)) {
            selectedTerm = "0";
        } else {
            selectedTerm = termList.get(termList.size() - 1);
        }
        termType = productInfo.content.getTermType();

        periodText.setText(selectedTerm);

        // For example, with the borrow wording "借款" and interestRateUnit "月", the title reads
        // "借款期限(月)".
        periodTitleText.setText(String.format("%s期限(%s)", AppConfig.getInstance().getTextConfig().getBorrowMoney(), productInfo.content.interestRateUnit));

        //纯文字描述
        mostFastText.setText(productInfo.content.detail);

        //没有可选配置项则无法点击
        if (ExUtils.isEmpty(productInfo.content.getSumList())) {
            sumRoot.setClickable(false);
            periodRoot.setClickable(false);
            sumArrow.setVisibility(View.INVISIBLE);
            periodArrow.setVisibility(View.INVISIBLE);
        } else {
            sumRoot.setClickable(true);
            periodRoot.setClickable(true);
            sumArrow.setVisibility(View.VISIBLE);
            periodArrow.setVisibility(View.VISIBLE);
        }
    }

    // 显示金额选择栏
    private void showSumPicker() {
        if (productInfo == null || productInfo.content == null) {
            return;
        }

        // The selection only updates selectedSum and its label; nothing is sent until the user
        // confirms.
        StringBottomPopHelper helper = new StringBottomPopHelper(activity, productInfo.content.getSumList()
        );
        helper.show(rootLayout, new StringBottomPopHelper.OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                selectedSum = text;
                sumText.setText(selectedSum);
            }
        });
    }

    // 显示期限选择栏
    private void showTermPicker() {
        if (productInfo == null || productInfo.content == null) {
            return;
        }

        // The options come from content.getTermList(), the same list bindProductInfo used for the
        // default term.
        StringBottomPopHelper helper = new StringBottomPopHelper(activity,
                productInfo.content.getTermList());
        helper.show(rootLayout, new StringBottomPopHelper.OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                selectedTerm = text;
                periodText.setText(selectedTerm);
            }
        });
    }
}

/*
 * Product detail screen that fetches a product and hosts one of two fragments to show it. For a
 * logged-in user, start records the product id with LogReportModel and opens the screen directly;
 * otherwise it routes through FakeActivity under the name product with the same four key and value
 * pairs. After parseIntent reads those values, loadData requests the product with a traceId made
 * once per instance. update then places a union or a regular product fragment in fl_container, or
 * switches to the error page. The error page has its own back button and a shortcut to the home
 * bill tab.
 */
package com.eldavan.mmmy.loan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppRouter;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.loan.bean.ProductInfo;
import com.eldavan.mmmy.loan.fragment.ProductFragment;
import com.eldavan.mmmy.loan.fragment.UnionProductFragment;
import com.eldavan.mmmy.loan.model.LogReportModel;
import com.eldavan.mmmy.loan.model.ProductModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.UUID;

/**
 * 产品详情页
 */
public class ProductActivity extends XyBaseActivity {
    /**
     * Public keys: start uses them both as intent extras and as parameter names on the route for
     * users who are not logged in, and parseIntent reads them back.
     */
    public static final String productIdKey = "product_id";
    public static final String amountKey = "amount";
    public static final String termKey = "term";
    public static final String termTypeKey = "term_type";

    public static void start(Activity activity, String productId,
                             String amount, String term, String termType) {
        if (AppAdminUser.getInstance().isLogin()) {
            LogReportModel.getInstance().setProductId(productId);
            Intent intent = new Intent(activity, ProductActivity.class);
            intent.putExtra(productIdKey, productId);
            intent.putExtra(amountKey, amount);
            intent.putExtra(termKey, term);
            intent.putExtra(termTypeKey, termType);
            activity.startActivity(intent);
        } else {
            // 未登录时经由 FakeActivity 带参数跳转
            List<AppRouter.ParamPair> pairs = new ArrayList<>();
            pairs.add(new AppRouter.ParamPair(productIdKey, productId));
            pairs.add(new AppRouter.ParamPair(amountKey, amount));
            pairs.add(new AppRouter.ParamPair(termKey, term));
            pairs.add(new AppRouter.ParamPair(termTypeKey, termType));
            FakeActivity.startPageWithParams(activity, "product", pairs);
        }
    }

    /**
     * A random UUID with its four hyphens removed, so the 36-character form becomes 32 characters.
     * It is created once per activity instance and sent with the product request and to whichever
     * fragment is shown.
     */
    private String traceId = UUID.randomUUID().toString().replace("-", "");
    private ProductFragment productFragment;
    private UnionProductFragment unionProductFragment;
    private ProductModel productModel;

    private ProductInfo productInfo;
    private String productId;
    /**
     * parseIntent assigns all three from the intent, and getStringExtra returns null for a missing
     * extra, so the empty defaults hold only until it runs.
     */
    private String amount = "";
    private String term = "";
    private String termType = "";

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        productId = intent.getStringExtra(productIdKey);
        amount = intent.getStringExtra(amountKey);
        term = intent.getStringExtra(termKey);
        termType = intent.getStringExtra(termTypeKey);
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        productModel = new ProductModel();
        models.add(productModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.hide();
    }

    private FrameLayout container;
    private TextView errorApplyOtherText;
    private LinearLayout errorPage;
    private FrameLayout rootFrame;
    private View statusErrorView;
    private ImageView errorBackButton;

    @Override
    protected void initViews() {
        StatusBarHelper.setTransparentStatusBar(this);
        container = (FrameLayout) findViewById(R.id.fl_container);
        errorApplyOtherText = (TextView) findViewById(R.id.tv_error_apply_other);
        errorPage = (LinearLayout) findViewById(R.id.ll_error_page);
        rootFrame = (FrameLayout) findViewById(R.id.fl_root);
        statusErrorView = findViewById(R.id.view_status_error);
        errorBackButton = (ImageView) findViewById(R.id.iv_top_back_error);

        // The error page's status view gets exactly the status bar height, so with the transparent
        // status bar the error content starts below it. Its layout params are cast to
        // LinearLayout.LayoutParams, so that view's parent must be a LinearLayout.
        int statusBarHeight = StatusBarHelper.getStatusBarHeight();
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) statusErrorView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusErrorView.setLayoutParams(layoutParams);

        errorBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        errorApplyOtherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the failed product for HomeActivity's bill tab and finishes this screen.
                HomeActivity.startBillTab(activity);
                closePage();
            }
        });
    }

    @Override
    protected void loadData() {
        loadProduct();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this screen, the regular product fragment is asked to reload user info
        // for the product's provider; this needs both a loaded product and that fragment.
        if (productFragment != null && productInfo != null) {
            productFragment.requestUserInfo(productInfo.item.providerId);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (productModel == o) {
            hideLoading();
            final BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success && null != updateInfo.data) {
                productInfo = (ProductInfo) updateInfo.data;
                // The product's page type picks the fragment. Both kinds get the same trace id and
                // the values from the intent, and replace the one the system restored after a
                // rotation.
                if (productInfo.item.isUnionPage()) {
                    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    unionProductFragment = UnionProductFragment.newInstance(
                            traceId, productId, amount, term, termType, productInfo);
                    transaction.replace(R.id.fl_container, unionProductFragment);
                    // commitAllowingStateLoss lets the replace go through even when the reply
                    // arrives after the activity saved its state, where commit would throw
                    // IllegalStateException; in return, this transaction may be missing from the
                    // saved state.
                    transaction.commitAllowingStateLoss();
                    showErrorPage(false);
                } else {
                    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    productFragment = ProductFragment.newInstance(
                            traceId, productId, amount, term, termType, productInfo);
                    transaction.replace(R.id.fl_container, productFragment);
                    transaction.commitAllowingStateLoss();
                    showErrorPage(false);
                }
            } else {
                // A failed request or empty data hides the container and shows the error page; no
                // retry is made.
                showErrorPage(true);
            }
        }
    }

    private void loadProduct() {
        showLoading();
        // Loading stays visible until update gets the reply; the traceId sent here is the same one
        // later handed to the fragment.
        productModel.requestProduct(traceId, productId, amount, term, termType);
    }

    /**
     * Passing true shows the error page and hides the fragment container, and false does the
     * reverse, so exactly one of the two is visible.
     */
    public void showErrorPage(boolean add) {
        container.setVisibility(add ? View.GONE : View.VISIBLE);
        errorPage.setVisibility(add ? View.VISIBLE : View.GONE);
    }
}

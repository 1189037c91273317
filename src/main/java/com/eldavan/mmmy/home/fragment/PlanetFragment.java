/*
 * Home page content made up of the main product image, a horizontal recommended row with batch
 * paging, a vertical hot list, a draggable pop icon and a one-time ad dialog. bindModels registers
 * three models, and each reports back through update. HomeModel brings the HomeInfo that fills
 * both lists and sends tags to the parent HomeFragment. HomeRecommendModel brings more recommended
 * batches, and HomeImgModel brings the main and ad images. The home data and the ad image arrive
 * separately, so the ad dialog is tried from both paths. Loan clicks go to ProductActivity or
 * XyWebActivity depending on checkInType.
 */
package com.eldavan.mmmy.home.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.widget.ptr.PullToRefreshBase;
import com.eldavan.lib.widget.ptr.PullToRefreshNestedScrollView;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseFragment;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.common.widget.DragFrameLayout;
import com.eldavan.mmmy.common.widget.LineTextView;
import com.eldavan.mmmy.home.activity.BlackListActivity;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.home.activity.OperatorActivity;
import com.eldavan.mmmy.home.adapter.HomeHotAdapter;
import com.eldavan.mmmy.home.adapter.HomeRecAdapter;
import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.home.bean.HomeInfo;
import com.eldavan.mmmy.home.bean.HomePicInfo;
import com.eldavan.mmmy.home.helper.AdDialogHelper;
import com.eldavan.mmmy.home.model.HomeImgModel;
import com.eldavan.mmmy.home.model.HomeModel;
import com.eldavan.mmmy.home.model.HomeRecommendModel;
import com.eldavan.mmmy.loan.activity.ProductActivity;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

public class PlanetFragment extends XyBaseFragment {
    private RecyclerView recommendList;
    private RecyclerView hotList;
    private LineTextView recommendTitle;
    private LineTextView hotTitle;
    private TextView recommendTip;
    private TextView hotTip;
    private ImageView changeLoopIcon;
    private TextView changeBatchText;
    private LinearLayout recommendRoot;
    private LinearLayout hotRoot;
    private PullToRefreshNestedScrollView scrollView;
    private SimpleDraweeView mainProductImage;
    private View recommendLine;
    private View hotLine;

    /**
     * Parent set by newInstance; if it is null, bindHomeInfo falls back to getParentFragment.
     */
    private HomeFragment homeFragment;

    private HomeActivity activity;
    private HomeModel homeModel;
    private HomeRecommendModel recommendModel;

    /**
     * Latest successful home response; it is null until one arrives, and the click handlers and
     * the dialog check read it.
     */
    private HomeInfo homeInfo;
    private HomeRecAdapter recommendAdapter;
    private HomeImgModel imageModel;
    private HomeHotAdapter hotAdapter;

    private SimpleDraweeView popImage;
    private DragFrameLayout rootLayout;

    /**
     * 推荐分页 默认2
     */
    private int recommendPage = 2;
    /**
     * Ad image URL from HomeImgModel; showAdDialog waits until both this and homeInfo are set.
     */
    private String adDialogImageUrl;
    /**
     * Limits the ad dialog to once per fragment instance, even across pull-to-refresh.
     */
    private boolean adDialogShown = false;

    /**
     * Keeps the parent in a field, not in the fragment arguments, so a fragment created without
     * this factory has it null.
     */
    public static PlanetFragment newInstance(HomeFragment homeFragment) {
        PlanetFragment fragment = new PlanetFragment();
        fragment.homeFragment = homeFragment;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_planet;
    }

    /**
     * Each model added to the list is later matched by identity in update, which receives it as
     * the Observable.
     */
    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        homeModel = new HomeModel();
        models.add(homeModel);

        recommendModel = new HomeRecommendModel();
        models.add(recommendModel);

        imageModel = new HomeImgModel();
        models.add(imageModel);
    }

    @Override
    protected void initViews(View rootView) {
        activity = (HomeActivity) getActivity();
        mainProductImage = (SimpleDraweeView) rootView.findViewById(R.id.sdv_main_product);
        recommendTitle = (LineTextView) rootView.findViewById(R.id.ltv_recommend_title);
        recommendTip = (TextView) rootView.findViewById(R.id.tv_recommend_tip);
        changeLoopIcon = (ImageView) rootView.findViewById(R.id.iv_change_loop);
        changeBatchText = (TextView) rootView.findViewById(R.id.tv_change_batch);
        recommendRoot = (LinearLayout) rootView.findViewById(R.id.ll_recommend_root);
        recommendLine = rootView.findViewById(R.id.view_recommend_line);
        recommendList = (RecyclerView) rootView.findViewById(R.id.rv_recommend_list);
        hotTitle = (LineTextView) rootView.findViewById(R.id.ltv_hot_title);
        hotTip = (TextView) rootView.findViewById(R.id.tv_hot_tip);
        hotRoot = (LinearLayout) rootView.findViewById(R.id.ll_hot_root);
        hotLine = rootView.findViewById(R.id.view_hot_line);
        hotList = (RecyclerView) rootView.findViewById(R.id.rv_hot_list);
        scrollView = (PullToRefreshNestedScrollView) rootView.findViewById(R.id.ptr_scroll_view);

        popImage = (SimpleDraweeView) rootView.findViewById(R.id.sdv_pop_img);
        rootLayout = (DragFrameLayout) rootView.findViewById(R.id.dfl_root);
        // Lets the pop icon be dragged within the root layout.
        rootLayout.addDraggableView(popImage);

        recommendTitle.setFocus(true);
        hotTitle.setFocus(true);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<NestedScrollView> tPullToRefreshBase) {
                // Pull-to-refresh skips the loading overlay; update ends the refresh indicator
                // when the home response returns.
                refresh(false);
            }
        });

        changeBatchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the batch numbered recommendPage; the result arrives in the
                // recommendModel branch of update, which advances or resets the counter.
                recommendModel.setPage(recommendPage);
            }
        });

        mainProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until home data with a main product has loaded, and also whenever
                // AppAdminUser reports isCheck().
                if (homeInfo == null || homeInfo.mainProduct == null) {
                    return;
                }
                if (AppAdminUser.getInstance().isCheck()) {
                    return;
                }
                CommonLoan commonLoan = homeInfo.mainProduct;
                // H5 products with h5ShowDetail, and all non-H5 products, open ProductActivity
                // with the product id, quotaMax, last term and term type. H5 products without
                // h5ShowDetail open providerUrl in XyWebActivity.
                if (commonLoan.isH5Page()) {
                    if (commonLoan.h5ShowDetail) {
                        ProductActivity.start(activity, commonLoan.productId, commonLoan.quotaMax
                                , commonLoan.getMaxTerm(), commonLoan.getTermType());
                    } else {
                        XyWebActivity.startProductPage(activity, commonLoan.providerUrl,
                                commonLoan.name, commonLoan.productId);
                    }
                } else {
                    if (commonLoan.isUnionPage()) {
                        ProductActivity.start(activity, commonLoan.productId, commonLoan.quotaMax
                                , commonLoan.getMaxTerm(), commonLoan.getTermType());
                    } else {
                        ProductActivity.start(activity, commonLoan.productId, commonLoan.quotaMax
                                , commonLoan.getMaxTerm(), commonLoan.getTermType());
                    }
                }
            }
        });


        //如果背景或者跳转链接为空,小图标不显示，否则显示，点击跳转
        String popbg = AppConfig.getInstance().getPopImageUrl();
        String popScheme = AppConfig.getInstance().getPopLinkUrl();
        if (TextUtils.isEmpty(popScheme) || TextUtils.isEmpty(popbg)) {
            popImage.setVisibility(View.GONE);
        } else {
            popImage.setVisibility(View.VISIBLE);
            popImage.setImageURI(popbg);
            popImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the link again at click time, so the current config value is used, not
                    // the one checked at setup.
                    String popScheme = AppConfig.getInstance().getPopLinkUrl();
                    XyWebActivity.startPage(activity, popScheme, "");
                }
            });
        }
    }

    @Override
    protected void loadData() {
        // Shows the loading overlay for the first load and asks for both images alongside the home
        // data.
        refresh(true);
        requestImages();
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (homeModel == o) {
            // The loading and refresh indicators stop before the success check, so they also stop
            // on failure or empty data.
            hideLoading();
            scrollView.onRefreshComplete();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (!updateInfo.success || updateInfo.data == null) {
                return;
            }
            homeInfo = (HomeInfo) updateInfo.data;
            bindHomeInfo();
        } else if (recommendModel == o) {
            // Batch responses reuse HomeInfo and read only mitemProducts.
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (!updateInfo.success || updateInfo.data == null) {
                return;
            }
            HomeInfo info = (HomeInfo) updateInfo.data;
            // The adapter exists only after the first bindHomeInfo, so a batch that arrives
            // earlier is dropped.
            if (recommendAdapter != null) {
                // 没有更多分页
                if (info.mitemProducts == null) {
                    // A null batch wraps around: the counter goes to 1 and page 1 is requested at
                    // once, and that response moves it to 2. For example, if page 3 returns null,
                    // page 1 is fetched and shown, and the next click asks for page 2.
                    recommendPage = 1;
                    recommendModel.setPage(recommendPage);
                } else {
                    recommendAdapter.setData(info.mitemProducts);
                    // The counter only increments when a batch is received, so a failed request
                    // leaves the same page for the next click.
                    recommendPage++;
                }
            }
        } else if (imageModel == o) {
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (!updateInfo.success || updateInfo.data == null) {
                return;
            }
            HomePicInfo info = (HomePicInfo) updateInfo.data;
            // imgType 1 sets the main product image, but only if a URL came back; imgType 2 stores
            // the ad URL and tries the dialog.
            if (updateInfo.imgType == 1) {
                if (!TextUtils.isEmpty(info.tabs)) {
                    mainProductImage.setImageURI(info.tabs);
                }
            } else if (updateInfo.imgType == 2) {
                // An empty URL here keeps the dialog from showing.
                adDialogImageUrl = info.tabs;
                showAdDialog();
            }
        }
    }

    /**
     * Only the initial load shows the overlay; both paths end in the homeModel branch of update.
     */
    private void refresh(boolean load) {
        if (load) {
            showLoading();
        }
        homeModel.request();
    }

    /**
     * Two separate requests, whose responses update tells apart by imgType.
     */
    private void requestImages() {
        imageModel.loadAdLogo();
        imageModel.loadMainLogo();
    }

    private void bindHomeInfo() {
        if (homeInfo == null) {
            return;
        }

        // Covers a fragment created without newInstance, whose parent HomeFragment is found at
        // bind time.
        if (homeFragment == null && getParentFragment() instanceof HomeFragment) {
            homeFragment = (HomeFragment) getParentFragment();
        }
        // Tags go to the parent only when present and when isCheck() is false; HomeFragment then
        // also requires more than one tab.
        if (!ExUtils.isEmpty(homeInfo.tags) && !AppAdminUser.getInstance().isCheck()
                && homeFragment != null) {
            homeFragment.setTopTabs(homeInfo.tags);
        }
        // 展示广告弹框
        showAdDialog();
        // Every home response rebinds both sections, replacing the adapter data and resetting the
        // recommend page.
        updateRecommendViews();
        updateHotViews();
    }

    /**
     * Needs homeInfo and a non-empty ad URL; whichever of the two arrives second triggers the
     * dialog, and the flag blocks repeats.
     */
    private void showAdDialog() {
        if (homeInfo != null
                && !TextUtils.isEmpty(adDialogImageUrl)) {
            if (!adDialogShown) {
                AdDialogHelper dialogHelper =
                        new AdDialogHelper(activity, homeInfo.adProduct, adDialogImageUrl);
                dialogHelper.show();
                adDialogShown = true;
            }
        }
    }

    private void updateRecommendViews() {

        // 审核版下隐藏提示和换一批，标题使用默认文案
        if (AppAdminUser.getInstance().isCheck()) {
            // Under isCheck() the section stays visible even with no recommended items, and the
            // tip and batch switch are hidden.
            recommendRoot.setVisibility(View.VISIBLE);
            recommendLine.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            recommendTitle.setText(R.string.home_content_title_recommend);
            recommendTip.setVisibility(View.GONE);
            changeLoopIcon.setVisibility(View.GONE);
            changeBatchText.setVisibility(View.GONE);
        } else {
            // Outside isCheck(), an empty or missing list hides the whole section.
            if (homeInfo == null || ExUtils.isEmpty(homeInfo.mitemProducts)) {
                recommendRoot.setVisibility(View.GONE);
                recommendLine.setVisibility(View.GONE);
                recommendList.setVisibility(View.GONE);
            } else {
                recommendRoot.setVisibility(View.VISIBLE);
                recommendLine.setVisibility(View.VISIBLE);
                recommendList.setVisibility(View.VISIBLE);
                recommendTip.setVisibility(View.VISIBLE);
                changeLoopIcon.setVisibility(View.VISIBLE);
                changeBatchText.setVisibility(View.VISIBLE);
                // Title and tip come from AppConfig here, while the isCheck() branch uses the
                // string resource and hides the tip.
                recommendTitle.setText(AppConfig.getInstance().getRecommendTitle());
                recommendTip.setText(AppConfig.getInstance().getRecommendTip());
            }
        }

        // The layout manager, adapter and click routing are set up once; later refreshes only
        // replace the data.
        if (recommendAdapter == null) {
            LinearLayoutManager recommendManager
                    = new LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false);
            recommendList.setLayoutManager(recommendManager);
            recommendList.setHasFixedSize(true);
            recommendAdapter = new HomeRecAdapter(activity);
            recommendAdapter.setOnActionListener(new HomeRecAdapter.OnActionListener() {
                @Override
                public void onOperatorClick() {
                    // Operator and black-list actions raised from recommended items open their
                    // screens through these calls.
                    OperatorActivity.startIfAuthorized(activity);
                }

                @Override
                public void onBlackClick() {
                    BlackListActivity.start(activity);
                }

                // Uses the same routing as the main product image, but isCheck() does not block it
                // here.
                @Override
                public void onLoanClick(int position, CommonLoan commonLoan) {
                    // 跳转H5 页面
                    if (commonLoan.isH5Page()) {
                        if (commonLoan.h5ShowDetail) {
                            ProductActivity.start(activity, commonLoan.productId, commonLoan.quotaMax
                                    , commonLoan.getMaxTerm(), commonLoan.getTermType());
                        } else {
                            XyWebActivity.startProductPage(activity, commonLoan.providerUrl, commonLoan.name,
                                    commonLoan.productId);
                        }
                    } else {
                        if (commonLoan.isUnionPage()) {
                            ProductActivity.start(activity, commonLoan.productId, commonLoan.quotaMax
                                    , commonLoan.getMaxTerm(), commonLoan.getTermType());
                        } else {
                            ProductActivity.start(activity, commonLoan.productId, commonLoan.quotaMax
                                    , commonLoan.getMaxTerm(), commonLoan.getTermType());
                        }
                    }
                }
            });
            recommendList.setAdapter(recommendAdapter);
        }

        // Each home refresh shows its own batch and resets the next batch request to page 2, the
        // field's default.
        if (homeInfo != null) {
            recommendAdapter.setData(homeInfo.mitemProducts);
            recommendPage = 2;
        }
    }

    private void updateHotViews() {
        // Unlike the recommend section, the hot section hides whenever its list is empty, even
        // under isCheck(), and returns before the adapter is created.
        if (homeInfo == null || ExUtils.isEmpty(homeInfo.litemProducts)) {
            hotRoot.setVisibility(View.GONE);
            hotLine.setVisibility(View.GONE);
            hotList.setVisibility(View.GONE);
            return;
        }

        // 审核版下隐藏提示，标题使用默认文案
        if (AppAdminUser.getInstance().isCheck()) {
            hotRoot.setVisibility(View.VISIBLE);
            hotLine.setVisibility(View.VISIBLE);
            hotList.setVisibility(View.VISIBLE);
            hotTip.setVisibility(View.GONE);
            hotTitle.setText(R.string.home_content_title_hot);
        } else {
            hotRoot.setVisibility(View.VISIBLE);
            hotLine.setVisibility(View.VISIBLE);
            hotList.setVisibility(View.VISIBLE);
            hotTip.setVisibility(View.VISIBLE);
            hotTitle.setText(AppConfig.getInstance().getHotTitle());
            hotTip.setText(AppConfig.getInstance().getHotTip());
        }

        if (hotAdapter == null) {
            hotList.setLayoutManager(new LinearLayoutManager(activity));
            // The list scrolls with the outer scroll view instead of on its own.
            hotList.setNestedScrollingEnabled(false);
            // The adapter's flag is true only when isCheck() is false, and it is fixed when the
            // adapter is created.
            hotAdapter = new HomeHotAdapter(activity, !AppAdminUser.getInstance().isCheck());

            hotAdapter.setOnActionListener(new HomeHotAdapter.OnActionListener() {
                @Override
                public void onLoanClick(int position, CommonLoan commonLoan) {
                    // 产品申请份数已满 不让跳转
                    if (commonLoan.getProgress() >= 100) {
                        // Progress is truncated, so "100%" blocks the jump with a toast, but
                        // "99.9%" becomes 99 and goes through.
                        showFullToast();
                        return;
                    }
                    // 跳转H5 页面
                    if (commonLoan.isH5Page()) {
                        if (commonLoan.h5ShowDetail) {
                            ProductActivity.start(activity, commonLoan.productId, commonLoan.quotaMax
                                    , commonLoan.getMaxTerm(), commonLoan.getTermType());
                        } else {
                            XyWebActivity.startProductPage(activity, commonLoan.providerUrl, commonLoan.name,
                                    commonLoan.productId);
                        }
                    } else {
                        if (commonLoan.isUnionPage()) {
                            ProductActivity.start(activity, commonLoan.productId, commonLoan.quotaMax
                                    , commonLoan.getMaxTerm(), commonLoan.getTermType());
                        } else {
                            ProductActivity.start(activity, commonLoan.productId, commonLoan.quotaMax
                                    , commonLoan.getMaxTerm(), commonLoan.getTermType());
                        }
                    }
                }

                @Override
                public void onArticleClick(int position, CommonLoan commonLoan) {
                    // Articles open providerUrl in the web page, titled with the item name, and
                    // skip the progress check.
                    XyWebActivity.startPage(activity, commonLoan.providerUrl, commonLoan.name);
                }
            });
            hotList.setAdapter(hotAdapter);
        }
        hotAdapter.setData(homeInfo.litemProducts);
    }

    /**
     *申请份数已满提示
     */
    private void showFullToast(){
        // Builds a centered toast from a custom layout. Its first line joins the configured quota
        // word with a fixed full notice, and its second line asks the user to apply tomorrow.
        Toast toast = new Toast(activity);
        View view =  LayoutInflater.from(activity).inflate(R.layout.layout_loan_progress_full, null);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        tvTip.setText(String.format("%s已满\n请明天再申请", AppConfig.getInstance().getTextConfig().getQuota()));
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

/*
 * Shows a form of extra personal details for a provider, built from server configuration. On start
 * it loads the user's item configuration for the product through userInfoModel, then requests
 * option data through configModel. Only after both replies does it build one ItemView per
 * configured item. A selection inside an item can append a nested sub-form. Save walks every built
 * view, stops at the first invalid field with its error message, and otherwise sends a nested JSON
 * object keyed by each item's config key to saveModel. The header sits over a transparent status
 * bar, and its background fades in as the page scrolls.
 */
package com.eldavan.mmmy.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.planet.walletx.R;
import com.eldavan.lib.base.StatusBarHelper;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExDeviceUtils;
import com.eldavan.lib.base.utils.ExLogUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppRouter;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.bean.FormResult;
import com.eldavan.mmmy.center.bean.UserInfo;
import com.eldavan.mmmy.center.bean.UserOtherConfig;
import com.eldavan.mmmy.center.helper.AuthLeaveDialog;
import com.eldavan.mmmy.center.model.SaveUserOtherInfoModel;
import com.eldavan.mmmy.center.model.UserOtherInfoModel;
import com.eldavan.mmmy.center.otherInfoWidget.ExtraLayout;
import com.eldavan.mmmy.center.otherInfoWidget.IndexItem;
import com.eldavan.mmmy.center.otherInfoWidget.InputItemView;
import com.eldavan.mmmy.center.otherInfoWidget.ItemView;
import com.eldavan.mmmy.center.otherInfoWidget.OtherInfoItem;
import com.eldavan.mmmy.center.otherInfoWidget.SelectItemView;
import com.eldavan.mmmy.center.otherInfoWidget.helper.OtherInfoConfigManager;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.common.widget.ObservableScrollView;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;
import com.eldavan.mmmy.welcome.model.ConfigureModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class OtherInfoActivity extends XyBaseActivity {

    private TextView nameText, idText, phoneText;
    private LinearLayout itemContainer;
    private ObservableScrollView scrollView;
    private View statusBarView;
    private ImageView backImage, closeImage;
    private LinearLayout navigationRoot;
    private TextView saveText;
    /**
     * Half the screen width in pixels; the scroll distance at which the header background becomes
     * fully opaque.
     */
    private float scrollThreshold;
    /**
     * The same keys name the intent extras read in parseIntent and the route params handed to
     * FakeActivity.
     */
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_PROVIDER_ID = "provider_id";

    public static void launch(Activity context, String productId, String providerId) {
        if (AppAdminUser.getInstance().isLogin()) {
            Intent intent = new Intent(context, OtherInfoActivity.class);
            intent.putExtra(KEY_PRODUCT_ID, productId);
            intent.putExtra(KEY_PROVIDER_ID, providerId);
            context.startActivity(intent);
        } else {
            List<AppRouter.ParamPair> list = new ArrayList<>();
            list.add(new AppRouter.ParamPair(KEY_PRODUCT_ID, productId));
            list.add(new AppRouter.ParamPair(KEY_PROVIDER_ID, providerId));
            FakeActivity.startPageWithParams(context, "other_info", list);
        }
    }

    private ConfigureModel configModel;
    private UserOtherInfoModel userInfoModel;
    private SaveUserOtherInfoModel saveModel;
    private String productId;
    private String providerId;
    private UserOtherConfig userOtherConfig;
    /**
     * Filled only when the config reply arrives, in config order. The save handler reads nothing
     * but this list.
     */
    private List<ItemView> itemViews = new ArrayList<>();

    /**
     * update() identifies each reply by comparing the observable with these three instances.
     */
    @Override
    protected void bindModels(List<BaseModel> list) {
        super.bindModels(list);

        configModel = new ConfigureModel();
        userInfoModel = new UserOtherInfoModel();
        saveModel = new SaveUserOtherInfoModel();
        list.add(configModel);
        list.add(userInfoModel);
        list.add(saveModel);
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        // Both values are passed on unchanged: productId to loadOtherInfo and providerId to the
        // save request.
        productId = intent.getStringExtra(KEY_PRODUCT_ID);
        providerId = intent.getStringExtra(KEY_PROVIDER_ID);
    }

    @Override
    protected void initNavigation(ExNavigation titleBarLayout) {
        super.initNavigation(titleBarLayout);
        // The layout has its own back, close and save views inside navigationRoot, so the base
        // title bar is hidden.
        titleBarLayout.hide();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_info;
    }

    @Override
    protected void initViews() {
        // Makes the status bar transparent first, so that setupScrollEffect can size the spacer
        // view to cover the status bar area.
        StatusBarHelper.setTransparentStatusBar(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        idText = (TextView) findViewById(R.id.tv_id);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        itemContainer = (LinearLayout) findViewById(R.id.ll_item_container);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_scroll_view);
        statusBarView = findViewById(R.id.view_status);
        backImage = (ImageView) findViewById(R.id.iv_back);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        navigationRoot = (LinearLayout) findViewById(R.id.ll_navigation_root);
        saveText = (TextView) findViewById(R.id.tv_save);
        setupScrollEffect();
        fillUserInfo();
        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    @Override
    protected void onPostInit() {
        // Starts the load chain: the user-info reply triggers the config request, and the config
        // reply builds the form.
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back and close both go through goBack(), so either one asks for confirmation before
            // leaving.
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_close:
                goBack();
                break;
            case R.id.tv_save:
                // The result has the shape {configKey: {fieldKey: value, extraKey: {subKey:
                // value}}}, with one outer entry per ItemView.
                JSONObject root = new JSONObject();
                JSONObject item, subItem;

                for (ItemView itemView : itemViews) {
                    // Only views of the three known field types below contribute values; anything
                    // else in the list is skipped.
                    List<View> views = itemView.getViewList();

                    item = new JSONObject();
                    for (View view : views) {
                        if (view instanceof InputItemView) {
                            InputItemView inputItemView = (InputItemView) view;
                            FormResult result = inputItemView.getResult();
                            // A missing input result aborts the whole save with a generic message,
                            // so a partial form is never sent.
                            if (result == null) {
                                ExToastUtils.show("数据异常");
                                return;
                            }
                            // A non-zero code marks a failed field check; the first failure found
                            // in view order is the one shown to the user.
                            if (result.getCode() != 0) {
                                ExToastUtils.show(result.getErrorMsg());
                                return;
                            }
                            item.put(result.getKey(),result.getValue());
                        } else if (view instanceof SelectItemView) {
                            SelectItemView selectItemView = (SelectItemView) view;
                            FormResult result = selectItemView.getResult();
                            if (result.getCode() != 0) {
                                ExToastUtils.show(result.getErrorMsg());
                                return;
                            }
                            item.put(result.getKey(),result.getValue());
                        } else if (view instanceof ExtraLayout) {
                            ExtraLayout exl = (ExtraLayout) view;
                            String key = exl.getKey();
                            subItem = new JSONObject();
                            for (int i = 0; i < exl.getChildCount(); i++) {
                                View extraChild = exl.getChildAt(i);
                                if (extraChild instanceof InputItemView) {
                                    InputItemView eitem = (InputItemView) extraChild;
                                    FormResult result = eitem.getResult();
                                    if (result == null) {
                                        ExToastUtils.show("数据异常");
                                        return;
                                    }
                                    if (result.getCode() != 0) {
                                        ExToastUtils.show(result.getErrorMsg());
                                        return;
                                    }
                                    subItem.put(result.getKey(),result.getValue());
                                } else if (extraChild instanceof SelectItemView) {
                                    SelectItemView selectItemView = (SelectItemView) extraChild;
                                    FormResult result = selectItemView.getResult();
                                    if (result.getCode() != 0) {
                                        ExToastUtils.show(result.getErrorMsg());
                                        return;
                                    }
                                    subItem.put(result.getKey(),result.getValue());
                                }
                            }
                            item.put(key, subItem);
                        }
                    }
                    // JSONObject.put replaces an existing key, so if two items share a config key,
                    // the later item's values win.
                    root.put(itemView.getOtherInfoItem().getConfigKey(), item);
                }
                ExLogUtils.e("aaa=" + ExConvertUtils.objectToJson(root));
                showLoading();
                // Loading stays up until the saveModel reply, which also decides whether the page
                // finishes.
                saveModel.submit(providerId, root);
                break;
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        // This reply ends the loading that loadUserInfo started. Both success and failure hide it.
        if (configModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success && updateInfo.data != null) {
                final ConfigInfo configInfo = (ConfigInfo) updateInfo.data;
                ExLogUtils.e("aaa=" + ExConvertUtils.objectToJson(configInfo));
                // userOtherConfig is set by the user-info reply, which is the only place this
                // config request is made, so it is already present here.
                for (int i = 0; i < userOtherConfig.items.size(); i++) {
                    OtherInfoItem otherInfoItem = userOtherConfig.items.get(i);
                    final ItemView itemView = new ItemView(this, otherInfoItem, configInfo, i);
                    itemView.setOnIndexItemSelectCallback(new ItemView.OnIndexItemSelectCallback() {
                        @Override
                        public void onIndexItemSelect(final FormResult result, int viewIndex) {
                            // Looks up the option list for the field that changed, then searches
                            // it for the option whose key equals result.getNextKey(). The match's
                            // type config is parsed from a JSON string into IndexItems and
                            // appended to the same ItemView as a sub-form under the parent field's
                            // key. Any missing step along the way returns without adding anything.
                            List<IndexItem> items = OtherInfoConfigManager.getConfigOption(configInfo, result.getKey());
                            if (items == null || items.size() == 0) {
                                return;
                            }
                            // An empty key means no option matched nextKey, so the
                            // TextUtils.isEmpty check below returns early.
                            String key = "";
                            for (IndexItem item : items) {
                                if (item.getKey().equals(result.getNextKey())) {
                                    key = item.getKey();
                                    break;
                                }
                            }
                            if (TextUtils.isEmpty(key)) {
                                return;
                            }
                            String typeKey = OtherInfoConfigManager.getProfessionTypeConfig(configInfo, key);

                            ArrayList<IndexItem> selectedItems = JSONObject.parseObject(typeKey, new TypeReference<ArrayList<IndexItem>>() {
                            });
                            itemView.addView(selectedItems, key, result.getKey());
                        }
                    });
                    itemContainer.addView(itemView);
                    itemViews.add(itemView);
                }
            } else {
                // A failed or empty config reply leaves the container without items.
                showNoData();
            }
        }

        // On success the loading indicator is left showing, because the config request started
        // here will hide it. On failure it is hidden here and save is disabled.
        if (userInfoModel == o) {
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success && updateInfo.data != null) {
                userOtherConfig = (UserOtherConfig) updateInfo.data;
                //获取配置信息
                configModel.useProviderChannel();
                saveText.setEnabled(true);
                saveText.setClickable(true);
            } else {
                hideLoading();
                // 未获取到用户信息无法保存
                saveText.setEnabled(false);
                saveText.setClickable(false);
            }
        }

        // On success the page finishes directly, without the leave dialog. A failure shows the
        // server message and keeps the form.
        if (saveModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success) {
                ExToastUtils.show("保存成功");
                finish();
            } else {
                ExToastUtils.show(updateInfo.message);
            }
        }
    }

    private void loadUserInfo() {
        showLoading();
        userInfoModel.loadOtherInfo(productId);
    }


    private void setupScrollEffect() {
        // Only the header fade uses this threshold; the scroll itself is never limited.
        scrollThreshold = ExViewUtils.getScreenWidth() / 2f;

        // The spacer takes the status bar's height, so the header controls sit just below the
        // transparent status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.height = StatusBarHelper.getStatusBarHeight();
        statusBarView.setLayoutParams(params);
        // mutate() gives this view its own drawable state, so changing alpha does not affect other
        // views that share the drawable. The header starts fully transparent.
        navigationRoot.getBackground().mutate().setAlpha(0);
        scrollView.setScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Clamping keeps alpha within 0 to 255. With a 1080 px wide screen the threshold
                // is 540, so scrollY 270 gives 270/540*255 = 127, and any scroll of 540 or more
                // gives 255.
                if (scrollY < 0) {
                    scrollY = 0;
                }
                if (scrollY > scrollThreshold) {
                    scrollY = (int) scrollThreshold;
                }
                navigationRoot.getBackground().mutate().setAlpha((int) (scrollY / scrollThreshold * 255));
            }
        });
    }

    private void fillUserInfo() {
        // Fills the header from the cached login data. Name and ID come from UserInfo, and the
        // phone comes from AppAdminUser.
        UserInfo userInfo = AppAdminUser.getInstance().getUserInfo();
        nameText.setText(userInfo.trueName);
        phoneText.setText(AppAdminUser.getInstance().getPhone());
        idText.setText(userInfo.idNo);
    }

    @Override
    protected void goBack() {
        // Back navigation always opens the leave dialog instead of closing at once.
        showLeaveDialog();
    }

    private void showLeaveDialog() {
        new AuthLeaveDialog(activity).show(new AuthLeaveDialog.OnSelectListener() {
            @Override
            public void onSelect(boolean isLeft) {
                // Only the non-left choice finishes the page; the left choice keeps the user on
                // the form.
                if (!isLeft) {
                    finish();
                }
            }
        });
    }


}

/*
 * Shows the verification state of five profile steps and sends a tap on each row to that step's
 * page. requestUserInfo loads the user through UserInfoModel on first load and again in onRestart,
 * so returning from a step page refreshes the badges. update saves the result in AppAdminUser and
 * redraws the badges with showAuthStatus. The steps form a chain, from basic data to identity card
 * to operator to contacts to other information, and checkAuthLevel blocks a row until every
 * earlier step is verified. Clicks read userInfo from the last successful load.
 */
package com.eldavan.mmmy.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.bean.UserInfo;
import com.eldavan.mmmy.center.helper.OperatorAuthManager;
import com.eldavan.mmmy.center.model.UserInfoModel;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.request.BaseModel;

import java.util.List;
import java.util.Observable;

/**
 * 我的个人资料界面
 */

public class MyDataActivity extends XyBaseActivity {

    private LinearLayout basicRoot;//基础资料布局容器
    private LinearLayout identifyRoot;//身份证布局容器
    private LinearLayout phoneRoot;//运营商布局容器
    private LinearLayout contactRoot;//联系人布局容器
    private LinearLayout otherRoot;//其他信息布局容器
    private View otherLine;//其他信息前的分割线
    private TextView basicStatusText;//基础资料认证结果
    private TextView identifyStatusText;//身份证信息认证结果
    private TextView phoneStatusText;//运营商认证结果
    private TextView contactStatusText;//联系人认证结果
    private TextView otherStatusText;//其他信息认证结果

    private UserInfoModel userInfoModel;//用户信息

    private UserInfo userInfo;//当前用户状态

    /**
     * Users who are not logged in are sent to FakeActivity with the "my_data" key instead of this
     * page.
     */
    public static void start(Activity activity) {
        if (AppAdminUser.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, MyDataActivity.class));
        } else {
            FakeActivity.startPage(activity, "my_data");
        }
    }

    /**
     * Adds the model to the base class list; update matches callbacks by comparing the observable
     * with this field.
     */
    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        userInfoModel = new UserInfoModel();
        models.add(userInfoModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(R.string.my_data_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_data;
    }

    @Override
    protected void initViews() {
        basicStatusText = (TextView) findViewById(R.id.tv_basic_status);
        basicRoot = (LinearLayout) findViewById(R.id.ll_basic_root);
        identifyStatusText = (TextView) findViewById(R.id.tv_identify_status);
        identifyRoot = (LinearLayout) findViewById(R.id.ll_identify_root);
        phoneStatusText = (TextView) findViewById(R.id.tv_phone_status);
        phoneRoot = (LinearLayout) findViewById(R.id.ll_phone_root);
        contactStatusText = (TextView) findViewById(R.id.tv_contact_status);
        contactRoot = (LinearLayout) findViewById(R.id.ll_contact_root);
        otherStatusText = (TextView) findViewById(R.id.tv_other_status);
        otherRoot = (LinearLayout) findViewById(R.id.ll_other_root);
        // The other-information row and its divider are hidden here, and nothing in this class
        // shows them again, although showAuthStatus still fills in their badge.
        otherLine = findViewById(R.id.view_other_line);
        otherLine.setVisibility(View.GONE);
        otherRoot.setVisibility(View.GONE);

        basicRoot.setOnClickListener(this);
        identifyRoot.setOnClickListener(this);
        phoneRoot.setOnClickListener(this);
        contactRoot.setOnClickListener(this);
        otherRoot.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // First fetch, made when the page is built.
        requestUserInfo();
    }

    @Override
    protected void onRestart() {
        // onRestart runs when the user comes back from a step page, so the badges show any step
        // just finished there.
        super.onRestart();
        requestUserInfo();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // A success with data replaces userInfo, stores it in AppAdminUser and redraws the badges.
        // Any failure shows the no-network view and keeps the previous userInfo.
        if (userInfoModel == observable) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success && updateInfo.data != null) {
                userInfo = (UserInfo) updateInfo.data;
                AppAdminUser.getInstance().setUserInfo(userInfo);
                showAuthStatus();
            } else {
                showNoNetwork();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_basic_root:
                // Basic data is the first step and has no gate; its page always opens, with a flag
                // saying whether it is already verified.
                AutonymActivity.start(activity, userInfo.isBasicAuthenticated());
                break;
            case R.id.ll_identify_root:
                // Identity card: if already verified, only a toast is shown; otherwise level 1
                // requires basic data first.
                if (userInfo.isIdentifyAuthenticated()) {
                    ExToastUtils.show(R.string.my_data_toast_has_id);
                    return;
                }

                if (checkAuthLevel(1)) {
                    IdCardVerifyActivity.launch(this);
                }
                break;
            case R.id.ll_phone_root:
                // Operator: level 2 requires basic data and identity card first; users already
                // verified get a toast instead.
                if (userInfo.isOperatorAuthenticated()) {
                    ExToastUtils.show(R.string.my_data_toast_has_operator);
                } else {
                    if (checkAuthLevel(2)) {
                        OperatorAuthManager.start(activity, userInfo);
                    }
                }
                break;
            case R.id.ll_contact_root:
                // Contacts stay reachable after verification: ContactActivity opens with true when
                // verified, and with false only once level 3 passes.
                if (userInfo.isContactAuthenticated()) {
                    ContactActivity.start(activity,"xqdc",true);
                } else {
                    if (checkAuthLevel(3)) {
                        ContactActivity.start(activity,"xqdc",false);
                    }
                }
                break;
            case R.id.ll_other_root:
                // Other information: level 4 requires all four earlier steps; users already
                // verified get a toast.
                if (userInfo.isOtherAuthenticated()) {
                    ExToastUtils.show(R.string.my_data_toast_has_other);
                } else {
                    if (checkAuthLevel(4)) {
                        OtherInfoActivity.launch(activity,"xqdc", "");
                    }

                }
                break;
            default:
                break;
        }
    }

    private void requestUserInfo() {
        // The loading view stays until update hides it, on success or failure.
        showLoading();
        userInfoModel.loadDefaultUserInfo();
    }

    private void showAuthStatus() {
        // Returns without changes before any successful load.
        if (userInfo == null) {
            return;
        }

        // Both colors are read once per redraw and shared by all five badges. For each badge one
        // flag picks the text, yellow or gray text color, and the matching yellow or gray outlined
        // background.
        int colorGray = getResources().getColor(R.color.color_c2c2c2);
        int colorYellow = getResources().getColor(R.color.color_main_ffae00);

        // 基础信息
        basicStatusText.setVisibility(View.VISIBLE);
        basicStatusText.setText(userInfo.isBasicAuthenticated() ? R.string.my_data_authenticated : R.string.my_data_no_authenticated);
        basicStatusText.setTextColor(userInfo.isBasicAuthenticated() ? colorYellow : colorGray);
        basicStatusText.setBackgroundResource(userInfo.isBasicAuthenticated() ? R.drawable.shape_stroke_rec_corner4_main : R.drawable.shape_stroke_rec_corner4_c2c2c2);

        // 身份证
        identifyStatusText.setVisibility(View.VISIBLE);
        identifyStatusText.setText(userInfo.isIdentifyAuthenticated() ? R.string.my_data_authenticated : R.string.my_data_no_authenticated);
        identifyStatusText.setTextColor(userInfo.isIdentifyAuthenticated() ? colorYellow : colorGray);
        identifyStatusText.setBackgroundResource(userInfo.isIdentifyAuthenticated() ? R.drawable.shape_stroke_rec_corner4_main : R.drawable.shape_stroke_rec_corner4_c2c2c2);

        // 运营商
        phoneStatusText.setVisibility(View.VISIBLE);
        phoneStatusText.setText(userInfo.isOperatorAuthenticated() ? R.string.my_data_authenticated : R.string.my_data_no_authenticated);
        phoneStatusText.setTextColor(userInfo.isOperatorAuthenticated() ? colorYellow : colorGray);
        phoneStatusText.setBackgroundResource(userInfo.isOperatorAuthenticated() ? R.drawable.shape_stroke_rec_corner4_main : R.drawable.shape_stroke_rec_corner4_c2c2c2);

        // 联系人
        contactStatusText.setVisibility(View.VISIBLE);
        contactStatusText.setText(userInfo.isContactAuthenticated() ? R.string.my_data_authenticated : R.string.my_data_no_authenticated);
        contactStatusText.setTextColor(userInfo.isContactAuthenticated() ? colorYellow : colorGray);
        contactStatusText.setBackgroundResource(userInfo.isContactAuthenticated() ? R.drawable.shape_stroke_rec_corner4_main : R.drawable.shape_stroke_rec_corner4_c2c2c2);

        // 其他信息
        otherStatusText.setVisibility(View.VISIBLE);
        otherStatusText.setText(userInfo.isOtherAuthenticated() ? R.string.my_data_authenticated : R.string.my_data_no_authenticated);
        otherStatusText.setTextColor(userInfo.isOtherAuthenticated() ? colorYellow : colorGray);
        otherStatusText.setBackgroundResource(userInfo.isOtherAuthenticated() ? R.drawable.shape_stroke_rec_corner4_main : R.drawable.shape_stroke_rec_corner4_c2c2c2);
    }

    /**
     * Checks the steps in chain order up to level and stops at the first unverified one, showing
     * that step's toast. For example, level 3 with basic data and identity verified but operator
     * not: steps 1 and 2 pass, and step 3 shows the operator toast and returns false. Level 0 or
     * below checks nothing and returns true; levels above 4 check the same four steps as level 4.
     */
    private boolean checkAuthLevel(int level) {
        // 第一步 基础资料
        if (level >= 1) {
            if (!userInfo.isBasicAuthenticated()) {
                ExToastUtils.show(R.string.my_data_one_basic);
                return false;
            }
        }

        // 第二步 身份证信息
        if (level >= 2) {
            if (!userInfo.isIdentifyAuthenticated()) {
                ExToastUtils.show(R.string.my_data_two_id);
                return false;
            }
        }

        // 第三步 运营商信息
        if (level >= 3) {
            if (!userInfo.isOperatorAuthenticated()) {
                ExToastUtils.show(R.string.my_data_three_operator);
                return false;
            }
        }

        // 第四步 联系人
        if (level >= 4) {
            if (!userInfo.isContactAuthenticated()) {
                ExToastUtils.show(R.string.my_data_four_contact);
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls OperatorAuthManager.clear2() when the page is destroyed, after the base class
        // teardown.
        OperatorAuthManager.clear2();
    }
}

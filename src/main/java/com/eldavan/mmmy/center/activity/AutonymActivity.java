/*
 * Real-name verification screen that collects a name and an 18-character ID number, asks for
 * confirmation, and submits them through AutonymModel, whose result comes back in update. start
 * opens the page directly for logged-in users; otherwise it routes through FakeActivity under the
 * "autonym" key, and it carries the browse flag in both cases. In browse mode the saved name and
 * ID are shown read-only next to the account phone, and the submit and agreement controls are
 * hidden. Leaving in edit mode goes through a confirmation dialog.
 */
package com.eldavan.mmmy.center.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExHandler;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.AppRouter;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.bean.UserInfo;
import com.eldavan.mmmy.center.helper.AuthLeaveDialog;
import com.eldavan.mmmy.center.model.AutonymModel;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.common.helper.ReminderDialog;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.request.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 实名认证界面
 */

public class AutonymActivity extends XyBaseActivity {
    // 是否是浏览模式（隐藏输入框）
    public static final String BROWSE_MODE_KEY = "browse_mode";

    // UI
    private TextView topTipText;
    private EditText nameInput;
    private EditText idInput;
    private TextView confirmButton;
    private FrameLayout topRoot;
    private View phoneLine;
    private LinearLayout phoneRoot;
    private TextView phoneText;
    private CheckedTextView agreeCheck;
    private TextView agreementText;
    private LinearLayout agreementRoot;
    private TextView borrowAgreeText;

    // 数据
    private boolean browseMode = false;
    /**
     * Added to the models list in bindModels so its results reach update; load(name, id) starts
     * the request.
     */
    private AutonymModel model;
    /**
     * Both values are captured on the confirm click and read later by submit, once the reminder
     * dialog is accepted.
     */
    private String inputName; // 用户输入的姓名
    private String inputId; // 用户输入的身份证号

    /**
     * Route params hold strings, so on the FakeActivity path the flag travels as "true" or
     * "false".
     */
    public static void start(final Activity activity, boolean browseModel) {
        if (AppAdminUser.getInstance().isLogin()) {
            Intent intent = new Intent(activity, AutonymActivity.class);
            intent.putExtra(BROWSE_MODE_KEY, browseModel);
            activity.startActivity(intent);
        } else {
            List<AppRouter.ParamPair> params = new ArrayList<>();
            params.add(new AppRouter.ParamPair(BROWSE_MODE_KEY,
                    String.valueOf(browseModel)));
            FakeActivity.startPageWithParams(activity, "autonym",
                    params);
        }
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        // A missing extra means edit mode. initViews reads this flag, so it has to be set before
        // the views are built.
        browseMode = intent.getBooleanExtra(BROWSE_MODE_KEY, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_autonym;
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(R.string.autonym_title);
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        model = new AutonymModel();
        models.add(model);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        topTipText = findViewById(R.id.tv_top_tip);
        nameInput = findViewById(R.id.et_name);
        idInput = findViewById(R.id.et_id);
        confirmButton = findViewById(R.id.tv_confirm);
        topRoot = findViewById(R.id.fl_top_root);
        phoneLine = findViewById(R.id.view_phone_line);
        phoneRoot = findViewById(R.id.ll_phone_root);
        phoneText = findViewById(R.id.tv_phone);
        agreeCheck = findViewById(R.id.ctv_agree);
        agreementText = findViewById(R.id.tv_agreement);
        agreementRoot = findViewById(R.id.ll_agreement);

        // The six leading spaces indent the first line of the tip.
        topTipText.setText("      " + getString(R.string.autonym_top_tip));

        // confirm
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the ID, so only the first failing field's warning is
                // shown. Both values are trimmed before they are validated and stored.
                inputName = nameInput.getText().toString().trim();
                if (!validateName(inputName)) {
                    ExToastUtils.show(R.string.autonym_empty_name_warn);
                    return;
                }
                inputId = idInput.getText().toString().trim();
                if (!validateId(inputId)) {
                    ExToastUtils.show(R.string.autonym_empty_id_warn);
                    return;
                }
                confirmSubmit();
            }
        });

        agreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener flips the checked state itself and keeps the confirm button enabled
                // only while the box is checked.
                agreeCheck.setChecked(!agreeCheck.isChecked());
                confirmButton.setEnabled(agreeCheck.isChecked());
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XyWebActivity.startPage(activity,
                        "http://image.app.example/authorization_services.html", "授权协议");
            }
        });

        // fillSavedInfo may leave the page instead of filling it if no authenticated info exists.
        if (browseMode) {
            fillSavedInfo();
        }

        borrowAgreeText = findViewById(R.id.tv_borrow_agree);
        // The %s placeholder takes the borrow-money wording configured in AppConfig.
        borrowAgreeText.setText(String.format("点击确认%s即代表您同意",
                AppConfig.getInstance().getTextConfig().getBorrowMoney()));
    }

    @Override
    public void update(Observable observable, Object args) {
        super.update(observable, args);

        // Only this screen's model is handled here. Loading is hidden for any result, but the page
        // closes only when the result succeeds with non-null data. It closes 1200 ms after the
        // success toast, so the toast is seen first. On failure the form stays open for another
        // try.
        if (model == observable) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) args;
            if (updateInfo.success && updateInfo.data != null) { // 成功
                showSuccessToast();
                ExHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1200);
            }
        }
    }

    /**
     * 提交认证信息
     */
    private void submit() {
        // The loading indicator stays up until update receives the model's result.
        showLoading();
        model.load(inputName, inputId);
    }

    /**
     * 确认提交
     */
    private void confirmSubmit() {
        ReminderDialog dialog = new ReminderDialog(this,
                getString(R.string.warm_reminder),
                getString(R.string.autonym_dialog_message));
        dialog.show(new ReminderDialog.OnSelectListener() {
            @Override
            public void onSelect(boolean choseCenter) {
                // Only the centre choice submits; any other choice leaves the form untouched.
                if (choseCenter) {
                    submit();
                }
            }
        });
    }

    /**
     * 显示提交成功的Toast
     */
    private void showSuccessToast() {
        // This Toast uses a custom view centred on screen instead of the default text toast.
        Toast toast = new Toast(activity);
        toast.setView(LayoutInflater.from(activity).inflate(
                R.layout.layout_autonym_toast, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Accepts a non-empty name that passes Utils.isChineseName and has 2 to 9 characters. For
     * example, a 2-character name passes, while 1 or 10 characters fail.
     */
    private boolean validateName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (!Utils.isChineseName(name)) {
            return false;
        }
        if (name.length() > 1 && name.length() < 10) {
            return true;
        }
        return false;
    }

    /**
     * Only the length is checked here. Any 18-character string passes; 17 or 19 characters fail.
     */
    private boolean validateId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (id.length() != 18) {
            return false;
        }
        return true;
    }

    @Override
    protected void goBack() {
        // Browse mode exits directly; edit mode asks first so that typed input is not dropped
        // silently.
        if (browseMode) {
            super.goBack();
        } else {
            showLeaveDialog();
        }
    }

    private void showLeaveDialog() {
        AuthLeaveDialog dialog = new AuthLeaveDialog(activity);
        dialog.show(new AuthLeaveDialog.OnSelectListener() {
            @Override
            public void onSelect(boolean choseCenter) {
                // The page closes only on the non-centre choice; the centre choice keeps the user
                // on the form.
                if (!choseCenter) {
                    finish();
                }
            }
        });
    }

    private void fillSavedInfo() {
        UserInfo userInfo = AppAdminUser.getInstance().getUserInfo();
        // Without user info or basic authentication there is nothing to show, so the page exits.
        // This runs only in browse mode, so goBack takes the plain exit.
        if (userInfo == null || !userInfo.isBasicAuthenticated()) {
            goBack();
            return;
        }

        nameInput.setText(userInfo.trueName);
        idInput.setText(userInfo.idNo);
        // Switches to read-only: the top tip area is hidden, the inputs are locked, and the phone
        // row is revealed. The confirm and agreement views are made INVISIBLE rather than GONE, so
        // they keep their space in the layout.
        topRoot.setVisibility(View.GONE);
        nameInput.setEnabled(false);
        idInput.setEnabled(false);
        phoneLine.setVisibility(View.VISIBLE);
        phoneRoot.setVisibility(View.VISIBLE);
        phoneText.setText(AppAdminUser.getInstance().getPhone());
        confirmButton.setVisibility(View.INVISIBLE);
        agreementRoot.setVisibility(View.INVISIBLE);
    }
}

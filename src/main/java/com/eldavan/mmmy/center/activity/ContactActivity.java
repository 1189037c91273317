/*
 * Collects two contacts, each a relation chosen from a configured list plus a name and phone
 * picked from the device contacts, and submits them for a provider through ContactModel. All
 * picked values build up in the shared saveData object; submit validates both slots, copies in the
 * edited names and sends it, and update handles the result. Picking a phone first goes through an
 * explanation dialog and the contacts permission unless a grant happened on this screen. The
 * tapped row's request code carries through permission, picker and onActivityResult to choose the
 * slot.
 */
package com.eldavan.mmmy.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.AppRouter;
import com.eldavan.mmmy.application.base.XyPermissionActivity;
import com.eldavan.mmmy.center.bean.ContactSave;
import com.eldavan.mmmy.center.bean.UserInfo;
import com.eldavan.mmmy.center.helper.AuthLeaveDialog;
import com.eldavan.mmmy.center.model.ContactModel;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.common.helper.ReminderDialog;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.tools.helper.StringBottomPopHelper;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 联系人信息界面
 */

public class ContactActivity extends XyPermissionActivity {
    /**
     * The provider ID read from this key is passed to ContactModel.load on submit.
     */
    public static final String PROVIDER_ID_KEY = "provider_id";
    // 是否是浏览页面，这种情况下隐藏了输入框，换成了纯文本浏览模式
    public static final String BROWSE_MODE_KEY = "browse_mode";

    /**
     * Each code marks one contact slot. It serves as both the permission request code and the
     * picker's activity request code, so the slot survives the permission round-trip.
     */
    private static final int REQUEST_CODE_DIRECT_PHONE = 0xA0;
    private static final int REQUEST_CODE_OTHER_PHONE = 0xA1;

    // UI
    private LinearLayout rootLayout;
    private TextView directRelationText;
    private LinearLayout directRelationRoot;
    private TextView directPhoneText;
    private LinearLayout directPhoneRoot;
    private TextView otherRelationText;
    private LinearLayout otherRelationRoot;
    private TextView otherPhoneText;
    private LinearLayout otherPhoneRoot;
    private TextView confirmButton;
    private ImageView directRelationArrow, directPhoneArrow, otherRelationArrow, otherPhoneArrow;
    private EditText directNameInput;
    private EditText otherNameInput;

    // 数据
    private boolean browseMode;
    private ContactModel model;
    private String providerId; // 服务商ID
    /**
     * Display texts of the relation list, built on first use of the picker in the same order as
     * AppConfig's relation list. That shared order maps a picked index back to its value.
     */
    private List<String> relationMemos;
    /**
     * Remembers only a grant made during this screen's lifetime. It starts false, so the first
     * phone pick goes through the explanation dialog.
     */
    private boolean contactPicked = false; // 是否已获得通讯录权限

    /**
     * Holds relation values, names and phones for both slots. The contact picker, the relation
     * popup and submit fill it, and then it is sent as a whole.
     */
    private ContactSave saveData = new ContactSave();

    /**
     * Without a login the page opens through FakeActivity under the "contact" key, with both
     * values passed as string params.
     */
    public static void start(final Activity activity, String providerId,
            boolean browseMode) {
        if (AppAdminUser.getInstance().isLogin()) {
            Intent intent = new Intent(activity, ContactActivity.class);
            intent.putExtra(PROVIDER_ID_KEY, providerId);
            intent.putExtra(BROWSE_MODE_KEY, browseMode);
            activity.startActivity(intent);
        } else {
            List<AppRouter.ParamPair> params = new ArrayList<>();
            params.add(new AppRouter.ParamPair(PROVIDER_ID_KEY, providerId));
            params.add(new AppRouter.ParamPair(BROWSE_MODE_KEY, String.valueOf(browseMode)));
            FakeActivity.startPageWithParams(activity, "contact", params);
        }
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState, Intent intent) {
        super.parseIntent(savedInstanceState, intent);
        providerId = intent.getStringExtra(PROVIDER_ID_KEY);
        browseMode = intent.getBooleanExtra(BROWSE_MODE_KEY, false);
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        model = new ContactModel();
        models.add(model);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.setTitle(R.string.contact_title);
    }

    @Override
    protected void initViews() {
        rootLayout = findViewById(R.id.ll_root);
        directRelationText = findViewById(R.id.tv_direct_relation);
        directRelationRoot = findViewById(R.id.ll_direct_relation_root);
        directPhoneText = findViewById(R.id.tv_direct_phone);
        directPhoneRoot = findViewById(R.id.ll_direct_phone_root);
        otherRelationText = findViewById(R.id.tv_other_relation);
        otherRelationRoot = findViewById(R.id.ll_other_relation_root);
        otherPhoneText = findViewById(R.id.tv_other_phone);
        otherPhoneRoot = findViewById(R.id.ll_other_phone_root);
        confirmButton = findViewById(R.id.tv_confirm);
        directRelationArrow = findViewById(R.id.iv_arrow_1);
        directPhoneArrow = findViewById(R.id.iv_arrow_2);
        otherRelationArrow = findViewById(R.id.iv_arrow_3);
        otherPhoneArrow = findViewById(R.id.iv_arrow_4);
        directNameInput = findViewById(R.id.et_direct_name);
        otherNameInput = findViewById(R.id.et_other_name);

        directRelationRoot.setOnClickListener(this);
        directPhoneRoot.setOnClickListener(this);
        otherRelationRoot.setOnClickListener(this);
        otherPhoneRoot.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        if (browseMode) {
            fillSavedInfo();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Phone rows open the picker straight away or ask for permission first, depending on
        // contactPicked. Relation rows pass index 0 for the direct slot and 1 for the other slot.
        if (id == R.id.tv_confirm) {
            submit();
        } else if (id == R.id.ll_direct_relation_root) {
            showRelationPicker(0);
        } else if (id == R.id.ll_direct_phone_root) {
            if (contactPicked) {
                pickContact(REQUEST_CODE_DIRECT_PHONE);
            } else {
                requestPermission(REQUEST_CODE_DIRECT_PHONE);
            }
        } else if (id == R.id.ll_other_relation_root) {
            showRelationPicker(1);
        } else if (id == R.id.ll_other_phone_root) {
            if (contactPicked) {
                pickContact(REQUEST_CODE_OTHER_PHONE);
            } else {
                requestPermission(REQUEST_CODE_OTHER_PHONE);
            }
        }
    }

    @Override
    protected void goBack() {
        if (browseMode) {
            super.goBack();
        } else {
            showLeaveDialog();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // requestCode is the slot code given to requestContactsWithCode, so the picker opens for
        // the row that was tapped.
        contactPicked = true;
        // 跳转到联系人
        pickContact(requestCode);
    }

    @Override
    public void onPermissionDenied(String permission) {
        super.onPermissionDenied(permission);
        // Reset so that the next tap on a phone row shows the explanation dialog again.
        contactPicked = false;
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Success shows a toast and closes at once; failure only hides loading and leaves the form
        // filled.
        if (model == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success) {
                ExToastUtils.show(R.string.contact_toast_success);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick writes both the name and the phone of the matching slot and shows
        // them. A cancelled pick or an unreadable contact changes nothing.
        if (requestCode == REQUEST_CODE_DIRECT_PHONE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String[] info = readContact(data);
                if (info != null) {
                    saveData.name = info[0];
                    saveData.mobile = info[1];
                    directPhoneText.setText(saveData.mobile);
                    directNameInput.setText(saveData.name);
                }
            }
        } else if (requestCode == REQUEST_CODE_OTHER_PHONE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String[] info = readContact(data);
                if (info != null) {
                    saveData.name_spare = info[0];
                    saveData.mobile_spare = info[1];
                    otherPhoneText.setText(saveData.mobile_spare);
                    otherNameInput.setText(saveData.name_spare);
                }
            }
        }
    }

    /**
     * Reads the first row of the picked phone entry, with NUMBER at column 0 and DISPLAY_NAME at
     * column 1, and returns {name, phone}. Spaces are removed from both values and hyphens from
     * the phone, so "123-456 789" becomes "123456789". Returns null when there is no uri, no
     * cursor or no row, or when any exception is thrown.
     */
    private String[] readContact(Intent data) {
        try {
            Uri uri = data.getData();
            if (uri != null) {
                Cursor cursor = getContentResolver().query(uri, new String[]{
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    String name, phone;
                    if (cursor.moveToNext()) {
                        name = cursor.getString(1);
                        phone = cursor.getString(0);
                    } else {
                        cursor.close();
                        return null;
                    }
                    cursor.close();
                    return new String[]{name.replaceAll(" ", ""), phone
                            .replaceAll(" ", "").replaceAll("-", "")};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks the direct slot's relation, phone and name, then the other slot's, and stops at the
     * first gap; both slots reuse the same warning texts. Names are taken from the inputs, so
     * edits made after picking a contact replace the picked names.
     */
    private void submit() {
        if (TextUtils.isEmpty(saveData.relation)) {
            ExToastUtils.show(R.string.contact_toast_empty_relation);
            return;
        }
        if (TextUtils.isEmpty(saveData.mobile)) {
            ExToastUtils.show(R.string.contact_toast_empty_phone);
            return;
        }

        String direct_name = directNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(direct_name)) {
            ExToastUtils.show(R.string.name_null);
            return;
        }


        if (TextUtils.isEmpty(saveData.relation_spare)) {
            ExToastUtils.show(R.string.contact_toast_empty_relation);
            return;
        }
        if (TextUtils.isEmpty(saveData.mobile_spare)) {
            ExToastUtils.show(R.string.contact_toast_empty_phone);
            return;
        }
        String other_name = otherNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(other_name)) {
            ExToastUtils.show(R.string.name_null);
            return;
        }
        saveData.name = direct_name;
        saveData.name_spare = other_name;
        showLoading();
        model.load(providerId, saveData);
    }

    private void pickContact(int requestCode) {
        // ACTION_PICK with the phone content type lets the user choose one phone entry, whose uri
        // comes back in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, requestCode);
    }

    private void requestPermission(final int requestCode) {
        ReminderDialog dialog = new ReminderDialog(activity,
                R.string.contact_permission_title,
                R.string.contact_permission_message);
        dialog.setCenterMessage(true);
        dialog.show(new ReminderDialog.OnSelectListener() {
            @Override
            public void onSelect(boolean choseCenter) {
                // The centre choice starts the permission request with the slot code; any other
                // choice keeps contactPicked false and does nothing more.
                if (choseCenter) {
                    requestContactsWithCode(requestCode);
                } else {
                    contactPicked = false;
                }
            }
        });
    }

    private void showLeaveDialog() {
        AuthLeaveDialog dialog = new AuthLeaveDialog(activity);
        dialog.show(new AuthLeaveDialog.OnSelectListener() {
            @Override
            public void onSelect(boolean choseCenter) {
                // Same rule as the edit-mode goBack: only the non-centre choice closes the page.
                if (!choseCenter) {
                    finish();
                }
            }
        });
    }

    /**
     * index 0 fills the direct slot and any other value fills the other slot. A missing or empty
     * relation list from AppConfig means no popup appears. The row shows the item's memo, while
     * saveData keeps the item's value.
     */
    private void showRelationPicker(final int index) {
        if (relationMemos == null) {
            List<ConfigInfo.Item> list = AppConfig.getInstance().getRelationList();
            if (ExUtils.isEmpty(list)) {
                return;
            }
            relationMemos = new ArrayList<>();
            for (ConfigInfo.Item item : list) {
                relationMemos.add(item.memo);
            }
        }
        if (ExUtils.isEmpty(relationMemos)) {
            return;
        }
        StringBottomPopHelper helper = new StringBottomPopHelper(activity,
                relationMemos);
        helper.show(rootLayout, new StringBottomPopHelper.OnSelectListener() {
            @Override
            public void onSelect(int selectIndex, String itemString) {
                // The index is looked up again in AppConfig's list, which relies on that list
                // still matching the cached memos in order.
                ConfigInfo.Item item = AppConfig.getInstance().getRelationList().get(selectIndex);
                if (index == 0) {
                    directRelationText.setText(itemString);
                    saveData.relation = item.value;
                } else {
                    otherRelationText.setText(itemString);
                    saveData.relation_spare = item.value;
                }
            }
        });
    }

    /**
     * Browse-mode fill: the saved contacts come from the user's contactInfoContent JSON parsed as
     * ContactSave, and missing info or a failed parse exits the page. Rows are disabled and their
     * arrows hidden so nothing can be picked, and stored relation values are shown as their memos.
     */
    private void fillSavedInfo() {
        UserInfo userInfo = AppAdminUser.getInstance().getUserInfo();
        if (userInfo == null
                || TextUtils.isEmpty(userInfo.contactInfoContent)) {
            goBack();
            return;
        }

        ContactSave saveInfo = ExConvertUtils.jsonToObject(userInfo.contactInfoContent,
                ContactSave.class);
        if (saveInfo == null) {
            goBack();
            return;
        }

        directRelationArrow.setVisibility(View.INVISIBLE);
        directPhoneArrow.setVisibility(View.INVISIBLE);
        otherRelationArrow.setVisibility(View.INVISIBLE);
        otherPhoneArrow.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.INVISIBLE);
        directRelationRoot.setEnabled(false);
        directPhoneRoot.setEnabled(false);
        otherRelationRoot.setEnabled(false);
        otherPhoneRoot.setEnabled(false);

        directRelationText.setText(findRelationMemo(saveInfo.relation));
        directPhoneText.setText(saveInfo.mobile);
        otherRelationText.setText(findRelationMemo(saveInfo.relation_spare));
        otherPhoneText.setText(saveInfo.mobile_spare);

        directNameInput.setEnabled(false);
        otherNameInput.setEnabled(false);
        directNameInput.setText(saveInfo.name);
        otherNameInput.setText(saveInfo.name_spare);
    }

    /**
     * Maps a stored relation value back to its display memo by linear search. An empty list or an
     * unknown value yields "", so the row shows blank.
     */
    private String findRelationMemo(String value) {
        List<ConfigInfo.Item> list = AppConfig.getInstance().getRelationList();
        if (!ExUtils.isEmpty(list)) {
            for (ConfigInfo.Item item : list) {
                if (TextUtils.equals(item.value, value)) {
                    return item.memo;
                }
            }
        }
        return "";
    }
}

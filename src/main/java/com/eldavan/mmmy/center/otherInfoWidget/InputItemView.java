/*
 * Builds one text-entry row of the other-info form from an IndexItem. The memo becomes the title,
 * the hint is shown after a fixed prompt, and the item's value picks the keyboard type. getResult
 * reads the typed text and turns it into a FormResult that carries the item's memo and key, a
 * status code and an error message. The same normalized type chooses both the keyboard in init and
 * the check in getResult, so the two switches must stay in step.
 */
package com.eldavan.mmmy.center.otherInfoWidget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExLogUtils;
import com.eldavan.lib.base.utils.ExRegularUtils;
import com.eldavan.mmmy.center.bean.FormResult;

public class InputItemView extends FrameLayout implements IItemViewResultCallback {
    private IndexItem indexItem;
    private TextView mTvTitle;
    private EditText mEtContent;
    /**
     * Holds the item's value after normalizeType. It is set once in init and read again by every
     * getResult call.
     */
    private String inputType;

    public InputItemView(@NonNull Context context, IndexItem indexItem) {
        super(context);
        this.indexItem = indexItem;
        init(context);
    }

    private void init(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_input_item, null));
        mTvTitle = findViewById(R.id.tv_title);
        mEtContent = findViewById(R.id.et_content);
        mTvTitle.setText(indexItem.getMemo());
        mEtContent.setHint("请输入" + indexItem.getHint());
        inputType = normalizeType(indexItem.getValue());
        // The value is mapped to the matching type constant ignoring case, as ItemView does, so a
        // value like "Email" takes the email branch here.
        switch (inputType) {
            case ItemView.TYPE_INPUT:
                break;
            case ItemView.TYPE_EMAIL:
                mEtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case ItemView.TYPE_NUMBER:
                mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }

    /**
     * Returns the matching constant when the value equals one of the three input types ignoring
     * case, so "NUMBER" gives "number". Any other value, including null, is returned unchanged.
     */
    private static String normalizeType(String value) {
        for (String type : new String[]{ItemView.TYPE_INPUT, ItemView.TYPE_EMAIL, ItemView.TYPE_NUMBER}) {
            if (type.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return value;
    }

    @Override
    public FormResult getResult() {
        // The status codes are 0 for valid, 1 for empty and 2 for a malformed email. Number fields
        // get only the emptiness check.
        String content = mEtContent.getText().toString();
        FormResult formResult = new FormResult();
        formResult.setName(indexItem.getMemo());
        formResult.setKey(indexItem.getKey());
        formResult.setValue(content);
        // ItemView builds this view only for values that match input, email or number ignoring
        // case, so the rows it creates always land in one of the three cases below.
        switch (inputType) {
            case ItemView.TYPE_INPUT:
                if (TextUtils.isEmpty(content)) {
                    formResult.setCode(1);
                    formResult.setErrorMsg(indexItem.getMemo() + "不能为空");
                } else {
                    formResult.setCode(0);
                    formResult.setErrorMsg("");
                }
                break;
            case ItemView.TYPE_EMAIL:
                if (TextUtils.isEmpty(content)) {
                    formResult.setCode(1);
                    formResult.setErrorMsg(indexItem.getMemo() + "不能为空");
                } else if (!ExRegularUtils.isEmail(content)) {
                    formResult.setCode(2);
                    formResult.setErrorMsg(indexItem.getMemo() + "格式不正确");
                } else {
                    formResult.setCode(0);
                    formResult.setErrorMsg("");
                }
                break;
            case ItemView.TYPE_NUMBER:
                if (TextUtils.isEmpty(content)) {
                    formResult.setCode(1);
                    formResult.setErrorMsg(indexItem.getMemo() + "不能为空");
                } else {
                    formResult.setCode(0);
                    formResult.setErrorMsg("");
                }
                break;
            // A type that matches none of the constants yields null rather than a result, so callers must
            // check for null.
            default:
                ExLogUtils.e("input type 异常");
                return null;
        }
        return formResult;
    }
}

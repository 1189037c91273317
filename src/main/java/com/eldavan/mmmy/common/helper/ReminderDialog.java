/*
 * Builds a two-button confirm dialog from a custom layout, filling title, message, button labels,
 * colours and message alignment from values set before show. Each button reports to the listener,
 * false for cancel and true for confirm, and then dismisses the dialog. The builder hides the
 * dialog's own title and buttons and turns auto-dismiss off, so the two layout buttons do the
 * dismissing. Each show call inflates and builds a fresh dialog.
 */
package com.eldavan.mmmy.common.helper;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.dialog.MaterialDialog;

/**
 * 提示型对话框
 */
public class ReminderDialog {
    private Context context;
    private String title;
    private String message;
    private String cancelText;
    private String confirmText;
    private Dialog dialog;
    /**
     * Both colours hold resolved colour values, not resource ids; 0 means unset and keeps the
     * layout's colour, so a colour whose value is 0 is also treated as unset.
     */
    private int titleColor;
    private int messageColor;
    private boolean centerMessage;

    public ReminderDialog(Context context, @StringRes int titleRes, @StringRes int messageRes) {
        // String resources are resolved here, once, through ExAppUtils.getString3; the Context is
        // not used for them.
        this(context, ExAppUtils.getString3(titleRes), ExAppUtils.getString3(messageRes));
    }

    public ReminderDialog(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    public void setButtonTexts(@StringRes int cancelTextRes, @StringRes int confirmTextRes) {
        setButtonTexts(ExAppUtils.getString3(cancelTextRes), ExAppUtils.getString3(confirmTextRes));
    }

    public void setButtonTexts(String cancelText, String confirmText) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void setTitleColor(@ColorRes int titleColorRes) {
        titleColor = context.getResources().getColor(titleColorRes);
    }

    public void setMessageColor(@ColorRes int messageColorRes) {
        messageColor = context.getResources().getColor(messageColorRes);
    }

    public void setCenterMessage(boolean centerMessage) {
        this.centerMessage = centerMessage;
    }

    public void show(final OnSelectListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reminder, null);

        dialog = new MaterialDialog.Builder(context)
                .customView(view, false)
                .hideTitle(true)
                .hideButtons(true)
                .width(280)
                .autoDismiss(false)
                .build();

        TextView titleView = (TextView) view.findViewById(com.eldavan.lib.pay.R.id.tv_title);
        TextView messageView = (TextView) view.findViewById(R.id.tv_message);
        final TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        final TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        // Captured in a final local so each click dismisses the dialog from this show call, even
        // if a later show replaces the field.
        final Dialog current = dialog;

        titleView.setText(title);
        messageView.setText(message);
        // Empty or null button texts keep whatever label the layout already has.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }

        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        if (messageColor != 0) {
            messageView.setTextColor(messageColor);
        }

        if (centerMessage) {
            messageView.setGravity(Gravity.CENTER);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                if (listener != null) {
                    listener.onSelect(false);
                }

                if (current != null) {
                    current.dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelect(true);
                }

                if (current != null) {
                    current.dismiss();
                }
            }
        });

        dialog.show();
    }

    public interface OnSelectListener {
        void onSelect(boolean confirm);
    }
}

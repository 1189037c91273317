/*
 * Shows a fixed-size dialog with no title and no buttons, built from a custom layout with a leave
 * and a stay text view, and reports the choice through OnSelectListener. Each show call inflates a
 * fresh view and builds a new dialog, which it stores in the dialog field. Because autoDismiss is
 * off, each click handler closes the dialog itself after notifying the listener.
 */
package com.eldavan.mmmy.center.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.dialog.MaterialDialog;

public class AuthLeaveDialog {
    private Context context;
    private Dialog dialog;

    public AuthLeaveDialog(Context context) {
        this.context = context;
    }

    public void show(final OnSelectListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_auth_leave, null);
        dialog = new MaterialDialog.Builder(context).customView(contentView, false)
                                                    .hideTitle(true)
                                                    .hideButtons(true)
                                                    .width(259)
                                                    .height(254)
                                                    .autoDismiss(false)
                                                    .build();
        TextView btnLeave = (TextView) contentView.findViewById(R.id.tv_leave);
        TextView btnStay = (TextView) contentView.findViewById(R.id.tv_stay);
        // The final local copy lets the click handlers close the dialog built by this call, even
        // if show runs again and replaces the field.
        final Dialog current = dialog;

        btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Leave reports false. The listener runs before the dialog is dismissed, and a
                    // null listener just skips the report.
                    listener.onSelect(false);
                }
                if (current != null) {
                    current.dismiss();
                }
            }
        });
        btnStay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        /**
         * isStay is true for the stay view and false for the leave view.
         */
        void onSelect(boolean isStay);
    }
}

/*
 * Dialog that shows a service phone number with cancel and call buttons. The call button dismisses
 * the dialog and hands the number to ExAppUtils.callPhone together with the hosting activity.
 */
package com.eldavan.mmmy.loan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExAppUtils;

public class ContactServiceDialog extends Dialog {
    private String phone;
    private TextView phoneText;
    private Activity activity;

    public ContactServiceDialog(@NonNull Context context) {
        super(context);
        // The context is cast to Activity, so constructing the dialog with any other kind of
        // context throws ClassCastException.
        activity = (Activity) context;
    }

    public ContactServiceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_service);

        phoneText = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ExAppUtils.callPhone(activity, phone);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        String dispPhone = phone;
        // An 11-character number is shown in 3-4-4 groups, so 13812345678 becomes 138 1234 5678;
        // any other length is shown unchanged. phone is read here on every start, so setPhone must
        // be called before show or length() throws on null.
        if (phone.length() == 11) {
            dispPhone = String.format("%s %s %s",
                    phone.substring(0, 3),
                    phone.substring(3, 7),
                    phone.substring(7, 11));
        }
        phoneText.setText(dispPhone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

/*
 * Shows a modal dialog whose title, tip, content text and tip image come from setData, and reports
 * a tap on the OK view to an optional listener. The views are looked up once in onCreate and
 * filled from the stored fields in each onStart, so setData must run before show() for its values
 * to appear.
 */
package com.eldavan.mmmy.center.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.planet.walletx.R;

public class IdCardVerifyDialog extends Dialog {
    private TextView titleView, tipView, contentView, okView;
    private ImageView tipImage;
    private String title, tip, content;
    private int imageResId;
    public IdCardVerifyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only stores the values. They reach the views in the next onStart, so calling this while the
     * dialog is already showing changes nothing until it is shown again.
     */
    public void setData(String title, String tip, String content, int id) {
        this.title = title;
        this.tip = tip;
        this.content = content;
        this.imageResId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_id_card_verify);
        titleView = findViewById(com.eldavan.lib.pay.R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        contentView = findViewById(R.id.tv_content);
        okView = findViewById(R.id.tv_ok);
        tipImage = findViewById(R.id.iv_tip);
    }

    @Override
    protected void onStart() {
        super.onStart();
        tipView.setText(tip);
        titleView.setText(title);
        contentView.setText(content);
        tipImage.setImageResource(imageResId);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping OK neither calls back nor dismisses the dialog.
                if (onOkClickListener != null) {
                    onOkClickListener.onOk();
                    dismiss();
                }
            }
        });
    }

    public interface OnOkClickListener{
        void onOk();
    }

    private OnOkClickListener onOkClickListener;
    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }
}

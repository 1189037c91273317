package com.priralia.qnjsdk.ui.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SDK 的提示框：new AlertDialog(ctx).builder().setMsg(..).setPositiveButton(..).setNegativeButton(..).show()；
 * 点按钮先关闭对话框再回调。
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView msgView;
    private LinearLayout buttons;
    private TextView positive;
    private TextView negative;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(20);
        msgView = new TextView(context);
        msgView.setPadding(pad, pad, pad, pad);
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextColor(Color.parseColor("#333333"));
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(msgView);
        buttons = new LinearLayout(context);
        root.addView(buttons);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public AlertDialog setMsg(String msg) {
        msgView.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setPositiveBold() {
        if (positive == null) positive = button();
        positive.setTypeface(Typeface.DEFAULT_BOLD);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        if (positive == null) positive = button();
        bind(positive, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        if (negative == null) {
            negative = button();
            buttons.removeView(negative);
            buttons.addView(negative, 0, negative.getLayoutParams());
        }
        bind(negative, text, listener);
        return this;
    }

    private TextView button() {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(12), 0, dp(12));
        button.setTextColor(Color.parseColor("#2D7CF6"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}

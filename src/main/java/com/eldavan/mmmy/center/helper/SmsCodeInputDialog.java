/*
 * Shows a dialog for entering an SMS verification code with a resend countdown, and passes the
 * entered code or a resend request to OnSelectListener. show inflates the layout, builds a
 * 280-wide dialog with autoDismiss off, wires confirm, cancel and the seconds label, then starts
 * the countdown. The countdown runs on a TimeTask named "operator" from the ExTimerUtils
 * singleton. The seconds label shows the remaining time while disabled and becomes a clickable
 * retry at zero. stopCountdown cancels the stored timer and is left for the caller to invoke.
 */
package com.eldavan.mmmy.center.helper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExTimerUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.TimeTask;
import com.eldavan.lib.dialog.MaterialDialog;

public class SmsCodeInputDialog {
    /**
     * Countdown length in seconds. startCountdown multiplies it by 1000, so 60 gives a 60000 ms
     * task.
     */
    private int countdownSeconds = 60;
    private Context context;
    private Dialog dialog;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView secondsText;
    private EditText codeInput;
    private TimeTask timer;

    public SmsCodeInputDialog(Context context) {
        this.context = context;
    }


    @SuppressLint("SetTextI18n")
    public void show(final OnSelectListener listener) {
        View contentView = LayoutInflater.from(context)
                                         .inflate(R.layout.dialog_sms_code_input, null);
        dialog = new MaterialDialog.Builder(context).customView(contentView, false)
                                                    .hideTitle(true)
                                                    .hideButtons(true)
                                                    .width(280)
                                                    .autoDismiss(false)
                                                    .build();
        secondsText = (TextView) contentView.findViewById(R.id.tv_second);
        codeInput = (EditText) contentView.findViewById(R.id.et_code);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        final Dialog current = dialog;

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code that is empty after trimming, such as three spaces, gets a hint toast and
                // the dialog stays open.
                if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    ExToastUtils.show(R.string.operator_auth_input_hint);
                    return;
                }
                // The dialog is dismissed before the listener runs, and the code passed on is
                // trimmed, so " 1234 " becomes "1234".
                current.dismiss();
                if (listener != null) {
                    listener.onConfirm(codeInput.getText()
                                                .toString().trim());
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.dismiss();
            }
        });
        // onTick disables this label while seconds remain and enables it at zero, which decides
        // when a resend click can reach the listener.
        secondsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新发送
                listener.onResend();
            }
        });
        dialog.show();
        startCountdown();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void startCountdown() {
        // When addTask returns null, the code takes the task at the index of "operator" in
        // taskNames from the singleton's tasks list, and it leaves the label text as it was.
        timer = ExTimerUtils.getInstance().addTask("operator", countdownSeconds * 1000L);
        if (timer == null) {
            timer = ExTimerUtils.getInstance().tasks.get(ExTimerUtils.getInstance().taskNames.indexOf("operator"));
        } else {
            // A newly added task starts the label at the full count, 60 by default, followed by
            // the retry suffix.
            secondsText.setText(String.format("%ss 后重试", countdownSeconds));
        }


        timer.setTimerListener(new TimeTask.TimerListener() {
            @Override
            public void onTickMillis(long time) {

            }

            @Override
            public void onTick(int seconds) {
                // 每秒回调，seconds 为剩余秒数
                if (seconds <= 0) {
                    secondsText.setText("重试");
                    secondsText.setEnabled(true);
                    timer.cancel();
                } else {
                    secondsText.setText(seconds + "s 后重试");
                    secondsText.setEnabled(false);
                }
            }
        });
        timer.start();
    }

    public interface OnSelectListener {
        void onResend();

        void onConfirm(String code);
    }
}

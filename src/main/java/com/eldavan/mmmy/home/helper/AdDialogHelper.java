/*
 * Shows a loan advertisement as a dialog holding one image and a close button; tapping the image
 * opens the loan and closes the dialog. The activity, loan and image URL are fixed in the
 * constructor, and each call to show builds and shows a new dialog.
 */
package com.eldavan.mmmy.home.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.dialog.MaterialDialog;
import com.eldavan.mmmy.common.activity.XyWebActivity;
import com.eldavan.mmmy.home.bean.CommonLoan;
import com.eldavan.mmmy.loan.activity.ProductActivity;

public class AdDialogHelper {

    private Activity activity;
    private CommonLoan loan;
    private String imageUrl;

    /**
     * Assigned only at the end of show, after the click listeners are made; the listeners read it
     * at click time, so they see the built dialog.
     */
    private Dialog dialog;

    public AdDialogHelper(Activity activity, CommonLoan loan, String imageUrl) {
        this.activity = activity;
        this.loan = loan;
        this.imageUrl = imageUrl;
    }

    @SuppressLint("SetTextI18n")
    public void show() {
        // Nothing is shown without a loan or an image URL, so the image click handler never sees a
        // null loan.
        if (loan == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_home_ad, null);
        final SimpleDraweeView sdvAd = (SimpleDraweeView) contentView.findViewById(R.id.sdv_pic);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        sdvAd.setImageURI(imageUrl);
        sdvAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed as in the loan list: only an H5 loan with h5ShowDetail false opens
                // providerUrl in the web activity, and all others open ProductActivity.
                if (loan.isH5Page()) {
                    if (loan.h5ShowDetail) {
                        ProductActivity.start(activity, loan.productId, loan.quotaMax, loan.getMaxTerm(), loan.getTermType());
                    } else {
                        XyWebActivity.startProductPage(activity, loan.providerUrl, loan.name, loan.productId);
                    }
                } else if (loan.isUnionPage()) {
                    ProductActivity.start(activity, loan.productId, loan.quotaMax, loan.getMaxTerm(), loan.getTermType());
                } else {
                    ProductActivity.start(activity, loan.productId, loan.quotaMax, loan.getMaxTerm(), loan.getTermType());
                }

                // The dialog is closed after navigation, so it is no longer showing when the user
                // comes back.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Title and buttons are hidden, leaving only the custom view inside the dialog.
        dialog = new MaterialDialog.Builder(activity)
                .customView(contentView, false)
                .hideTitle(true)
                .hideButtons(true)
                .width(270)
                .autoDismiss(true)
                .build();
        dialog.show();
    }
}

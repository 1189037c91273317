/*
 * Shows a dialog with the fee breakdown and repayment plan from a ProductTestInfo. showRepayDetail
 * inflates the layout, fills in the service fee, its description and the interest, and lists
 * item.plans through the inner RepayAdapter. The list wraps its content unless the plans, at 30dp
 * per row, would take more than the screen height minus 380dp. The dialog is kept in a field so
 * the close icon can dismiss it, and each call builds a new dialog and replaces that reference.
 */
package com.eldavan.mmmy.loan.helper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExDeviceUtils;
import com.eldavan.lib.dialog.MaterialDialog;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.common.adapter.XySimpleAdapter;
import com.eldavan.mmmy.loan.bean.ProductTestInfo;

/**
 * 显示借款详情弹窗
 */

public class RepayDetailDialogHelper {
    private Context context;
    private Dialog dialog;

    /**
     * For example, a 1920px screen at density 3 gives 1920−1140=780px; with 90px rows, 8 plans
     * (720px) wrap and 9 plans (810px) are capped.
     */
    private int maxListHeight;

    public RepayDetailDialogHelper(Context context) {
        this.context = context;
        maxListHeight = ExViewUtils.getScreenHeight() - ExConvertUtils.dpToPx(380);
    }

    // 弹出详情选框
    @SuppressLint("SetTextI18n")
    public void showRepayDetail(ProductTestInfo productTestInfo) {
        //inflate View
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_repay_detail, null);
        //找控件
        ImageView closeIcon = (ImageView) root.findViewById(R.id.iv_close);
        TextView serviceFeeText = (TextView) root.findViewById(R.id.tv_service_fee);
        TextView extraFeeText = (TextView) root.findViewById(R.id.tv_extra_fee);
        TextView interestText = (TextView) root.findViewById(R.id.tv_interest);
        TextView mTvTitle = (TextView) root.findViewById(R.id.tv_fee_info);
        //初始化
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the icon dismisses the most recently built
                // dialog.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        mTvTitle.setText(String.format("%s说明", AppConfig.getInstance().getTextConfig().getFee()));
        // productTestInfo, its item and item.plans are dereferenced without checks, so all of them
        // must be non-null.
        serviceFeeText.setText("¥" + productTestInfo.item.serviceFee);
        extraFeeText.setText("(" + productTestInfo.item.serviceFeeDesc + ")");
        interestText.setText("¥" + productTestInfo.item.interestFee);

        ((TextView) root.findViewById(R.id.tv_repayment_plan_preview)).setText(String.format("%s计划预览", AppConfig.getInstance().getTextConfig().getRepayment()));
        //列表数据显示
        RecyclerView planRecycler = (RecyclerView) root.findViewById(R.id.rv_list);
        planRecycler.setLayoutManager(new LinearLayoutManager(context));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) planRecycler.getLayoutParams();
        // Row height is estimated at 30dp per plan; the real row height comes from
        // item_repay_dialog.
        if (ExConvertUtils.dpToPx(30) * productTestInfo.item.plans.size() <= maxListHeight) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = maxListHeight;
        }
        planRecycler.setLayoutParams(params);
        RepayAdapter adapter = new RepayAdapter(context);
        planRecycler.setAdapter(adapter);
        adapter.setItems(productTestInfo.item.plans);
        //弹窗
        dialog = new MaterialDialog.Builder(context).customView(root,
                false).hideTitle(true).hideButtons(true).width(280).autoDismiss(true).build();
        dialog.show();
    }

    private class RepayAdapter extends XySimpleAdapter {

        private RepayAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_repay_dialog;
        }

        @Override
        public RecyclerView.ViewHolder createHolder(View view) {
            return createItemHolder(view);
        }

        public ItemHolder createItemHolder(View view) {
            return new ItemHolder(view);
        }

        @Override
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
            // Every item set on this adapter must be a PlanItem and every holder an ItemHolder, or
            // these casts throw.
            bindItem((ItemHolder) holder, (ProductTestInfo.PlanItem) item, position);
        }

        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        public void bindItem(ItemHolder holder, ProductTestInfo.PlanItem item, int position) {
            // Without a pay time the row shows a 1-based period number, so position 0 shows "第1期".
            if (TextUtils.isEmpty(item.canPayTime)) {
                holder.dateText.setText(String.format("第%1$d期", position + 1));
            } else {
                holder.dateText.setText(item.canPayTime);
            }

            // repayAmt is joined after the currency sign unformatted, so its string form is shown
            // as it is.
            holder.amountText.setText("¥" + item.repayAmt);
        }

        public class ItemHolder extends RecyclerView.ViewHolder {

            private TextView dateText;
            private TextView amountText;

            public ItemHolder(View itemView) {
                super(itemView);
                dateText = (TextView) itemView.findViewById(R.id.tv_date);
                amountText = (TextView) itemView.findViewById(R.id.tv_sum);
            }
        }
    }
}

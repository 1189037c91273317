/*
 * Shows the user's bills in a RecyclerView followed by an add-bill row. setBills replaces the list
 * and refreshes. With no bills, a sample image row stands in for them, so there are always at
 * least two rows. Bill rows are filled by position from the list, and icons are built from a
 * configured logo base URL. Taps go to an optional OnActionListener through onAddClick or
 * onItemClick, and row labels come from the app's text configuration.
 */
package com.eldavan.mmmy.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.bill.bean.MyBillInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账单列表Adapter
 */
public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: the sample row shows only when the list is empty, bill rows map one-to-one onto
     * bills, and the add row is always last.
     */
    private static final int TYPE_SAMPLE = 0;
    private static final int TYPE_BILL = 1;
    private static final int TYPE_ADD = 2;

    /**
     * Owned by the adapter; setBills copies entries into it instead of keeping the caller's list.
     */
    private List<MyBillInfo.BillItem> bills = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnActionListener onActionListener;
    /**
     * Read once at construction; if it is empty, bind never sets an icon URI.
     */
    private String logoBaseUrl;

    public BillListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        logoBaseUrl = AppConfig.getInstance().getLogoBaseUrl();
    }

    /**
     * 设置账单列表数据
     *
     * @param list 账单列表
     */
    public void setBills(List<MyBillInfo.BillItem> list) {
        // Clearing first means a null argument leaves an empty list, which switches to the
        // sample-plus-add layout.
        bills.clear();
        if (list != null) {
            bills.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 0 bills gives 2 rows (sample, add); 3 bills gives 4 rows, with the add row at
        // index 3.
        return bills.size() == 0 ? 2 : bills.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (bills.size() == 0) {
            if (position == 0) {
                return TYPE_SAMPLE;
            } else {
                return TYPE_ADD;
            }
        } else {
            // With bills present, index bills.size() is the extra last row, and every lower index
            // is a bill.
            if (position == bills.size()) {
                return TYPE_ADD;
            } else {
                return TYPE_BILL;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SAMPLE:
                return new SampleHolder(inflater.inflate(R.layout.item_bill_list_sample, parent, false));
            case TYPE_BILL:
                return new BillHolder(inflater.inflate(R.layout.item_bill_list_bill, parent, false));
            case TYPE_ADD:
                return new AddBtnItem(inflater.inflate(R.layout.item_bill_list_add, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sample and add rows carry no per-position data, so only bill rows need binding.
        switch (getItemViewType(position)) {
            case TYPE_SAMPLE:
                // do nothing
                break;
            case TYPE_BILL:
                bindBillItem((BillHolder) holder, position);
                break;
            case TYPE_ADD:
                // do nothing
                break;
        }

    }

    /**
     * 给账单条目设置数据
     *
     * @param holder 账单条目Holder
     */
    private void bindBillItem(BillHolder holder, int position) {
        // The position is used as the list index directly, because bill rows occupy indices 0 to
        // size-1.
        MyBillInfo.BillItem bill = bills.get(position);

        holder.typeNameView.setText(bill.channelName);
        holder.billNameView.setText(bill.billName);

        holder.currentPeriodView.setText(bill.amountPeriod);
        holder.remainingView.setText(bill.nonPaymentAmount);

        if (!TextUtils.isEmpty(logoBaseUrl)) {
            // The icon URL is the base URL, then the bill's channelCode, then ".png".
            holder.iconView.setImageURI(logoBaseUrl + bill.channelCode + ".png");
        }

        holder.billItemRemainingView.setText(String.format("剩余%s", AppConfig.getInstance().getTextConfig().getQuota()));
    }

    /**
     * 设置事件监听器
     *
     * @param onActionListener 事件监听器
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * One listener is shared by every add row. The null check ignores taps made before
     * setOnActionListener is called.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onActionListener != null) {
                onActionListener.onAddClick();
            }
        }
    };

    private class SampleHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        private SampleHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) imageView.getLayoutParams();
            // Height is derived from the screen width. Example: if the screen is 1080px and 24dp
            // converts to 72px, then (1080 - 72) * 0.53 = 534.24, which is cast to 534. The cast
            // to RecyclerView.LayoutParams works because the row is inflated against the
            // RecyclerView parent.
            lp.height = (int) ((ExViewUtils.getScreenWidth() - ExConvertUtils.dpToPx(24.0F)) * 0.53f);
            imageView.setLayoutParams(lp);
        }
    }

    private class AddBtnItem extends RecyclerView.ViewHolder {
        private TextView addButton;

        private AddBtnItem(View itemView) {
            super(itemView);
            addButton = (TextView) itemView;
            // The whole add row is the click target.
            addButton.setOnClickListener(addClickListener);
            TextView tvBillAdd = (TextView) addButton.findViewById(R.id.tv_bill_add);
            tvBillAdd.setText(String.format("添加%s", AppConfig.getInstance().getTextConfig().getBill()));
        }
    }

    private class BillHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iconView;
        private TextView typeNameView;
        private TextView billNameView;
        private TextView updateDateView;
        private TextView payNowView;
        private TextView currentPeriodView;
        private TextView remainingView;
        private TextView billItemRemainingView;
        private TextView billItemCurrentPeriodView;

        private BillHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it matches the current data.
                    // NO_POSITION, reported while the holder is detached or awaiting layout, is
                    // skipped so that bills.get is not called with -1.
                    int position = getAdapterPosition();
                    if (onActionListener != null && position != RecyclerView.NO_POSITION) {
                        onActionListener.onItemClick(position, bills.get(position));
                    }
                }
            });
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            typeNameView = (TextView) itemView.findViewById(R.id.tv_type_name);
            billNameView = (TextView) itemView.findViewById(R.id.tv_bill_name);
            updateDateView = (TextView) itemView.findViewById(R.id.tv_update_date);
            payNowView = (TextView) itemView.findViewById(R.id.tv_pay_now);
            currentPeriodView = (TextView) itemView.findViewById(R.id.tv_current_period);
            remainingView = (TextView) itemView.findViewById(R.id.tv_remaining);
            billItemRemainingView = (TextView) itemView.findViewById(R.id.tv_bill_item_remaining);
            // These labels do not depend on the bill, so they are set once per holder rather than
            // on every bind.
            payNowView.setText(String.format("立即%s", AppConfig.getInstance().getTextConfig().getRepayment()));
            billItemCurrentPeriodView = (TextView) itemView.findViewById(R.id.tv_bill_item_current_period);
            billItemCurrentPeriodView.setText(String.format("本期剩余%s", AppConfig.getInstance().getTextConfig().getShould()));
        }
    }

    public interface OnActionListener {
        /**
         * 添加账单按钮被点击
         */
        void onAddClick();

        /**
         * 账单条目被点击
         *
         * @param position 行号
         * @param bill     被点击的账单信息
         */
        void onItemClick(int position, MyBillInfo.BillItem bill);
    }
}

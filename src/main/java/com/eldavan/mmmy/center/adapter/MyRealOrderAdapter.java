/*
 * Shows one list of orders built from the two lists inside a MyRealOrderInfo: orders still in
 * process come first, then, when any finished orders exist, a single title row followed by the
 * finished orders. setOrderInfo caches both list sizes, and getItemCount and getItemViewType work
 * out the row layout from those counts alone, so the counts must match the lists before any bind.
 * Each bound row stores its index within its own list as a view tag. The shared click listeners
 * read that tag back to hand the matching ProductInfo to the OnActionListener. When both lists are
 * empty, one placeholder row with an apply button is shown instead.
 */
package com.eldavan.mmmy.center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.center.bean.MyRealOrderInfo;
import com.eldavan.mmmy.loan.bean.ProductInfo;

import java.util.List;

public class MyRealOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values; onCreateViewHolder picks a layout and holder class for each value, so a
     * new value needs its own case there.
     */
    private static final int TYPE_NORMAL = 0; // 正常
    private static final int TYPE_FINISH = 1; // 完成
    private static final int TYPE_TITLE = 2; // 已经完结
    private static final int TYPE_EMPTY = 3; // 暂无订单

    private Context context;
    private LayoutInflater inflater;
    private List<ProductInfo> processOrders; // 处理中的订单
    private List<ProductInfo> overOrders; // 完结订单
    private MyRealOrderInfo orderInfo;
    /**
     * Cached sizes of processOrders and overOrders, refreshed only in setOrderInfo; all row
     * arithmetic uses these rather than the lists.
     */
    private int processCount;
    private int overCount;

    private OnActionListener actionListener;

    public MyRealOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the data and redraws every row. A null argument leaves the earlier lists in place,
     * so the counts are recomputed from those lists.
     */
    public void setOrderInfo(MyRealOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        if (orderInfo != null) {
            processOrders = orderInfo.processOrders;
            overOrders = orderInfo.overOrders;
        }
        processCount = ExUtils.sizeOf(processOrders);
        overCount = ExUtils.sizeOf(overOrders);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 2 in-process and 3 finished orders give 2 + 3 + 1 = 6 rows, the extra one being
        // the title. With no finished orders there is no title, and only the in-process rows are
        // counted.
        if (overCount == 0 && processCount == 0) return 1; // 无数据时，显示空白页
        if (overCount == 0) return processCount;
        return processCount + overCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors getItemCount. With 2 in-process and 3 finished orders, positions 0 and 1 are
        // normal, 2 is the title and 3 to 5 are finished rows. The checks must stay in this order
        // because the first two return before any position is tested.
        if (overCount == 0 && processCount == 0) return TYPE_EMPTY;
        if (overCount == 0) return TYPE_NORMAL;
        if (position <= processCount - 1) return TYPE_NORMAL; // 普通条目
        if (position == processCount) return TYPE_TITLE;
        return TYPE_FINISH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_NORMAL:
                return new NormalHolder(inflater.inflate(R.layout.item_real_order_normal, parent, false));
            case TYPE_FINISH:
                return new FinishHolder(inflater.inflate(R.layout.item_real_order_finish, parent, false));
            case TYPE_TITLE:
                return new TitleHolder(inflater.inflate(R.layout.item_real_order_title, parent, false));
            case TYPE_EMPTY:
                return new EmptyHolder(inflater.inflate(R.layout.item_real_order_empty, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Title and empty rows carry no per-position data, so only normal and finished rows are
        // bound here.
        switch (getItemViewType(position)) {
            case TYPE_NORMAL:
                bindNormalHolder(((NormalHolder) holder), position);
                break;
            case TYPE_FINISH:
                bindFinishHolder((FinishHolder) holder, position);
                break;
        }
    }

    /**
     * Holder for an in-process order; a click anywhere on the row goes to normalClickListener.
     */
    private class NormalHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView nameView;
        private LinearLayout nameRoot;
        private TextView priceView;
        private TextView periodView;
        private LinearLayout priceRoot;
        private TextView sumTitleView;
        private TextView fastTipView;
        private LinearLayout sumRoot;
        private View lineView;
        private TextView statusView;
        private ImageView arrowView;
        private LinearLayout statusRoot;

        private NormalHolder(View itemView) {
            super(itemView);
            icon = ((SimpleDraweeView) itemView.findViewById(R.id.sdv_icon));
            nameView = ((TextView) itemView.findViewById(R.id.tv_name));
            nameRoot = ((LinearLayout) itemView.findViewById(R.id.ll_name_root));
            priceView = ((TextView) itemView.findViewById(R.id.tv_price));
            periodView = ((TextView) itemView.findViewById(R.id.tv_period));
            priceRoot = ((LinearLayout) itemView.findViewById(R.id.ll_price_root));
            sumTitleView = ((TextView) itemView.findViewById(R.id.tv_sum_title));
            fastTipView = ((TextView) itemView.findViewById(R.id.tv_fast_tip));
            sumRoot = ((LinearLayout) itemView.findViewById(R.id.ll_sum_root));
            lineView = itemView.findViewById(R.id.view_line);
            statusView = ((TextView) itemView.findViewById(R.id.tv_status));
            arrowView = ((ImageView) itemView.findViewById(R.id.iv_arrow));
            statusRoot = ((LinearLayout) itemView.findViewById(R.id.ll_status_root));

            itemView.setOnClickListener(normalClickListener);

            // Both labels depend only on the app's text config, so they are set once when the
            // holder is created rather than on every bind.
            sumTitleView.setText(String.format("%s金额", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
            fastTipView.setText(String.format("%s期限", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindNormalHolder(NormalHolder holder, final int position) {
        // Normal rows occupy positions 0 to processCount - 1, so the adapter position is also the
        // index into processOrders.
        ProductInfo data = processOrders.get(position);

        holder.icon.setImageURI(data.content.logoPath);
        holder.nameView.setText(data.content.name);
        holder.priceView.setText(data.item.loanAmount);
        holder.periodView.setText(data.item.loanTerm + data.content.getTermUnitByType());
        holder.statusView.setText(data.item.statusDesc);
        holder.statusView.setTextColor(data.item.getButtonColor(context));
        holder.fastTipView.setText(data.content.detail);

        // This tag is the index that normalClickListener reads back to look up the order.
        holder.itemView.setTag(position);

        // 第一条头部增加5dp上边距
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).topMargin = (position == 0) ? ExConvertUtils.dpToPx(5.0F) : 0;
    }

    private class FinishHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView nameView;
        private LinearLayout nameRoot;
        private TextView priceView;
        private TextView periodView;
        private LinearLayout priceRoot;
        private TextView sumTitleView;
        private TextView fastTipView;
        private LinearLayout sumRoot;
        private View lineView;
        private TextView statusView;
        private ImageView arrowView;
        private LinearLayout statusRoot;

        private FinishHolder(View itemView) {
            super(itemView);
            icon = ((SimpleDraweeView) itemView.findViewById(R.id.sdv_icon));
            nameView = ((TextView) itemView.findViewById(R.id.tv_name));
            nameRoot = ((LinearLayout) itemView.findViewById(R.id.ll_name_root));
            priceView = ((TextView) itemView.findViewById(R.id.tv_price));
            periodView = ((TextView) itemView.findViewById(R.id.tv_period));
            priceRoot = ((LinearLayout) itemView.findViewById(R.id.ll_price_root));
            sumTitleView = ((TextView) itemView.findViewById(R.id.tv_sum_title));
            fastTipView = ((TextView) itemView.findViewById(R.id.tv_fast_tip));
            sumRoot = ((LinearLayout) itemView.findViewById(R.id.ll_sum_root));
            lineView = itemView.findViewById(R.id.view_line);
            statusView = ((TextView) itemView.findViewById(R.id.tv_status));
            arrowView = ((ImageView) itemView.findViewById(R.id.iv_arrow));
            statusRoot = ((LinearLayout) itemView.findViewById(R.id.ll_status_root));

            itemView.setOnClickListener(finishClickListener);
            sumTitleView.setText(String.format("%s金额", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
            fastTipView.setText(String.format("%s期限", AppConfig.getInstance().getTextConfig().getBorrowMoney()));
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindFinishHolder(FinishHolder holder, int position) {
        // Finished rows start after the in-process rows and the title, so the index into
        // overOrders is position minus processCount minus 1; e.g. with 2 in-process orders,
        // position 3 maps to index 0.
        int pos = position - processCount - 1;
        ProductInfo data = this.overOrders.get(pos);

        holder.icon.setImageURI(data.content.logoPath);
        holder.nameView.setText(data.content.name);
        holder.priceView.setText(data.item.loanAmount);
        holder.periodView.setText(data.item.loanTerm + data.content.getTermUnitByType());
        holder.statusView.setText(data.item.statusDesc);
        holder.fastTipView.setText(data.content.detail);

        // Here the tag is the index within overOrders rather than the adapter position, which is
        // what finishClickListener expects.
        holder.itemView.setTag(pos);
    }

    /**
     * Title row whose content comes entirely from its layout; nothing is bound to it.
     */
    private class TitleHolder extends RecyclerView.ViewHolder {
        private TitleHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnActionListener(OnActionListener l) {
        this.actionListener = l;
    }

    /**
     * Callbacks to the host: onItemClick receives the row's index within its own list together
     * with the order, and onApplyClick fires from the empty-state button.
     */
    public interface OnActionListener {
        void onItemClick(int position, ProductInfo data);

        void onApplyClick();
    }

    /**
     * Placeholder shown as the only row when there are no orders of either kind; its tip text and
     * apply button are set up once at creation.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView tipView;
        private TextView applyButton;

        private EmptyHolder(View itemView) {
            super(itemView);
            iconView = ((ImageView) itemView.findViewById(R.id.iv_pic));
            tipView = ((TextView) itemView.findViewById(R.id.iv_tip));
            applyButton = ((TextView) itemView.findViewById(R.id.tv_apply_now));
            applyButton.setOnClickListener(applyClickListener);

            String tip = String.format("您还没有相关订单哦\n快去申请%s吧", AppConfig.getInstance().getTextConfig().getBorrowMoney());
            tipView.setText(tip);
        }
    }

    /**
     * Reads the index stored by bindNormalHolder; the tag holds an Integer, which the cast
     * unboxes. Nothing happens until a listener has been set.
     */
    private View.OnClickListener normalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                int pos = ((int) v.getTag());
                actionListener.onItemClick(pos, processOrders.get(pos));
            }
        }
    };
    /**
     * Works like normalClickListener but looks up overOrders, matching the index stored by
     * bindFinishHolder.
     */
    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                int pos = ((int) v.getTag());
                actionListener.onItemClick(pos, overOrders.get(pos));
            }
        }
    };
    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) actionListener.onApplyClick();
        }
    };
}

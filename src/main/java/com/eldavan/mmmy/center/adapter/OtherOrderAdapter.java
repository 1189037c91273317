/*
 * Lists other orders page by page, with a trailing footer row that drives loading the next page.
 * addOrders either replaces or appends a page and records whether more pages exist. While more
 * pages exist, binding the footer calls the OnLoadMoreListener, and the loadRequested flag limits
 * that to one request until addOrders is called again. An empty list shows a single no-data row in
 * place of the footer. Taps on an item's check-result view report the position and item to the
 * OnItemClickListener.
 */
package com.eldavan.mmmy.center.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.center.bean.MyOtherOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class OtherOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private Resources resources;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;

    private List<MyOtherOrderInfo.OrderItem> orderItems;
    /**
     * loading holds the last hasMore value and makes the footer show its loading view.
     * loadRequested is set once the footer has asked for the next page and is cleared when that
     * page arrives.
     */
    private boolean loading;
    private boolean loadRequested;

    public OtherOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    /**
     * isLoadMore false clears the current items first, as for a refresh. A null list adds nothing
     * but still updates hasMore and redraws. Resetting loadRequested here lets the footer ask for
     * the following page.
     */
    public void addOrders(List<MyOtherOrderInfo.OrderItem> list, boolean isLoadMore, boolean hasMore) {
        loadRequested = false;

        if (orderItems == null) {
            orderItems = new ArrayList<MyOtherOrderInfo.OrderItem>();
        }

        if (!isLoadMore) {
            orderItems.clear();
        }

        if (list != null) {
            orderItems.addAll(list);
        }

        this.loading = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero before the first addOrders call. Afterwards it is the item count plus one extra
        // row, which is the footer, or the no-data placeholder when there are no items.
        return orderItems == null ? 0 : orderItems.size() + 1; // 多一个 footer
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, the single row is the placeholder. Otherwise the row just past the last
        // item (position == size, e.g. 3 for 3 items) is the footer.
        if (ExUtils.isEmpty(orderItems)) return TYPE_EMPTY;
        if (position == orderItems.size()) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                return new ItemHolder(inflater.inflate(R.layout.item_my_other_order, parent, false));
            case TYPE_FOOTER:
                return new FooterHolder(inflater.inflate(R.layout.item_list_footer, parent, false));
            case TYPE_EMPTY:
                return new EmptyHolder(inflater.inflate(R.layout.layout_no_data, parent, false));
            default:
                // Any unknown view type falls back to a footer holder.
                return new FooterHolder(inflater.inflate(R.layout.item_list_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                bindItemHolder((ItemHolder) holder, position);
                break;
            case TYPE_FOOTER:
                bindFooterHolder((FooterHolder) holder, position);
                break;
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private View tagView;
        private TextView typeView;
        private TextView orderNoView;
        private TextView dateView;
        private TextView checkResultView;

        private ItemHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.view_tag);
            typeView = ((TextView) itemView.findViewById(R.id.tv_type));
            orderNoView = ((TextView) itemView.findViewById(R.id.tv_order_no));
            dateView = ((TextView) itemView.findViewById(R.id.tv_date));
            checkResultView = ((TextView) itemView.findViewById(R.id.tv_check_result));
            // Only the check-result view is clickable; the tag set in bindItemHolder gives the
            // position it reports.
            checkResultView.setOnClickListener(itemClickListener);
        }
    }

    private void bindItemHolder(ItemHolder holder, int position) {
        MyOtherOrderInfo.OrderItem item = orderItems.get(position);

        // isBlack picks between the two tag backgrounds and type labels; every other item gets the
        // operator style.
        if (item.isBlack()) {
            holder.tagView.setBackgroundResource(R.drawable.shape_order_black);
            holder.typeView.setText(R.string.my_other_order_type_black);
        } else {
            holder.tagView.setBackgroundResource(R.drawable.shape_order_operator);
            holder.typeView.setText(R.string.my_other_order_type_operator);
        }

        holder.orderNoView.setText(item.tradeOrderNo);
        holder.dateView.setText(item.applyDate);

        holder.checkResultView.setTag(position);
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        private View loadingView;
        private View noMoreView;

        private FooterHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.ll_list_footer_loading);
            noMoreView = itemView.findViewById(R.id.ll_list_footer_no_more);
        }
    }

    /**
     * Runs each time the footer is bound. While more pages exist it shows the loading view and
     * requests the next page only if no request is outstanding; otherwise it shows the no-more
     * view.
     */
    private void bindFooterHolder(FooterHolder holder, int position) {
        if (loading) {
            holder.noMoreView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);

            if (!loadRequested && onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
                loadRequested = true;
            }
        } else {
            holder.noMoreView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {
        private EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener onItemClickListener;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in bindItemHolder is unboxed to get the index into orderItems.
            int position = (int) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, orderItems.get(position));
            }
        }
    };

    private OnLoadMoreListener onLoadMoreListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, MyOtherOrderInfo.OrderItem data);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener lis) {
        this.onLoadMoreListener = lis;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

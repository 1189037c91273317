/*
 * Shows a paged list of strategy items followed by a footer row. When more pages exist, the footer
 * shows a loading view and asks OnLoadMoreListener for the next page; otherwise it shows a no-more
 * view. setItems either replaces or appends a page and records whether more remain. isLoadingMore
 * lets the footer fire the request only once until the next setItems call. Item rows get a top
 * margin on the first row, a divider on every row but the last, and a position-based background.
 * Taps read the row index from the view tag.
 */
package com.eldavan.mmmy.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.bill.bean.StrategyListInfo;
import com.eldavan.mmmy.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单攻略列表Adapter
 */
public class BillStrategyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;

    private List<StrategyListInfo.StrategyItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean hasMore;
    private boolean isLoadingMore;
    /**
     * Converted from dp once, when the adapter is created.
     */
    private int itemTopMargin = ExConvertUtils.dpToPx(10.0F);

    public BillStrategyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置账单攻略数据
     *
     * @param infos     账单攻略列表
     * @param continue1 数据是否断续
     * @param hasMore   是否还有更多数据
     */
    public void setItems(List<StrategyListInfo.StrategyItem> infos, boolean continue1, boolean hasMore) {
        // Clearing the flag lets the next footer bind request another page. When continue1 is
        // false, the old items are dropped; when true, the new page is appended.
        isLoadingMore = false;
        if (!continue1) {
            items.clear();
        }
        if (infos != null) {
            items.addAll(infos);
        }
        // Stored before notifyDataSetChanged so the footer bind that follows sees the new value.
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all. Otherwise there is one footer after the items; for
        // example, 5 items gives 6 rows, with the footer at index 5.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (ExUtils.isEmpty(items)) {
            return TYPE_EMPTY;
        } else {
            if (position == items.size()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                return new ItemHolder(inflater.inflate(R.layout.item_bill_strategy, parent, false));
            case TYPE_FOOTER:
                return new FooterHolder(inflater.inflate(R.layout.item_list_footer, parent, false));
            case TYPE_EMPTY:
                return new EmptyHolder(inflater.inflate(R.layout.layout_no_data, parent, false));
        }

        // 所有type应该都被matched了，这里始终不会执行，返回了一个默认值
        return new FooterHolder(inflater.inflate(R.layout.item_list_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                bindItem((ItemHolder) holder, position);
                break;
            case TYPE_FOOTER:
                bindFooter((FooterHolder) holder, position);
                break;
        }
    }

    /**
     * 给条目设置数据
     *
     * @param holder   条目Holder
     * @param position 行号
     */
    private void bindItem(ItemHolder holder, int position) {
        // The tag holds this bind's position for the shared click handler. It is set on every bind
        // so a recycled view reports its new row.
        holder.itemView.setTag(position);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The margin is reset to 0 for other rows because a recycled view may previously have been
        // bound at position 0.
        lp.topMargin = position == 0 ? itemTopMargin : 0;
        holder.itemView.setLayoutParams(lp);

        // INVISIBLE hides the last divider but keeps its space, so row heights stay equal.
        holder.dividerView.setVisibility(position == (items.size() - 1) ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setBackgroundResource(Utils.getItemBackgroundRes(position, items.size()));

        StrategyListInfo.StrategyItem item = items.get(position);
        holder.logoView.setImageURI(item.logoPath);
        holder.titleView.setText(item.name);
        holder.descView.setText(item.describe);

        // A null memo clears the text, so a recycled row does not keep an earlier item's count.
        if (item.memo != null) {
            holder.browseCountView.setText(firstSegment(item.memo));
        } else {
            holder.browseCountView.setText("");
        }
    }

    /**
     * 取出用英文半角逗号隔开的字段中的第一段文本
     *
     * @param dirtyValue 脏数据
     * @return 第一段文本
     */
    private String firstSegment(String dirtyValue) {
        if (TextUtils.isEmpty(dirtyValue)) {
            return "";
        }
        try {
            // Returns the text before the first comma. For example, "120,abc" gives "120", and a
            // string with no comma is returned whole.
            return dirtyValue.split(",")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 绑定列表尾条目
     *
     * @param holder   尾条目Holder
     * @param position 行号
     */
    private void bindFooter(FooterHolder holder, int position) {
        if (hasMore) {
            holder.noMoreView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
            // Checking isLoadingMore keeps repeated binds of the footer, such as while scrolling,
            // from firing onLoadMore more than once per page. The flag stays set until setItems
            // clears it.
            if (!isLoadingMore && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
                isLoadingMore = true;
            }
        } else {
            holder.noMoreView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer that bindItem stored, unboxed here into the index of the
            // tapped item.
            int pos = (int) v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(pos, items.get(pos));
            }
        }
    };

    /**
     * 设置条目单击监听器
     *
     * @param listener 条目单击监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置加载更多监听器
     *
     * @param listener 加载更多监听器
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView logoView;
        private TextView titleView;
        private TextView descView;
        private TextView browseCountView;
        private View dividerView;

        private ItemHolder(View view) {
            super(view);
            logoView = (SimpleDraweeView) view.findViewById(R.id.sdv_icon);
            titleView = (TextView) view.findViewById(com.eldavan.lib.pay.R.id.tv_title);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            browseCountView = (TextView) view.findViewById(R.id.tv_browse_count);
            dividerView = view.findViewById(R.id.view_divider);
            // Every item row shares the one handler, which tells rows apart only by the view tag.
            itemView.setOnClickListener(itemClickHandler);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        private View loadingView;
        private View noMoreView;

        private FooterHolder(View view) {
            super(view);
            loadingView = view.findViewById(R.id.ll_list_footer_loading);
            noMoreView = view.findViewById(R.id.ll_list_footer_no_more);
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {
        private EmptyHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        /**
         * 列表条目被点击
         *
         * @param pos  行号
         * @param item 条目数据
         */
        void onItemClick(int pos, StrategyListInfo.StrategyItem item);
    }

    public interface OnLoadMoreListener {
        /**
         * 需要加载更多数据
         */
        void onLoadMore();
    }
}

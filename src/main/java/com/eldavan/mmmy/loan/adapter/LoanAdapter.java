/*
 * Shows a paged list of loan products in a RecyclerView, followed by one extra row that is a
 * load-more footer or, when the list is empty, a no-data view. setData either replaces the list or
 * appends a page, and records whether more pages exist. Binding the footer while more pages exist
 * calls the load-more listener once and sets a loading flag, which the next setData clears.
 * Apply-button clicks carry the row position as a view tag, so one shared click listener can pass
 * the position and its loan to the action listener.
 */
package com.eldavan.mmmy.loan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.home.bean.CommonLoan;

import java.util.ArrayList;
import java.util.List;

public class LoanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The footer and empty types share the single extra row past the loan items, so only one of
     * them appears at a time.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;
    private LayoutInflater inflater;
    private Context context;
    private List<CommonLoan> items;
    /**
     * Set by setData; decides whether the footer shows the loading view and asks for the next
     * page, or shows the no-more view.
     */
    private boolean hasMore;
    /**
     * Stops the same next page from being requested twice while the footer is rebound; set true
     * after onLoadMore fires and reset by setData.
     */
    private boolean loading;
    /**
     * Button text colours are resolved once here so bindItem doesn't look them up for every row.
     */
    private int colorOrange;
    private int colorGrey;
    private OnActionListener actionListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * item click handler for apply loan button
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position stored by bindItem at the last bind, and it indexes directly
            // into items.
            int position = (int) v.getTag();
            if (actionListener != null) {
                actionListener.onAction(position, items.get(position));
            }
        }
    };

    public LoanAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        colorOrange = resources.getColor(R.color.color_ff8d06);
        colorGrey = resources.getColor(com.eldavan.lib.pay.R.color.color_cacaca);
    }

    /**
     * isNextPage false replaces the list (refresh) and true appends (next page). For example, with
     * 10 loans shown, setData(page of 10, true, false) gives 20 loans plus a footer showing no
     * more. A null list leaves the items unchanged but still updates hasMore and redraws.
     */
    public void setData(List<CommonLoan> list, boolean isNextPage, boolean hasMore) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // Clearing the flag here lets the footer request another page the next time it is bound.
        loading = false;
        if (!isNextPage) {
            items.clear();
        }

        if (list != null) {
            items.addAll(list);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * Before the first setData the list is null and no rows show. After that there is always one
     * more row than loans: an empty list gives one row (the empty view), and N loans give N+1 rows
     * with the footer last.
     */
    @Override
    public int getItemCount() {
        // the last item for footer or empty view
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check comes before the position test because position 0 equals size 0 and
        // would otherwise be treated as the footer.
        if (ExUtils.isEmpty(items)) {
            return TYPE_EMPTY;
        }
        if (position == items.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                return new ItemHolder(inflater.inflate(R.layout.item_loan, parent, false));
            case TYPE_EMPTY:
                return new EmptyHolder(inflater.inflate(R.layout.layout_no_data, parent, false));
            // Any unknown view type falls through to the footer layout.
            default:
            case TYPE_FOOTER:
                return new FooterHolder(inflater.inflate(R.layout.item_list_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same type rule that built the holder, so each cast matches the holder class
        // made in onCreateViewHolder.
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                bindItem((ItemHolder) holder, position);
                break;
            case TYPE_FOOTER:
                bindFooter((FooterHolder) holder, position);
                break;
            case TYPE_EMPTY:
                bindEmpty((EmptyHolder) holder, position);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindItem(ItemHolder holder, int position) {
        CommonLoan item = items.get(position);
        // icon
        holder.icon.setImageURI(item.logoPath);
        // name
        holder.name.setText(item.name);
        // trait
        if (TextUtils.isEmpty(item.chartsDesc)) {
            // Both branches set visibility because holders are recycled, and a hidden trait view
            // must be shown again for the next loan that has one.
            holder.trait.setVisibility(View.GONE);
        } else {
            holder.trait.setVisibility(View.VISIBLE);
            holder.trait.setText(item.chartsDesc);
        }
        // loan limit(highest quota)
        holder.price.setText(item.quotaMax);
        // loan tip
        List<String> items = item.getTermList();
        // One term is shown as the value plus its unit; several are shown as first-last plus the
        // unit. For example, terms 3, 6, 12 with unit "m" give "3-12m". Otherwise the text is
        // cleared so a recycled row doesn't keep the previous loan's terms.
        if (!ExUtils.isEmpty(items)) {
            String text;
            if (items.size() == 1) {
                text = items.get(0) + item.getTermUnitByType();
            } else {
                text = String.format("%s-%s%s", items.get(0), items.get(items.size() - 1),
                        item.getTermUnitByType());
            }
            holder.tip1.setText(text);
        } else {
            holder.tip1.setText("");
        }
        // loan limit(audit quota)
        holder.limit.setText(item.quotaDesc);
        // info 1
        holder.tip2.setText(item.memo);
        // info 2
        holder.tip3.setText(item.describe);
        // apply button
        holder.applyButton.setText(item.buttonName);
        // Progress of 100 or more gives a grey button; anything lower gives orange. Both branches
        // set the background and the text colour so a recycled row is fully reset.
        if (item.getProgress() >= 100) {
            holder.applyButton.setBackgroundResource(
                    R.drawable.selector_rec_corner_5_cacaca_white_stroke);
            holder.applyButton.setTextColor(colorGrey);
        } else {
            holder.applyButton.setBackgroundResource(
                    R.drawable.selector_rec_corner_5_ff8d06_white_stroke);
            holder.applyButton.setTextColor(colorOrange);
        }
        // click handler
        holder.applyButton.setTag(position);
    }

    /**
     * The footer is bound when it scrolls into view. With more pages this calls onLoadMore, and
     * the loading flag stops repeated binds from calling it again until setData arrives. With no
     * listener the spinner shows but nothing is requested.
     */
    private void bindFooter(FooterHolder holder, int position) {
        if (hasMore) {
            // loading
            holder.noMoreView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
            if (!loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
                loading = true;
            }
        } else {
            // no more
            holder.noMoreView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The empty view needs no per-row data, so nothing is bound.
     */
    private void bindEmpty(EmptyHolder holder, int position) {

    }

    /**
     * Receives apply-button clicks; while unset, clicks do nothing because the handler checks for
     * null.
     */
    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public interface OnActionListener {
        void onAction(int position, CommonLoan item);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Looks up the row's child views once per inflated row and attaches the shared apply-button
     * listener, so bindItem only needs to set values and the position tag.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView icon;
        private TextView name;
        private TextView trait;
        private LinearLayout nameRoot;
        private TextView price;
        private TextView tip1;
        private LinearLayout priceRoot;
        private TextView limit;
        private TextView tip2;
        private TextView tip3;
        private LinearLayout limitRoot;
        private View divider;
        private TextView applyButton;

        private ItemHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            trait = (TextView) itemView.findViewById(R.id.tv_trait);
            nameRoot = (LinearLayout) itemView.findViewById(R.id.ll_name_root);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            tip1 = (TextView) itemView.findViewById(R.id.tv_tip1);
            priceRoot = (LinearLayout) itemView.findViewById(R.id.ll_price_root);
            limit = (TextView) itemView.findViewById(R.id.tv_limit);
            tip2 = (TextView) itemView.findViewById(R.id.tv_tip2);
            tip3 = (TextView) itemView.findViewById(R.id.tv_tip3);
            limitRoot = (LinearLayout) itemView.findViewById(R.id.ll_limit_root);
            divider = itemView.findViewById(R.id.view_line);
            applyButton = (TextView) itemView.findViewById(R.id.tv_apply_loan);
            applyButton.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Holds the two alternate footer states; bindFooter always shows one and hides the other.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {
        private View loadingView;
        private View noMoreView;

        private FooterHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.ll_list_footer_loading);
            noMoreView = itemView.findViewById(R.id.ll_list_footer_no_more);
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {
        private EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}

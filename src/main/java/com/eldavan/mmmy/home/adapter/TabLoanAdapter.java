/*
 * Shows a paged list of CommonLoan entries for one loan tab, followed by one footer row. The
 * footer either shows a loading view and asks for the next page, or shows a no-more view. addData
 * appends a page or replaces the list, records whether more pages are expected and clears the
 * loading flag. Binding the footer calls OnLoadMoreListener and then sets that flag, so the
 * request fires once per page. An empty but non-null list shows a single empty-state row, and only
 * the apply button reports clicks, through OnActionListener.
 */
package com.eldavan.mmmy.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.home.bean.CommonLoan;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab贷款
 * <p>
 */

public class TabLoanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    /**
     * 底部加载更多
     */
    private static final int TYPE_FOOTER = 1;
    /**
     * 空数据
     */
    private static final int TYPE_EMPTY = 2;
    private Context context;
    private List<CommonLoan> loans;
    private LayoutInflater inflater;
    private OnActionListener actionListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * 是否可以再加载更多
     */
    private boolean noMore;
    /**
     * Set when the footer binds and requests a page, and cleared by addData. While it is set,
     * further footer binds do not call the listener again.
     */
    private boolean loading;
    /**
     * 为1时显示申请进度
     */
    private int tabType;
    /**
     * Resolved once in the constructor, so each bind only applies the stored color.
     */
    private int applyColor, disabledColor;

    public TabLoanAdapter(Context context, int type) {
        this.context = context;
        tabType = type;
        inflater = LayoutInflater.from(context);
        applyColor = context.getResources().getColor(R.color.color_ff8d06);
        disabledColor = context.getResources().getColor(R.color.color_cacaca);
    }

    /**
     * When refresh is true the current entries stay and the list is appended; when false they are
     * cleared first, so the new list replaces old data. A null list adds nothing but still updates
     * noMore and clears loading. The more value goes into noMore, and true makes the footer show
     * loading and request another page.
     */
    public void addData(List<CommonLoan> list, boolean refresh, boolean more) {
        if (loans == null) {
            loans = new ArrayList<>();
        }
        loading = false;
        if (!refresh) {
            loans.clear();
        }
        if (list != null) {
            loans.addAll(list);
        }
        noMore = more;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list means no data has arrived and shows nothing. Otherwise one extra row is
        // added: an empty list gives one row (the empty view), and three entries give four, the
        // fourth being the footer.
        return loans == null ? 0 : loans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the only row, at position 0, is the empty view, so no footer appears
        // and no load is requested.
        if (ExUtils.isEmpty(loans)) {
            return TYPE_EMPTY;
        } else {
            if (position == loans.size()) {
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
                return new ItemHolder(inflater.inflate(R.layout.item_tab_loan, parent, false));
            case TYPE_FOOTER:
                return new FooterHolder(inflater.inflate(R.layout.item_list_footer, parent, false));
            case TYPE_EMPTY:
                return new EmptyHolder(inflater.inflate(R.layout.layout_no_data, parent, false));
        }
        // Unknown types fall back to a footer view so a holder is always returned.
        return new FooterHolder(inflater.inflate(R.layout.item_list_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts to the holder that onCreateViewHolder builds for the same type.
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
        CommonLoan loan = loans.get(position);
        holder.icon.setImageURI(loan.logoPath);
        holder.name.setText(loan.name);
        if (TextUtils.isEmpty(loan.chartsDesc)) {
            // INVISIBLE keeps the badge's space so the name row keeps its layout.
            holder.trait.setVisibility(View.INVISIBLE);
        } else {
            holder.trait.setVisibility(View.VISIBLE);
            holder.trait.setText(loan.chartsDesc);
        }
        holder.price.setText(loan.quotaMax);
        List<String> termList = loan.getTermList();
        // One term shows as that value plus the unit. Several show as first-to-last: terms 3, 6
        // and 12 give "3-12" followed by the unit from getTermUnitByType. With no terms the text
        // is cleared, so a recycled row shows nothing from an earlier entry.
        if (!ExUtils.isEmpty(termList)) {
            String time = "";
            if (1 == termList.size()) {
                time = termList.get(0) + loan.getTermUnitByType();
            } else {
                time = String.format("%s-%s%s", termList.get(0), termList.get(termList.size() - 1), loan.getTermUnitByType());
            }
            holder.tip1.setText(time);
        } else {
            holder.tip1.setText("");
        }
        holder.limit.setText(loan.quotaDesc);
        holder.tip2.setText(loan.memo);
        holder.tip3.setText(loan.describe);
        holder.applyButton.setText(loan.buttonName);
        // The button, not the row, carries the position that applyClickListener reads.
        holder.applyButton.setTag(position);
        // The percent label and progress bar appear only for tab type 1, and a missing
        // applyProcess shows as 0%.
        if (tabType == 1) {
            holder.percent.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            String rate = TextUtils.isEmpty(loan.applyProcess) ? "0%" : loan.applyProcess;
            holder.percent.setText(context.getString(R.string.loan_has_got, rate));
            holder.progressBar.setProgress(loan.getProgress());
        } else {
            holder.percent.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        // This check runs for every tab type. At 100 or more the button turns gray, otherwise
        // orange; only the look changes, and the click listener stays attached.
        if (loan.getProgress() >= 100) {
            holder.applyButton.setBackgroundResource(R.drawable.selector_rec_corner_5_cacaca_white_stroke);
            holder.applyButton.setTextColor(disabledColor);
        } else {
            holder.applyButton.setBackgroundResource(R.drawable.selector_rec_corner_5_ff8d06_white_stroke);
            holder.applyButton.setTextColor(applyColor);
        }
    }

    private void bindFooter(FooterHolder holder, int position) {
        // True here means more pages may come, so the loading view shows. If no request is
        // pending, onLoadMore is called and loading is set, so later binds of the footer do not
        // repeat it until addData runs.
        if (noMore) {
            holder.noMoreView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
            if (!loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
                loading = true;
            }
        } else {
            // No more pages: show the end-of-list view and request nothing.
            holder.noMoreView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
        }
    }

    private void bindEmpty(EmptyHolder holder, int position) {

    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView name, trait;
        private LinearLayout nameRoot;
        private TextView price, tip1;
        private LinearLayout priceRoot;
        private TextView limit, tip2;
        private LinearLayout limitRoot;
        private TextView tip3;
        private LinearLayout huiRoot;
        private View line;
        private TextView applyButton;
        private TextView percent;
        private ProgressBar progressBar;

        private ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sdv_icon);
            name = itemView.findViewById(R.id.tv_name);
            trait = itemView.findViewById(R.id.tv_trait);
            nameRoot = itemView.findViewById(R.id.ll_name_root);
            price = itemView.findViewById(R.id.tv_price);
            tip1 = itemView.findViewById(R.id.tv_tip1);
            priceRoot = itemView.findViewById(R.id.ll_price_root);
            limit = itemView.findViewById(R.id.tv_limit);
            tip2 = itemView.findViewById(R.id.tv_tip2);
            limitRoot = itemView.findViewById(R.id.ll_limit_root);
            tip3 = itemView.findViewById(R.id.tv_tip3);
            huiRoot = itemView.findViewById(R.id.ll_hui_root);
            line = itemView.findViewById(R.id.view_line);
            applyButton = itemView.findViewById(R.id.tv_apply_loan);
            percent = itemView.findViewById(R.id.tv_percent);
            progressBar = itemView.findViewById(R.id.pb_percent);
            // Only the apply button gets a listener; taps elsewhere on the row report nothing.
            applyButton.setOnClickListener(applyClickListener);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        private View loadingView, noMoreView;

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

    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag comes from bindItem.
            int position = (int) view.getTag();
            if (actionListener != null) {
                actionListener.onItemClick(position, loans.get(position));
            }
        }
    };

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Without this listener the footer still shows loading, but no page is requested.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnActionListener {
        void onItemClick(int position, CommonLoan loan);
    }
}

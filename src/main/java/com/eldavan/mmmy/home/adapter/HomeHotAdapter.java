/*
 * Shows a list of CommonLoan entries in a RecyclerView in one of two layouts fixed at
 * construction: loan cards or article cards. setData swaps in the list and redraws.
 * onBindViewHolder fills the holder from the entry at that position and stores the position as the
 * row's tag. Both holder types share one click listener, which reads that tag back, looks up the
 * entry in the current list and passes it to the OnActionListener callback that matches the mode.
 */
package com.eldavan.mmmy.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.home.bean.CommonLoan;

import java.util.List;

/**
 * 首页热门
 * <p>
 */
public class HomeHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommonLoan> loans;
    private LayoutInflater inflater;
    private OnActionListener actionListener;
    /**
     * true:热门贷款
     * false:热门文章
     */
    private boolean loanMode;

    public HomeHotAdapter(Context context, boolean loanMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.loanMode = loanMode;
    }

    /**
     * The list is kept by reference, so changes made to it later appear only after another notify
     * call.
     */
    public void setData(List<CommonLoan> loans) {
        this.loans = loans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ExUtils.sizeOf(loans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is no getItemViewType override, so all rows share one view type and the mode alone
        // picks the layout.
        if (loanMode) {
            return new LoanHolder(inflater.inflate(R.layout.item_home_hot, parent, false));
        } else {
            return new ArticleHolder(inflater.inflate(R.layout.item_home_article, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (loanMode) {
            LoanHolder loanHolder = (LoanHolder) holder;
            CommonLoan loan = loans.get(position);
            loanHolder.icon.setImageURI(loan.logoPath);
            loanHolder.name.setText(loan.name);
            // Empty or null badge text hides the view with GONE so the row closes the gap. The
            // else branch sets it back to VISIBLE because a recycled holder may still be hidden
            // from an earlier row.
            if (TextUtils.isEmpty(loan.chartsDesc)) {
                loanHolder.trait.setVisibility(View.GONE);
            } else {
                loanHolder.trait.setVisibility(View.VISIBLE);
                loanHolder.trait.setText(loan.chartsDesc);
            }
            loanHolder.price.setText(loan.quotaMax);
            loanHolder.tip1.setText(loan.describe);
            loanHolder.limit.setText(loan.quotaDesc);
            loanHolder.tip2.setText(loan.detail);
            // itemClickListener reads this tag to find the clicked entry.
            loanHolder.itemView.setTag(position);
        } else {
            ArticleHolder articleHolder = (ArticleHolder) holder;
            CommonLoan loan = loans.get(position);
            articleHolder.icon.setImageURI(loan.logoPath);
            articleHolder.title.setText(loan.name);
            articleHolder.desc.setText(loan.describe);
            // Only the text before the first comma of memo is shown as the browse count.
            String count = extractFirstItem(loan.memo);
            // INVISIBLE rather than GONE keeps the space of the label and the count, so the row
            // layout does not shift.
            if (TextUtils.isEmpty(count)) {
                articleHolder.browseCount.setVisibility(View.INVISIBLE);
                articleHolder.countTitle.setVisibility(View.INVISIBLE);
            } else {
                articleHolder.countTitle.setVisibility(View.VISIBLE);
                articleHolder.browseCount.setVisibility(View.VISIBLE);
                articleHolder.browseCount.setText(count);
            }
            articleHolder.itemView.setTag(position);
        }
    }

    /**
     * 提取第一项数据
     */
    private String extractFirstItem(String all) {
        // Returns the text before the first comma: "1200,35" gives "1200", and "1200" with no
        // comma gives itself. A leading comma, as in ",35", gives an empty string, which hides the
        // count. "," alone splits into an empty array, so array[0] throws and the catch returns an
        // empty string.
        if (TextUtils.isEmpty(all)) {
            return "";
        }
        try {
            String[] array = all.split(",");
            return array[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (actionListener != null) {
                // The tag was set in onBindViewHolder, and the cast unboxes the Integer stored
                // there.
                int position = (int) view.getTag();
                if (loanMode) {
                    actionListener.onLoanClick(position, loans.get(position));
                } else {
                    actionListener.onArticleClick(position, loans.get(position));
                }
            }
        }
    };

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Looks up the loan card views once per holder and attaches the shared click listener to the
     * whole row.
     */
    private class LoanHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView name, trait;
        private View line;
        private TextView price, tip1;
        private TextView limit, tip2;

        private LoanHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sdv_icon);
            name = itemView.findViewById(R.id.tv_name);
            trait = itemView.findViewById(R.id.tv_trait);
            price = itemView.findViewById(R.id.tv_price);
            tip1 = itemView.findViewById(R.id.tv_tip1);
            limit = itemView.findViewById(R.id.tv_limit);
            tip2 = itemView.findViewById(R.id.tv_tip2);
            line = itemView.findViewById(R.id.view_line);
            itemView.setOnClickListener(itemClickListener);
        }
    }

    private class ArticleHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView title, desc, countTitle, browseCount;
        private View divider;

        private ArticleHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sdv_icon);
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
            countTitle = itemView.findViewById(R.id.tv_count_title);
            browseCount = itemView.findViewById(R.id.tv_browse_count);
            divider = itemView.findViewById(R.id.view_divider);
            itemView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Each callback gets the row position and its entry; loanMode decides which one fires.
     */
    public interface OnActionListener {
        void onLoanClick(int position, CommonLoan loan);

        void onArticleClick(int position, CommonLoan loan);
    }
}

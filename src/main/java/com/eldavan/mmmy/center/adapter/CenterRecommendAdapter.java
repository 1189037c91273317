/*
 * RecyclerView adapter that shows either loan products or articles, chosen once by the loanMode
 * flag passed to the constructor. The item count, holder creation, binding and click dispatch all
 * branch on that same flag, so the list for the other mode is never read. Binding stores each
 * row's position as a view tag. One shared click listener reads that tag, looks up the item in the
 * current list and passes both to the OnActionListener. The last row gets a rounded-bottom
 * background and a hidden divider.
 */
package com.eldavan.mmmy.center.adapter;

import android.content.Context;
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
import com.eldavan.mmmy.bill.bean.StrategyListInfo;
import com.eldavan.mmmy.home.bean.CommonLoan;

import java.util.List;

public class CenterRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * This flag cannot change after construction. Calling the setter for the other mode stores the
     * list and refreshes, but the count and binding ignore it.
     */
    private boolean loanMode;

    private List<CommonLoan> loans;

    private List<StrategyListInfo.StrategyItem> articles;

    private int highlightColor;

    private int disabledColor;

    private OnActionListener actionListener;

    public CenterRecommendAdapter(Context context, boolean loanMode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.loanMode = loanMode;
        // Both colours are resolved once here, so binding does not look up resources for every
        // row.
        highlightColor = context.getResources().getColor(R.color.color_ff8d06);
        disabledColor = context.getResources().getColor(com.eldavan.lib.pay.R.color.color_cacaca);
    }

    public void setLoans(List<CommonLoan> loans) {
        this.loans = loans;
        notifyDataSetChanged();
    }

    public void setArticles(List<StrategyListInfo.StrategyItem> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count comes only from the list that belongs to the current mode.
        return ExUtils.sizeOf(loanMode ? loans : articles);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: the holder class follows loanMode, and onBindViewHolder casts on
        // the same flag.
        return loanMode
                ? new LoanHolder(inflater.inflate(R.layout.item_center_loan, parent, false))
                : new ArticleHolder(inflater.inflate(R.layout.item_center_article, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (loanMode) {
            LoanHolder loanHolder = (LoanHolder) holder;
            CommonLoan loanItem = loans.get(position);

            loanHolder.iconView.setImageURI(loanItem.logoPath);
            loanHolder.nameText.setText(loanItem.name);
            if (TextUtils.isEmpty(loanItem.chartsDesc)) {
                loanHolder.traitText.setVisibility(View.GONE);
            } else {
                loanHolder.traitText.setVisibility(View.VISIBLE);
                loanHolder.traitText.setText(loanItem.chartsDesc);
            }

            loanHolder.priceText.setText(loanItem.quotaMax);
            List<String> termList = loanItem.getTermList();
            if (!ExUtils.isEmpty(termList)) {
                String tip1;
                // For example, terms ["3","6","12"] give "3-12" plus the unit, and a single ["7"]
                // gives "7" plus the unit. Only the first and last entries are used.
                if (1 == termList.size()) {
                    tip1 = termList.get(0) + loanItem.getTermUnitByType();
                } else {
                    tip1 = String.format("%s-%s%s", termList.get(0),
                            termList.get(termList.size() - 1), loanItem.getTermUnitByType());
                }
                loanHolder.tip1Text.setText(tip1);
            } else {
                // The text is cleared so that a recycled row does not keep an earlier item's term
                // range.
                loanHolder.tip1Text.setText("");
            }
            loanHolder.limitText.setText(loanItem.quotaDesc);
            loanHolder.tip2Text.setText(loanItem.memo);
            loanHolder.tip3Text.setText(loanItem.describe);

            loanHolder.applyButton.setText(loanItem.buttonName);
            // itemClickListener reads this tag to find which loan was tapped.
            loanHolder.applyButton.setTag(position);

            // The last row gets a rounded bottom background and an invisible divider line.
            // INVISIBLE keeps the row height the same as the others.
            if (position == loans.size() - 1) {
                loanHolder.itemView.setBackgroundResource(R.drawable.selector_rec_corner_6_white_bottom);
                loanHolder.lineView.setVisibility(View.INVISIBLE);
            } else {
                loanHolder.itemView.setBackgroundResource(R.drawable.shape_white);
                loanHolder.lineView.setVisibility(View.VISIBLE);
            }

            // A progress of 100 or more only turns the button grey. It stays clickable and still
            // reaches onLoanClick.
            if (loanItem.getProgress() >= 100) {
                loanHolder.applyButton.setBackgroundResource(R.drawable.selector_rec_corner_5_cacaca_white_stroke);
                loanHolder.applyButton.setTextColor(disabledColor);
            } else {
                loanHolder.applyButton.setBackgroundResource(R.drawable.selector_rec_corner_5_ff8d06_white_stroke);
                loanHolder.applyButton.setTextColor(highlightColor);
            }
        } else {
            ArticleHolder articleHolder = (ArticleHolder) holder;
            StrategyListInfo.StrategyItem item = articles.get(position);

            articleHolder.iconView.setImageURI(item.logoPath);
            articleHolder.titleText.setText(item.name);
            articleHolder.descText.setText(item.describe);
            // For example, memo "1234,abc" gives "1234". An empty result hides both count labels
            // but keeps their space.
            String browseCount = firstMemoPart(item.memo);
            if (TextUtils.isEmpty(browseCount)) {
                articleHolder.browseCountText.setVisibility(View.INVISIBLE);
                articleHolder.countTitleText.setVisibility(View.INVISIBLE);
            } else {
                articleHolder.countTitleText.setVisibility(View.VISIBLE);
                articleHolder.browseCountText.setVisibility(View.VISIBLE);
                articleHolder.browseCountText.setText(browseCount);
            }

            articleHolder.itemView.setTag(position);
            if (position == articles.size() - 1) {
                articleHolder.itemView.setBackgroundResource(R.drawable.selector_rec_corner_6_white_bottom);
                articleHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                articleHolder.itemView.setBackgroundResource(com.eldavan.lib.pay.R.drawable.selector_white);
                articleHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the text before the first comma, or "" if there is none. For example, a memo of just
     * "," splits into an empty array because trailing empty parts are dropped. Indexing [0] then
     * throws, and the catch returns "".
     */
    private String firstMemoPart(String memo) {
        if (TextUtils.isEmpty(memo)) {
            return "";
        }
        try {
            return memo.split(",")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shared by every holder and created with the adapter. Clicks are ignored while no action
     * listener is set.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != actionListener) {
                // The position comes from the tag set at bind time, so the current list must still
                // have an item at that index when the click happens.
                int position = (int) v.getTag();
                if (loanMode) {
                    actionListener.onLoanClick(position, loans.get(position));
                } else {
                    actionListener.onArticleClick(position, articles.get(position));
                }
            }
        }
    };

    public void setActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    /**
     * For loans, only the apply button is clickable, not the whole row.
     */
    private class LoanHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iconView;
        private TextView nameText;
        private TextView traitText;
        private LinearLayout nameLayout;
        private TextView priceText;
        private TextView tip1Text;
        private LinearLayout priceLayout;
        private TextView limitText;
        private TextView tip2Text;
        private TextView tip3Text;
        private LinearLayout limitLayout;
        private View lineView;
        private TextView applyButton;

        private LoanHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sdv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            traitText = itemView.findViewById(R.id.tv_trait);
            nameLayout = itemView.findViewById(R.id.ll_name_root);
            priceText = itemView.findViewById(R.id.tv_price);
            tip1Text = itemView.findViewById(R.id.tv_tip1);
            priceLayout = itemView.findViewById(R.id.ll_price_root);
            limitText = itemView.findViewById(R.id.tv_limit);
            tip2Text = itemView.findViewById(R.id.tv_tip2);
            tip3Text = itemView.findViewById(R.id.tv_tip3);
            limitLayout = itemView.findViewById(R.id.ll_limit_root);
            lineView = itemView.findViewById(R.id.view_line);
            applyButton = itemView.findViewById(R.id.tv_apply_loan);

            applyButton.setOnClickListener(itemClickListener);
        }
    }

    /**
     * For articles, the whole row is clickable, and its tag is set in onBindViewHolder.
     */
    private class ArticleHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView iconView;
        private TextView titleText;
        private TextView descText;
        private TextView countTitleText;
        private TextView browseCountText;
        private View dividerView;

        private ArticleHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sdv_icon);
            titleText = itemView.findViewById(com.eldavan.lib.pay.R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            countTitleText = itemView.findViewById(R.id.tv_count_title);
            browseCountText = itemView.findViewById(R.id.tv_browse_count);
            dividerView = itemView.findViewById(R.id.view_divider);

            itemView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Each callback receives the row's position and the item at that position in the current
     * mode's list.
     */
    public interface OnActionListener {
        void onLoanClick(int position, CommonLoan loanItem);
        void onArticleClick(int position, StrategyListInfo.StrategyItem item);
    }

}

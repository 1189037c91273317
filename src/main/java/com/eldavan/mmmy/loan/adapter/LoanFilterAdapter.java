/*
 * Lists filter options as single-choice rows: the selected row is bold in the selected colour, and
 * the divider is hidden on the last row. Each row's position is stored as its view tag. A click
 * moves the selection by redrawing the old and new rows, then reports the option text and index to
 * the listener.
 */
package com.eldavan.mmmy.loan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldavan.lib.pay.R;

import java.util.List;

public class LoanFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<String> options;
    /** text color */
    private int selectedColor;
    private int normalColor;
    /** selected option index */
    private int selectedIndex;
    private OnItemClickListener itemClickListener;

    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When no listener is set, clicks are ignored entirely, including the selection
            // change.
            if (itemClickListener != null) {
                int position = (int) v.getTag();
                // The old index is redrawn before it is replaced so that row loses its bold style.
                // Clicking the already selected row skips the redraws but still notifies the
                // listener.
                if (position != selectedIndex) {
                    notifyItemChanged(selectedIndex);
                    selectedIndex = position;
                    notifyItemChanged(position);
                }
                itemClickListener.onItemClick(options.get(position), position);
            }
        }
    };

    /**
     * options must not be null, since getItemCount reads its size.
     */
    public LoanFilterAdapter(Context context, List<String> options, int selectedIndex) {
        inflater = LayoutInflater.from(context);
        this.options = options;
        this.selectedIndex = selectedIndex;
        // init text color
        Resources resources = context.getResources();
        selectedColor = resources.getColor(R.color.color_black);
        normalColor = resources.getColor(R.color.color_707070);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(com.planet.walletx.R.layout.item_loan_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        // The tag lets the shared click handler find this row's position.
        itemHolder.itemView.setTag(position);
        itemHolder.text.setText(options.get(position));
        // set text color
        if (position == selectedIndex) {
            itemHolder.text.setTextColor(selectedColor);
            itemHolder.text.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            itemHolder.text.setTextColor(normalColor);
            itemHolder.text.setTypeface(Typeface.DEFAULT);
        }
        // Only the final row has no divider; for example, with 4 options, row 3 hides it.
        itemHolder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String content, int position);
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private View divider;

        private ItemHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(com.planet.walletx.R.id.tv_content);
            divider = itemView.findViewById(com.planet.walletx.R.id.view_line);
            itemView.setOnClickListener(itemClickHandler);
        }
    }
}

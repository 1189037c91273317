/*
 * Shows a list of strings, one text row each, and reports the position of a tapped row to an
 * OnItemClick listener. The list passed to the constructor is kept by reference, not copied, so
 * changes to it show up once the adapter is notified.
 */
package com.eldavan.mmmy.center.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExConvertUtils;

import java.util.List;

public class SelectListAdapter extends RecyclerView.Adapter<SelectListAdapter.ViewHolder> {

    private List<String> items;
    private Context context;
    private OnItemClick itemClickListener;

    public SelectListAdapter(Context context, List<String> listItems) {
        this.items = listItems;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so no parent layout params apply at this point;
        // onBindViewHolder sets the text width itself.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_dialog_select_list_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.textView.setText(items.get(position));
        ViewGroup.LayoutParams params = holder.textView.getLayoutParams();
        // Stretches the text view to the full screen width on every bind.
        params.width = ExConvertUtils.getScreenWidth(context);
        // The listener captures the position at bind time and is replaced on each bind, so a
        // recycled holder reports its current row.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = ((TextView) itemView.findViewById(R.id.tvSelectListItem));
        }
    }

    public OnItemClick getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static interface OnItemClick {
        void onItemClick(int position);
    }
}

/*
 * Base RecyclerView adapter that owns its item list and row clicks, leaving layout, holder
 * creation and binding to subclasses. Rows share one click listener and carry their bound position
 * as a view tag, which the listener reads back and passes to the item-click callback. The listener
 * must be set before rows are created, because onCreateViewHolder attaches it only when one
 * exists.
 */
package com.eldavan.mmmy.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目独立的RecyclerView.Adapter封装
 */
public abstract class XySimpleAdapter<D, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned copy: setItems clears and refills it rather than keeping the caller's list, so later
     * changes to that list are not seen until setItems runs again.
     */
    private List<D> items;
    private OnItemClickListener itemClickListener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    };

    public XySimpleAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void setItems(List<D> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    public D getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        V viewHolder = createHolder(view);

        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(clickListener);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (itemClickListener != null) {
            // The tag is rewritten on every bind because holders are recycled; a stale tag would
            // report the earlier position.
            viewHolder.itemView.setTag(position);
        }
        // Unchecked cast; V is whatever createHolder returned for this adapter.
        bindItem((V)viewHolder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public abstract int getLayoutId();
    public abstract V createHolder(View view);
    public abstract void bindItem(V viewHolder, D t, int position);

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

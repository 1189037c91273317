/*
 * Adapts a list of plain strings to the item_select row layout, setting each row's text from the
 * string at that position; list storage and row clicks come from XySimpleAdapter.
 */
package com.eldavan.mmmy.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.planet.walletx.R;

/**
 * 单行文本选择列表通用适配器
 */
public class StringDialogAdapter extends XySimpleAdapter<String, StringDialogAdapter.ItemHolder> {
    public StringDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select;
    }

    @Override
    public ItemHolder createHolder(View view) {
        return new ItemHolder(view);
    }

    @Override
    public void bindItem(ItemHolder viewHolder, String item, int position) {
        viewHolder.textView.setText(item);
    }

    /**
     * Inner holder that caches the row's text view and divider line; binding sets only the text
     * and leaves the divider unchanged.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private View lineView;

        public ItemHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_content);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}

package com.eldavan.mmmy.tools.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.mmmy.common.adapter.XySimpleAdapter;
import com.eldavan.mmmy.tools.helper.SelectDialogHelper;

/**
 * 选择对话框的列表：每行显示一项的 label。
 */
public class DialogSelectListAdapter extends XySimpleAdapter<SelectDialogHelper.SelectItem, DialogSelectListAdapter.ItemHolder> {

    public DialogSelectListAdapter(Context context) {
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
    public void bindItem(ItemHolder viewHolder, SelectDialogHelper.SelectItem item, int position) {
        viewHolder.textView.setText(item.label);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ItemHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}

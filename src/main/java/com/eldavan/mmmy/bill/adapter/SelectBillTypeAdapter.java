/*
 * Lists bill types taken from config items, built on XySimpleAdapter, which calls getLayoutId,
 * createHolder and bindItem for each row. Each row shows the item's memo as its name and an icon
 * loaded from the logo base URL, followed by the item's key and ".png". Rows get a top margin on
 * the first row, a line on every row but the last, and a background chosen from the position and
 * getItemCount.
 */
package com.eldavan.mmmy.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.common.adapter.XySimpleAdapter;
import com.eldavan.mmmy.common.util.Utils;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

/**
 * 选择账单类型
 */
public class SelectBillTypeAdapter extends XySimpleAdapter {
    private int itemTopMargin = ExConvertUtils.dpToPx(10.0F);
    /**
     * Read once when the adapter is created; when it is empty, no icon URI is set.
     */
    private String logoBaseUrl = AppConfig.getInstance().getLogoBaseUrl();

    public SelectBillTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bill_type;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View itemView) {
        return createItemHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // The cast assumes every item passed in by the base adapter is a ConfigInfo.Item.
        bindItem((ItemHolder) holder, (ConfigInfo.Item) item, position);
    }

    public ItemHolder createItemHolder(View itemView) {
        return new ItemHolder(itemView);
    }

    /**
     * 给条目设置数据
     *
     * @param holder   条目Holder
     * @param item     配置项信息
     * @param position 行号
     */
    public void bindItem(ItemHolder holder, ConfigInfo.Item item, int position) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The margin is reset to 0 for other rows because a recycled view may previously have held
        // position 0.
        lp.topMargin = position == 0 ? itemTopMargin : 0;
        holder.itemView.setLayoutParams(lp);
        // GONE removes the last row's line and its space. For example, with 4 items the row at
        // position 3 has no line.
        holder.lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setBackgroundResource(Utils.getItemBackgroundRes(position, getItemCount()));
        holder.nameView.setText(item.memo);

        if (!TextUtils.isEmpty(logoBaseUrl)) {
            holder.iconView.setImageURI(logoBaseUrl + item.key + ".png");
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iconView;
        private TextView nameView;
        private View lineView;

        public ItemHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}

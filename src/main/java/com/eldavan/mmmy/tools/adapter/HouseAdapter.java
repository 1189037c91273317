package com.eldavan.mmmy.tools.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.mmmy.common.adapter.XySimpleAdapter;
import com.eldavan.mmmy.tools.bean.HouseInfo;

import java.util.List;

/**
 * 房贷逐月明细：期数、本金、利息、剩余本金。
 */
public class HouseAdapter extends XySimpleAdapter<HouseInfo.MonthPayment, HouseAdapter.ItemHolder> {

    public HouseAdapter(Context context) {
        super(context);
    }

    public void setData(List<HouseInfo.MonthPayment> list) {
        setItems(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_house_month;
    }

    @Override
    public ItemHolder createHolder(View view) {
        return new ItemHolder(view);
    }

    @Override
    public void bindItem(ItemHolder holder, HouseInfo.MonthPayment item, int position) {
        holder.month.setText(item.month);
        holder.principal.setText(item.principal);
        holder.interest.setText(item.interest);
        holder.remain.setText(item.remain);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView month;
        private final TextView principal;
        private final TextView interest;
        private final TextView remain;

        public ItemHolder(View itemView) {
            super(itemView);
            month = (TextView) itemView.findViewById(R.id.tv_month);
            principal = (TextView) itemView.findViewById(R.id.tv_principal);
            interest = (TextView) itemView.findViewById(R.id.tv_interest);
            remain = (TextView) itemView.findViewById(R.id.tv_remain);
        }
    }
}

package com.priralia.qnjsdk.ui.modularity.index.delegate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.priralia.qcframework.component.interfaces.NoDoubleClickListener;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.jsutil.util.SchemeUtil;
import com.priralia.qnjsdk.ui.modularity.index.bean.LendBeanResponse;
import com.qnj.component.adapter.recyclerview.base.ItemViewDelegate;
import com.qnj.component.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主卡片（key "main_card"）：说明文字 box 与左右两组入口，点击入口跳转它的 url。
 */
public class IndexMainCardDelegate extends ItemViewDelegate<JSONObject> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.qnjsdk_delegate_index_main_card;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return "main_card".equals(item.getString("key"));
    }

    @Override
    public void convert(final ViewHolder holder, JSONObject item, int position) {
        LendBeanResponse bean = ConvertUtil.toObject(item.toJSONString(), LendBeanResponse.class);
        View container = holder.getView(R.id.ll_container);
        if (bean == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_box)).setText(bean.getBox());
        LinearLayout icons = holder.getView(R.id.ll_icons);
        icons.removeAllViews();
        List<LendBeanResponse.IconLeftBean> entries = new ArrayList<>();
        if (bean.getIcon_left() != null) entries.addAll(bean.getIcon_left());
        if (bean.getIcon_right() != null) entries.addAll(bean.getIcon_right());
        for (final LendBeanResponse.IconLeftBean entry : entries) {
            TextView view = (TextView) View.inflate(holder.getContext(), R.layout.qnjsdk_view_textview_mark, null).findViewById(R.id.tv_mark);
            ((LinearLayout) view.getParent()).removeView(view);
            view.setText(entry.getName());
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    SchemeUtil.schemeJump(holder.getContext(), entry.getUrl());
                }
            });
            icons.addView(view);
        }
    }
}

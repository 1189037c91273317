package com.priralia.qnjsdk.ui.modularity.index.delegate;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.priralia.qcframework.component.interfaces.NoDoubleClickListener;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.jsutil.util.SchemeUtil;
import com.priralia.qnjsdk.ui.component.bean.TextViewBean;
import com.priralia.qnjsdk.ui.modularity.index.bean.IndexTitleBean;
import com.priralia.qnjsdk.utils.StringUtils;
import com.qnj.component.adapter.recyclerview.base.ItemViewDelegate;
import com.qnj.component.adapter.recyclerview.base.ViewHolder;

/**
 * 首页的标题行与“更多”行（key "title"、"more"）：标题、副标题、更多，点击跳转 url。
 */
public class IndexTitleDelegate extends ItemViewDelegate<JSONObject> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.qnjsdk_delegate_index_title;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return "title".equals(item.getString("key")) || "more".equals(item.getString("key"));
    }

    @Override
    public void convert(final ViewHolder holder, JSONObject item, int position) {
        final IndexTitleBean bean = ConvertUtil.toObject(item.toJSONString(), IndexTitleBean.class);
        View container = holder.getView(R.id.ll_container);
        if (bean == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        show((TextView) holder.getView(R.id.tv_title), bean.getTitle());
        show((TextView) holder.getView(R.id.tv_subtitle), bean.getSubtitle());
        show((TextView) holder.getView(R.id.tv_more), bean.getMore());
        holder.getView(R.id.v_line).setVisibility("1".equals(bean.getIsShowLine()) ? View.VISIBLE : View.GONE);
        container.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SchemeUtil.schemeJump(holder.getContext(), bean.getUrl());
            }
        });
    }

    private void show(TextView view, TextViewBean text) {
        if (text == null || StringUtils.isBlank(text.getText())) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(text.getText());
        if (StringUtils.isColor(text.getColor())) {
            view.setTextColor(Color.parseColor(text.getColor()));
        }
    }
}

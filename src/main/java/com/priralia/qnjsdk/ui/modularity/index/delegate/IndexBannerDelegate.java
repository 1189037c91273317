package com.priralia.qnjsdk.ui.modularity.index.delegate;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.jsutil.util.SchemeUtil;
import com.priralia.qnjsdk.ui.modularity.index.ShadowTransformer;
import com.priralia.qnjsdk.ui.modularity.index.adapter.Banner2Adapter;
import com.priralia.qnjsdk.ui.modularity.index.bean.IndexBannerBean;
import com.qnj.component.adapter.recyclerview.base.ItemViewDelegate;
import com.qnj.component.adapter.recyclerview.base.ViewHolder;

/**
 * 首页轮播（key "banner"）：点击图片跳转它的 url。
 */
public class IndexBannerDelegate extends ItemViewDelegate<JSONObject> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.qnjsdk_delegate_index_banner;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return "banner".equals(item.getString("key"));
    }

    @Override
    public void convert(final ViewHolder holder, JSONObject item, int position) {
        ViewPager pager = holder.getView(R.id.vp_banner);
        IndexBannerBean bean = ConvertUtil.toObject(item.toJSONString(), IndexBannerBean.class);
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            pager.setVisibility(View.GONE);
            return;
        }
        pager.setVisibility(View.VISIBLE);
        Banner2Adapter adapter = new Banner2Adapter(bean.getList(), holder.getContext());
        adapter.setOnItemSelectEvent(new Banner2Adapter.OnItemSelectEvent<IndexBannerBean.ListBean>() {
            @Override
            public void selected(IndexBannerBean.ListBean banner, int index) {
                SchemeUtil.schemeJump(holder.getContext(), banner.getUrl());
            }
        });
        pager.setPageTransformer(false, new ShadowTransformer());
        pager.setAdapter(adapter);
    }
}

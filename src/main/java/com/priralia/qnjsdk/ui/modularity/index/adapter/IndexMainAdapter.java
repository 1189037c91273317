package com.priralia.qnjsdk.ui.modularity.index.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.priralia.qnjsdk.ui.base.adapter.BaseMultiItemTypeAdapter;
import com.priralia.qnjsdk.ui.modularity.index.delegate.IndexBannerDelegate;
import com.priralia.qnjsdk.ui.modularity.index.delegate.IndexLoanProductDelegate;
import com.priralia.qnjsdk.ui.modularity.index.delegate.IndexMainCardDelegate;
import com.priralia.qnjsdk.ui.modularity.index.delegate.IndexTitleDelegate;

import java.util.Arrays;
import java.util.List;

/**
 * SDK 首页：轮播、标题与更多、主卡片、贷款产品；只保留 key 在 setKeys 中的行。
 */
public class IndexMainAdapter extends BaseMultiItemTypeAdapter<JSONObject> {

    public IndexMainAdapter(Context context, List<JSONObject> datas) {
        super(context, datas);
        addItemViewDelegate(new IndexBannerDelegate());
        addItemViewDelegate(new IndexTitleDelegate());
        addItemViewDelegate(new IndexMainCardDelegate());
        addItemViewDelegate(new IndexLoanProductDelegate());
    }

    @Override
    public boolean needRemove(String[] keys, JSONObject data) {
        return !Arrays.asList(keys).contains(data.getString("key"));
    }
}

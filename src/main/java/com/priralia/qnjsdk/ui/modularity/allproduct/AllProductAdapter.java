package com.priralia.qnjsdk.ui.modularity.allproduct;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.priralia.qnjsdk.ui.base.adapter.BaseMultiItemTypeAdapter;
import com.priralia.qnjsdk.ui.modularity.allproduct.delegate.AllLoanProductDelegate;

import java.util.Arrays;
import java.util.List;

/**
 * 全部产品列表：只保留 key 在 setKeys 中的行。
 */
public class AllProductAdapter extends BaseMultiItemTypeAdapter<JSONObject> {

    public AllProductAdapter(Context context, List<JSONObject> datas) {
        super(context, datas);
        addItemViewDelegate(new AllLoanProductDelegate());
    }

    @Override
    public boolean needRemove(String[] keys, JSONObject data) {
        return !Arrays.asList(keys).contains(data.getString("key"));
    }
}

package com.priralia.qnjsdk.ui.modularity.me.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.priralia.qnjsdk.ui.base.adapter.BaseMultiItemTypeAdapter;
import com.priralia.qnjsdk.ui.modularity.me.delegate.MeRepaymentDelegate;
import com.priralia.qnjsdk.ui.modularity.me.delegate.OrderStatusDelegate;
import com.priralia.qnjsdk.ui.modularity.me.delegate.UserInfoDelegate;

import java.util.Arrays;
import java.util.List;

/**
 * 我的页面：用户信息、待还款轮播、订单状态；只保留 key 在 setKeys 中的行。
 */
public class MeAdapter extends BaseMultiItemTypeAdapter<JSONObject> {

    public MeAdapter(Context context, List<JSONObject> datas) {
        super(context, datas);
        addItemViewDelegate(new UserInfoDelegate());
        addItemViewDelegate(new MeRepaymentDelegate());
        addItemViewDelegate(new OrderStatusDelegate());
    }

    @Override
    public boolean needRemove(String[] keys, JSONObject data) {
        return !Arrays.asList(keys).contains(data.getString("key"));
    }
}

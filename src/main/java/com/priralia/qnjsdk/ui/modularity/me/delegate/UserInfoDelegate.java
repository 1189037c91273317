/*
 * Binds rows whose key is "info". It parses the row JSON into an InfoBean and shows its avatar and
 * name. Tapping the container opens the bean's URL through SchemeUtil. If parsing gives null, the
 * container is hidden and nothing else is bound.
 */
package com.priralia.qnjsdk.ui.modularity.me.delegate;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralia.qcframework.component.interfaces.NoDoubleClickListener;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.image.ImageUtil;
import com.priralia.qnjsdk.jsutil.util.SchemeUtil;
import com.priralia.qnjsdk.ui.component.CircleImageView;
import com.priralia.qnjsdk.ui.modularity.me.bean.InfoBean;
import com.alibaba.fastjson.JSONObject;
import com.qnj.component.adapter.recyclerview.base.ItemViewDelegate;
import com.qnj.component.adapter.recyclerview.base.ViewHolder;

public class UserInfoDelegate extends ItemViewDelegate<JSONObject> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.qnjsdk_delegate_me_user_info;
    }

    @Override
    public boolean isForViewType(JSONObject data, int position) {
        return "info".equals(data.getString("key"));
    }

    @Override
    public void convert(ViewHolder holder, JSONObject data, int position) {
        Context context = holder.getContext();
        LinearLayout rl = holder.getView(R.id.ll_container);
        // The row's JSON text is reparsed on every bind.
        InfoBean infoBean = ConvertUtil.toObject(data.toString(),InfoBean.class);
        // The view is made visible again after a successful parse, because a recycled holder may
        // have been hidden by an earlier failed bind.
        if(infoBean == null) {
            rl.setVisibility(View.GONE);
            return;
        }
            rl.setVisibility(View.VISIBLE);
        CircleImageView imageView = holder.getView(R.id.imageView);
        TextView textView = holder.getView(R.id.tv_name);
        ImageUtil.loadImage(context,infoBean.getAvatar(),imageView);
        textView.setText(infoBean.getName());
        // The listener is replaced on each bind, so a click always uses the URL of the bean bound
        // last.
        rl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SchemeUtil.schemeJump(context,infoBean.getUrl());
            }
        });
    }


}

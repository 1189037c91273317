/*
 * Binds rows whose key is "status_detail". It parses the row JSON into a StatusBean and shows its
 * icon and title in a container. A divider is shown only when the bean asks for it. Tapping the
 * container opens the bean's URL through SchemeUtil. A row that fails to parse hides both the
 * container and the divider.
 */
package com.priralia.qnjsdk.ui.modularity.me.delegate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralia.qcframework.component.interfaces.NoDoubleClickListener;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.image.ImageUtil;
import com.priralia.qnjsdk.jsutil.util.SchemeUtil;
import com.priralia.qnjsdk.ui.modularity.me.bean.StatusBean;
import com.alibaba.fastjson.JSONObject;
import com.qnj.component.adapter.recyclerview.base.ItemViewDelegate;
import com.qnj.component.adapter.recyclerview.base.ViewHolder;

public class OrderStatusDelegate extends ItemViewDelegate<JSONObject> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.qnjsdk_delegate_me_order_status;
    }

    @Override
    public boolean isForViewType(JSONObject data, int position) {
        return "status_detail".equals(data.getString("key"));
    }

    @Override
    public void convert(ViewHolder holder, JSONObject data, int position) {
        Context context = holder.getContext();
        LinearLayout rl = holder.getView(R.id.ll_container);
        View line = holder.getView(R.id.v_line);
        // The row's JSON text is reparsed into a StatusBean on every bind.
        StatusBean statusBean = ConvertUtil.toObject(data.toString(),StatusBean.class);
        if(statusBean == null) {
            rl.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            return;
        }
        rl.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
        // margin_top is taken as dp and converted to pixels. The params object is changed in place
        // on the container's own layout params.
        params.topMargin = ConvertUtil.dip2px(context,statusBean.getMargin_top());
        ImageView imageView = holder.getView(R.id.imageView);
        TextView textView  = holder.getView(R.id.textView);
        ImageUtil.loadImage(context,statusBean.getIcon(),imageView);
        textView.setText(statusBean.getTitle());
        // Only a value of exactly 1 shows the divider; 0 or any other value hides it.
        if(statusBean.getIsShowLine() == 1) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a recycled row opens the URL of the bean it was
        // last bound to.
        rl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SchemeUtil.schemeJump(context,statusBean.getUrl());
            }
        });
    }
}

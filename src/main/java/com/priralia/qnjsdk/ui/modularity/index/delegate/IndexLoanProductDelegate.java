package com.priralia.qnjsdk.ui.modularity.index.delegate;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.priralia.qcframework.component.interfaces.NoDoubleClickListener;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.image.ImageUtil;
import com.priralia.qnjsdk.jsutil.util.SchemeUtil;
import com.priralia.qnjsdk.ui.modularity.index.bean.IndexLoanProductBean;
import com.priralia.qnjsdk.utils.StringUtils;
import com.qnj.component.adapter.recyclerview.base.ItemViewDelegate;
import com.qnj.component.adapter.recyclerview.base.ViewHolder;

/**
 * 首页的贷款产品行（key "loan_product"）：图标、名称、额度、期限、按钮，点击跳转 url。
 */
public class IndexLoanProductDelegate extends ItemViewDelegate<JSONObject> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.qnjsdk_delegate_index_loan_product;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return "loan_product".equals(item.getString("key"));
    }

    @Override
    public void convert(final ViewHolder holder, JSONObject item, int position) {
        final IndexLoanProductBean bean = ConvertUtil.toObject(item.toJSONString(), IndexLoanProductBean.class);
        View container = holder.getView(R.id.ll_container);
        if (bean == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        ImageUtil.loadImage(holder.getContext(), bean.getIcon(), (ImageView) holder.getView(R.id.civ_icon));
        ((TextView) holder.getView(R.id.tv_name)).setText(bean.getTitle());
        ((TextView) holder.getView(R.id.tv_amount)).setText(bean.getAmount());
        ((TextView) holder.getView(R.id.tv_amount_des)).setText(bean.getAmount_des());
        ((TextView) holder.getView(R.id.tv_period)).setText(bean.getPeriod());
        TextView apply = holder.getView(R.id.tv_apply);
        if (bean.getButton() == null) {
            apply.setVisibility(View.GONE);
        } else {
            apply.setVisibility(View.VISIBLE);
            apply.setText(bean.getButton().getText());
            if (StringUtils.isColor(bean.getButton().getColor())) {
                apply.setTextColor(Color.parseColor(bean.getButton().getColor()));
            }
        }
        holder.getView(R.id.view_line).setVisibility(bean.getShowLine() == 1 ? View.VISIBLE : View.GONE);
        container.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SchemeUtil.schemeJump(holder.getContext(), bean.getUrl());
            }
        });
    }
}

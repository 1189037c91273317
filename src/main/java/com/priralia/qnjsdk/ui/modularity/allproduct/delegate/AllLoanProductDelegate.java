/*
 * Binds one loan product card in a multi-type RecyclerView adapter, taking only items whose key
 * field equals product. convert turns the item JSONObject back into a ProductBean and looks up the
 * card's views from the holder into instance fields. It then fills the name, icon, amount, period
 * text, apply button style, applicant count, hint text and coloured mark chips. The view fields
 * are shared by every holder this delegate binds, so each helper works on the views of the holder
 * most recently passed to initView; convert must call initView before initData. Tapping the card
 * either opens the product link or shows the product's alert.
 */
package com.priralia.qnjsdk.ui.modularity.allproduct.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.priralia.qcframework.component.interfaces.NoDoubleClickListener;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qcframework.utils.ToastUtil;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.image.ImageUtil;
import com.priralia.qnjsdk.jsutil.util.SchemeUtil;
import com.priralia.qnjsdk.ui.component.AutoFixSizeTextView;
import com.priralia.qnjsdk.ui.component.CircleImageView;
import com.priralia.qnjsdk.ui.component.dialog.AlertDialog;
import com.priralia.qnjsdk.ui.modularity.allproduct.bean.ProductBean;
import com.priralia.qnjsdk.ui.modularity.index.bean.IndexLoanProductBean;
import com.priralia.qnjsdk.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.qnj.component.adapter.recyclerview.base.ItemViewDelegate;
import com.qnj.component.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * @desc     贷款产品模块
 */
public class AllLoanProductDelegate extends ItemViewDelegate<JSONObject>{

    /**
     * These fields are overwritten on every convert call and hold the views of the holder
     * currently being bound.
     */
    CircleImageView civIcon;//圆形图标
    TextView tvName;//产品名称
    AutoFixSizeTextView tvAmount;//额度
    TextView tvAmountDes;
    FlexboxLayout flMarks;//产品标识
    TextView tvTotal;//申请人数
    TextView tvContent;//提示内容
    TextView tvApply;//立即申请
    TextView tvPeriod;//还款期限
    TextView tvPeriodDes;
    ConstraintLayout cl_container;
    ProgressBar progressBar;
    View viewLine;
    @Override
    public int getItemViewLayoutId() {
        return R.layout.qnjsdk_delegate_product;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return "product".equals(item.getString("key"));
    }

    @Override
    public void convert(ViewHolder holder, JSONObject item, int position) {
        final Context context = holder.getContext();
        // Round-trips through a JSON string to map the generic item onto ProductBean. A null
        // result hides the whole card container instead of showing values left from a previously
        // bound item.
        String productJson = item.toJSONString();
        final ProductBean bean = ConvertUtil.toObject(productJson, ProductBean.class);
        initView(holder);
        if(bean == null){
            cl_container.setVisibility(View.GONE);
        }else {
            cl_container.setVisibility(View.VISIBLE);
            initData(holder,bean,context);
        }
    }

    private void initView(ViewHolder holder){
        civIcon = holder.getView(R.id.civ_icon);
        tvName = holder.getView(R.id.tv_name);
        flMarks = holder.getView(R.id.fl_marks);
        tvAmount = holder.getView(R.id.tv_amount);
        tvAmountDes = holder.getView(R.id.tv_amount_des);
        tvPeriod = holder.getView(R.id.tv_period);
        tvPeriodDes = holder.getView(R.id.tv_period_des);
        tvApply = holder.getView(R.id.tv_apply);
        tvTotal = holder.getView(R.id.tv_total);
        tvContent = holder.getView(R.id.tv_content);
        progressBar = holder.getView(R.id.progressBar);
        viewLine = holder.getView(R.id.view_line);
        cl_container = holder.getView(R.id.cl_container);

    }

    private void initData(final ViewHolder holder, final ProductBean bean, final Context context){
        if(bean != null) {
            final String name = bean.getName();
            String icon = bean.getIcon();
            String brief_info = bean.getBrief_info();
            final String amount = bean.getAmount();
            String term = bean.getTerm();
            String interest_fee_desc = bean.getInterest_fee_desc();
            String true_loan_time_text = bean.getTrue_loan_time_text();

            tvName.setText(name);
            ImageUtil.loadImage(context, icon,civIcon);
            tvAmount.setText(amount);
            tvPeriodDes.setText(true_loan_time_text);

            initBriefInfo(holder,brief_info);
            initAmountDes(holder, interest_fee_desc, term);
            initApplyButton(holder,bean);
            initMark(bean.getMark(),context);
            initTags(bean.getTag(),context);
            cl_container.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(bean == null){
                        return;
                    }
                    // No alert, or an alert whose isJump is "1", opens the product href through
                    // SchemeUtil. Otherwise, style "0" shows the alert text as a toast. Any other
                    // style opens a non-cancelable dialog whose positive button opens the alert's
                    // url rather than the href.
                    final ProductBean.Alert alert = bean.getAlert_info();
                    if(alert == null || "1".equals(alert.getIsJump())){
                        SchemeUtil.schemeJump(context,bean.getHref());
                    }else {
                        if("0".equals(alert.getStyle())){
                            ToastUtil.showToast(context,alert.getText());
                        }else {
                            new AlertDialog(context).builder()
                                    .setCancelable(false)
                                    .setMsg(alert.getText()).setPositiveBold()
                                    .setPositiveButton(alert.getButton(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SchemeUtil.schemeJump(context,alert.getUrl());
                                        }
                                    }).show();
                        }
                    }
                }
            });
        }
    }



    /**
     * The same two views get two layouts. With a fee description, tvPeriod shows that description
     * and the amount caption shows the term. Without one, the caption becomes the fixed label
     * 额度范围(元) and tvPeriod shows the term.
     */
    private void initAmountDes(ViewHolder holder,String interest_fee_desc, String term) {
        if(!StringUtils.isBlank(interest_fee_desc)){
            tvPeriod.setText(interest_fee_desc);
            tvAmountDes.setText(term);
        }else {
            tvAmountDes.setText("额度范围(元)");
            tvPeriod.setText(term);
        }
    }

    //设置按钮样式及申请人数、提示内容
    private void initApplyButton(ViewHolder holder,ProductBean bean){
        if(bean == null) return;
        // When opreation is null, the button's visibility, text and style are left as the recycled
        // view last had them.
        if(bean.getOpreation() != null){
            ProductBean.OpreationBean.ButtonBean buttonBean = bean.getOpreation().getButton();
            if(buttonBean != null){
                tvApply.setVisibility(View.VISIBLE);
                tvApply.setText("" + buttonBean.getLabel());
                int type = buttonBean.getType();
                judgeButtonWithType(holder.getContext(),type);
            }else {
                tvApply.setVisibility(View.GONE);
            }
        }
        // Applicant count and hint text each hide when blank, so a recycled card does not keep the
        // previous product's strings.
        if(!StringUtils.isBlank(bean.getPerson_num())){
            tvTotal.setVisibility(View.VISIBLE);
            tvTotal.setText(bean.getPerson_num());
        }else {
            tvTotal.setVisibility(View.GONE);
        }
        if(!StringUtils.isBlank(bean.getPerson_des())){
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(bean.getPerson_des());
        }else {
            tvContent.setVisibility(View.GONE);
        }
    }

    /**
     * Types 1 and 3 share the first background and the product button colour, and type 2 uses the
     * second background with white text. Every other value, including 0, falls back to the third
     * background with the global text colour.
     */
    private void judgeButtonWithType(Context context,int type){
        if(type == 1){
            tvApply.setBackgroundResource(R.drawable.qnjsdk_shape_tv_apply);
            tvApply.setTextColor(ContextCompat.getColor(context,R.color.qnjsdk_index_product_btn_color));
        }else if(type == 2){
            tvApply.setBackgroundResource(R.drawable.qnjsdk_shape_tv_apply2);
            tvApply.setTextColor(ContextCompat.getColor(context,R.color.qnjsdk_global_white_color));
        }else if(type == 3){
            tvApply.setBackgroundResource(R.drawable.qnjsdk_shape_tv_apply);
            tvApply.setTextColor(ContextCompat.getColor(context,R.color.qnjsdk_index_product_btn_color));
        }else {
            tvApply.setBackgroundResource(R.drawable.qnjsdk_shape_tv_apply3);
            tvApply.setTextColor(ContextCompat.getColor(context,R.color.qnjsdk_global_text_color));
        }
    }


    /**
     * Colours both the label and a 1dp border from one colour string. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse, and the cast requires the background
     * to be a GradientDrawable.
     */
    private void initApplyData(Context context,IndexLoanProductBean bean){
        IndexLoanProductBean.ButtonBean buttonBean = bean.getButton();
        if(buttonBean != null){
            tvApply.setVisibility(View.VISIBLE);
            String text = buttonBean.getText();
            String color = buttonBean.getColor();
            tvApply.setText(text);
            tvApply.setTextColor(Color.parseColor(color));
            //设置边框的粗细和颜色
            GradientDrawable drawable = (GradientDrawable) tvApply.getBackground().mutate();
            // mutate gives this view its own drawable state, so changing the stroke does not alter
            // other views built from the same background resource.
            drawable.setStroke(ConvertUtil.dip2px(context,1), Color.parseColor(color));
            tvApply.setBackground(drawable);
        }else {
            tvApply.setVisibility(View.GONE);
        }
    }

    private void initBriefInfo(ViewHolder holder,String brief_info){
    }

    //flexboxLayout添加产品标识
    private void initMark( List<ProductBean.MarkBean> mark, Context context){
        // Cleared first, because a recycled holder would otherwise keep the chips of the previous
        // product and add the new ones after them.
        flMarks.removeAllViews();
        if(mark != null && mark.size() > 0){
            flMarks.setVisibility(View.VISIBLE);
            for (ProductBean.MarkBean markBean : mark) {
                // Each mark inflates its own chip view with no parent; it is attached by addView
                // below.
                View viewMark = View.inflate(context, R.layout.qnjsdk_view_textview_mark, null);
                TextView tvMark = viewMark.findViewById(R.id.tv_mark);
                tvMark.setText(markBean.getText());
                String color = markBean.getColor();
                // A non-blank colour sets the text colour and a faint fill of the same colour at
                // alpha 20 of 255, about 8% opaque. A blank colour keeps the chip layout's own
                // styling. mutate keeps the fill from spreading to other chips that share the
                // drawable.
                if(!StringUtils.isBlank(color)) {
                    tvMark.setTextColor(Color.parseColor(color));
                    GradientDrawable drawable = (GradientDrawable) tvMark.getBackground().mutate();
                    drawable.setColor(Color.parseColor(color));
                    drawable.setAlpha(20);
                    tvMark.setBackground(drawable);
                }
                flMarks.addView(viewMark);
            }
        }else {
            flMarks.setVisibility(View.GONE);
        }
    }

    private void initTags(List<ProductBean.TagBean> tag, Context context) {
    }


}

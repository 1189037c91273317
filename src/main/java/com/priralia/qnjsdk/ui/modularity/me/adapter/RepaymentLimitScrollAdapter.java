/*
 * Supplies repayment row views to a LimitScrollerView, indexed by position into a list of
 * MeRepaymentBean.ListBean. Each getView call inflates a fresh row and fills it from the entry at
 * that index. Texts are cut to fixed lengths through QcTextView. The button icon is shown and
 * tinted only when the button has a colour.
 */
package com.priralia.qnjsdk.ui.modularity.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priralia.iconkit.IconTextView;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.image.ImageUtil;
import com.priralia.qnjsdk.ui.component.QcTextView;
import com.priralia.qnjsdk.ui.modularity.me.bean.MeRepaymentBean;
import com.priralia.qnjsdk.ui.modularity.me.view.LimitScrollerView;
import com.priralia.qnjsdk.utils.StringUtils;

import java.util.List;

public class RepaymentLimitScrollAdapter implements LimitScrollerView.LimitScrollAdapter {

    private Context context;
    private List<MeRepaymentBean.ListBean> list;
    private LayoutInflater inflater;

    public RepaymentLimitScrollAdapter(Context context, List<MeRepaymentBean.ListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the scroller asks for no views.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int i) {
        // A new view is inflated on every call, with no parent and no reuse.
        View view = inflater.inflate(R.layout.qnjsdk_view_repayment_item, null,false);

        MeRepaymentBean.ListBean data =list.get(i);
        // A null entry returns the inflated row without filling in any of its fields.
        if (data == null) {
            return view;
        }
        view.setVisibility(View.VISIBLE);

        QcTextView periodDesTv = view.findViewById(R.id.item_order_repay_date_title);
        QcTextView periodTv = view.findViewById(R.id.item_order_repay_date);
        QcTextView titleTv = view.findViewById(R.id.item_order_card_name);
        QcTextView subtitleTv = view.findViewById(R.id.item_order_card_repay_amount);
        LinearLayout enterLayout = view.findViewById(R.id.item_order_enter_layout);
        QcTextView enterTv = view.findViewById(R.id.item_order_enter_text);
        ImageView iconImg = view.findViewById(R.id.item_order_card_image);
        IconTextView enterIcon = view.findViewById(R.id.item_order_enter_img);

        // The icon is loaded only for a non-blank URL; otherwise the ImageView keeps whatever the
        // layout gives it.
        if(!StringUtils.isBlank(data.getIcon())){
            ImageUtil.loadImage(context, data.getIcon(), iconImg);
        }
        // The second argument is the per-field limit passed to QcTextView: 4 for the period label,
        // 9 for the period, and 12 for title and subtitle.
        periodDesTv.setTextWithSub(data.getPeriod_des(), 4);
        periodTv.setTextWithSub(data.getPeriod(), 9);

        titleTv.setTextWithSub(data.getTitle(), 12);

        subtitleTv.setTextWithSub(data.getSubtitle(), 12);
        enterTv.setTextWithBeanSub(data.getBtn(), 4);

        // The icon is visible only when the button exists and has a non-blank colour.
        // Color.parseColor throws IllegalArgumentException for an unknown colour string; that
        // exception is caught, so the icon stays visible in its layout colour.
        if(data.getBtn()!=null&&!StringUtils.isBlank(data.getBtn().getColor())){
            enterIcon.setVisibility(View.VISIBLE);
            try{
                enterIcon.setTextColor(Color.parseColor(data.getBtn().getColor()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            enterIcon.setVisibility(View.GONE);
        }
        return view;
    }
}

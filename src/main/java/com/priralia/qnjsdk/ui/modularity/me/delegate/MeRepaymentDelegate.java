/*
 * Binds rows whose key is "repayment". It parses the row JSON into a MeRepaymentBean and feeds its
 * list to a LimitScrollerView through RepaymentLimitScrollAdapter. The scroller scrolls only when
 * there is more than one entry. Clicking an entry opens that entry's URL through SchemeUtil. Rows
 * are tagged at bind time so that onViewRecycled can find them and cancel their scroller.
 */
package com.priralia.qnjsdk.ui.modularity.me.delegate;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.jsutil.util.SchemeUtil;
import com.priralia.qnjsdk.ui.modularity.me.adapter.RepaymentLimitScrollAdapter;
import com.priralia.qnjsdk.ui.modularity.me.bean.MeRepaymentBean;
import com.priralia.qnjsdk.ui.modularity.me.view.LimitScrollerView;
import com.priralia.qnjsdk.ui.view.ShadowLayout;
import com.priralia.qnjsdk.utils.ViewUtil;
import com.alibaba.fastjson.JSONObject;
import com.qnj.component.adapter.recyclerview.base.ItemViewDelegate;
import com.qnj.component.adapter.recyclerview.base.ViewHolder;

public class MeRepaymentDelegate extends ItemViewDelegate<JSONObject> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.qnjsdk_delegate_me_repayment;
    }

    @Override
    public boolean isForViewType(JSONObject data, int position) {
        return "repayment".equals(data.getString("key"));
    }

    /**
     * Holds only the most recently bound scroller; onViewRecycled cancels the recycled holder's own.
     */
    LimitScrollerView lsv;
    /**
     * Set as the row view's tag in convert; onViewRecycled handles a holder only when its tag
     * equals this string.
     */
    static final String TAG = "Repayment";

    @Override
    public void convert(ViewHolder holder, JSONObject o, int position) {
        // The tag is set before the early return, so a hidden row is also recognised when it is
        // recycled.
        holder.itemView.setTag(TAG);
        Context context = holder.getContext();
        ShadowLayout ll = holder.getView(R.id.ll_content_view);
        // The whole row object, including its "key", is reparsed into the bean on every bind.
        MeRepaymentBean bean = ConvertUtil.toObject(o.toJSONString(), MeRepaymentBean.class);

        // A null bean, or a null or empty list, hides the whole card and leaves the scroller's
        // adapter and listener unchanged.
        if (bean == null || bean.getList() == null || bean.getList().isEmpty() || bean.getList().size() <= 0) {
            ll.setVisibility(View.GONE);
            return;
        }

        // These are stored on the delegate, not the holder, so they are shared by every repayment
        // row and the last bind wins.
        pageType = bean.getSc_page_type();
        pageName = bean.getSc_page_name();
        ll.setVisibility(View.VISIBLE);
        lsv = holder.getView(R.id.lsv);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll.getLayoutParams();
        // margin_top is in dp and is converted to pixels, for example 10 dp at density 2 gives a
        // 20 px top margin.
        params.topMargin = ViewUtil.dp2px(bean.getMargin_top(),holder.getContext());
        ll.setLayoutParams(params);
        RepaymentLimitScrollAdapter adapter = new RepaymentLimitScrollAdapter(context, bean.getList());
        lsv.setDataAdapter(adapter);
        // The scroller reports the clicked index as an Integer. The index is checked against the
        // list size before it is used, so an index at or past the end does nothing.
        lsv.setOnItemClickListener(new LimitScrollerView.OnItemClickListener() {
            @Override
            public void onItemClick(Object o) {
                if (o instanceof Integer) {
                    int position = (int) o;
                    if (bean == null) {
                        return;
                    }
                    if (bean.getList() == null || bean.getList().isEmpty()) {
                        return;
                    }
                    if (bean.getList().size() > position) {
                        MeRepaymentBean.ListBean customerBean = bean.getList().get(position);
                        SchemeUtil.schemeJump(context, customerBean.getUrl());
                    }
                }
            }
        });

        // a single item does not scroll
        if (bean.getList().size() <= 1) {
            lsv.cancel();
        } else {
            lsv.startScroll();
        }

    }

    /**
     * Filled in convert from the bean's sc_page_type and sc_page_name; both start as empty
     * strings.
     */
    String pageType = "";
    String pageName = "";


    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only rows carrying TAG are handled. The recycled holder's own scroller is cancelled.
        Object o = holder.itemView.getTag();
        if (o instanceof String && ((String) o).equals(TAG)) {
            // The scroller is taken from the recycled holder itself, not from the lsv field, so
            // each holder stops its own scroll even when lsv points at another row.
            LimitScrollerView recycled = holder.getView(R.id.lsv);
            if (recycled != null) {
                recycled.cancel();
            }
            // The field is cleared only when it refers to this recycled scroller, so a different
            // row's most recent scroller stays referenced.
            if (lsv == recycled) {
                lsv = null;
            }
        }
    }



}

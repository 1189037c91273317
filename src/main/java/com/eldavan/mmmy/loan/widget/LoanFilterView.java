/*
 * Builds a horizontal filter bar of seven text tabs and an arrow icon from one inflated layout.
 * setData puts the first menu item's name in tab 0 and up to six tag names in tabs 1 to 6. Every
 * tab and the arrow share one click listener. The listener reads the index from the view's tag,
 * recolours through selectTab, stores selectedIndex and passes the index to the optional
 * OnItemClickListener. selectedIndex is the shared state, and selectTab must run before it is
 * overwritten because it compares against the previous value.
 */
package com.eldavan.mmmy.loan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.pay.R;
import com.eldavan.mmmy.loan.bean.LoanInfo;

import java.util.List;

public class LoanFilterView extends LinearLayout {

    /**
     * Matches the seven view ids looked up in bindViews; tabs 1 to tabCount-1 hold tags, so at
     * most six tags are shown.
     */
    private static final int tabCount = 7;
    private TextView[] tabViews;
    private ImageView arrowView;
    private Context context;
    private int selectedIndex = 0;
    private int normalColor, selectedColor;
    private OnItemClickListener itemClickListener;

    public LoanFilterView(Context context) {
        super(context);
        init(context);
    }

    public LoanFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Resources res = this.context.getResources();
        normalColor = res.getColor(R.color.color_9C9C9C);
        selectedColor = res.getColor(com.planet.walletx.R.color.color_ff8d06);
        bindViews();
    }

    private void bindViews() {
        LayoutInflater.from(context).inflate(com.planet.walletx.R.layout.layout_loan_filter, this);
        tabViews = new TextView[tabCount];
        tabViews[0] = (TextView) findViewById(com.planet.walletx.R.id.tv_one);
        tabViews[1] = (TextView) findViewById(com.planet.walletx.R.id.tv_two);
        tabViews[2] = (TextView) findViewById(com.planet.walletx.R.id.tv_three);
        tabViews[3] = (TextView) findViewById(com.planet.walletx.R.id.tv_four);
        tabViews[4] = (TextView) findViewById(com.planet.walletx.R.id.tv_five);
        tabViews[5] = (TextView) findViewById(com.planet.walletx.R.id.tv_six);
        tabViews[6] = (TextView) findViewById(com.planet.walletx.R.id.tv_seven);
        arrowView = (ImageView) findViewById(com.planet.walletx.R.id.iv_arrow);

        for (int i = 0; i < tabCount; i++) {
            tabViews[i].setOnClickListener(tabClickListener);
            // The Integer tag is what onClick unboxes back to the tab index.
            tabViews[i].setTag(i);
        }

        arrowView.setOnClickListener(tabClickListener);
        // The arrow carries tag 0, so clicking it acts exactly like clicking the first tab.
        arrowView.setTag(0);
    }

    public void setData(List<LoanInfo.MenuItem> loanInfo, List<LoanInfo.TagItem> tagList) {

        // Only the first menu item is used, and an empty loanInfo list makes get(0) throw.
        tabViews[0].setText(loanInfo.get(0).name);
        // Called while selectedIndex still holds the old value: with tab 3 highlighted, tab 3 is
        // reset to normalColor before the index becomes 0.
        selectTab(0);
        selectedIndex = 0;
        if (!ExUtils.isEmpty(tagList)) {
            for (int i = 0; i < tagList.size(); i++) {
                // Tabs 1..6 show the first tags, weighted by their text length
                if (i <= tabCount - 2) {
                    LoanInfo.TagItem tag = tagList.get(i);
                    // Tabs past tagList.size() are not touched, so they keep whatever visibility
                    // and text they already had.
                    tabViews[i + 1].setVisibility(VISIBLE);
                    tabViews[i + 1].setText(tag.tagName);
                    LayoutParams params = (LayoutParams) tabViews[i + 1].getLayoutParams();
                    // Width is shared by text length: tags "A" and "ABC" get weights 1 and 3, so
                    // the second takes three times the spare space of the first.
                    params.weight = tag.tagName.length();
                    tabViews[i + 1].setLayoutParams(params);
                }
            }
        }
    }

    public void setArrowExpanded(boolean isExpanded) {
        // Expanded shows the arrow unrotated, and collapsed turns it upside down.
        arrowView.setRotation(isExpanded ? 0 : 180);
    }

    public void setTabText(String text, int pos) {
        // pos must be 0 to 6, or the array access throws.
        tabViews[pos].setText(text);
    }

    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            selectTab(pos);
            selectedIndex = pos;
            if (null != itemClickListener) itemClickListener.onItemClick(pos);
        }
    };

    // Tab 0 keeps its colour; only the tag tabs are highlighted
    private void selectTab(int pos) {
        // Re-clicking the selected tab skips recolouring, but onClick still stores the index and
        // notifies the listener.
        if (pos == selectedIndex) return;
        // Going from tab 2 to tab 0 resets tab 2 and leaves tab 0 as it is.
        if (selectedIndex != 0) tabViews[selectedIndex].setTextColor(normalColor);
        if (pos != 0) tabViews[pos].setTextColor(selectedColor);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int pos);
    }
}

/*
 * Manages a three-slot tab bar in which slot 0 is a fixed tab and slots 1 and 2 are filled from
 * server tab data by setTabs. Taps report to a listener and move the highlight, while selectTab
 * moves it from code without notifying anyone. A selection change restyles the old and the new tab
 * and ties the old tab's bottom to the new one. selectedIndex is the single record of which slot
 * is highlighted.
 */
package com.eldavan.mmmy.home.helper;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.common.widget.LineTextView;
import com.eldavan.mmmy.home.bean.HomeInfo;

import java.util.List;

public class HomeTopTab {

    private Context context;

    private RelativeLayout container;

    private LineTextView[] tabViews;

    private int selectedColor;
    private int unselectedColor;

    /**
     * Index of the highlighted slot, 0 to 2; updateSelection restyles the old slot through this
     * value, so it must be read before being overwritten.
     */
    private int selectedIndex = 0;

    private OnTabClickListener listener;

    public interface OnTabClickListener {
        void onTabClick(int index);

        void onTabChange(int fromIndex, int toIndex);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing at all and do not even move the highlight.
            if (listener != null) {
                int selectTab = (int) v.getTag();
                // onTabClick fires for every tap, including a tap on the tab already selected;
                // onTabChange fires only when the slot changes, before the restyle.
                listener.onTabClick(selectTab);

                if (selectTab == selectedIndex) {
                    return;
                }

                listener.onTabChange(selectedIndex, selectTab);
                updateSelection(selectTab);
            }
        }
    };

    public HomeTopTab(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        tabViews = new LineTextView[3];
        tabViews[0] = (LineTextView) this.container.findViewById(R.id.ltv_fix);
        tabViews[1] = (LineTextView) this.container.findViewById(R.id.ltv_dynamic_one);
        tabViews[2] = (LineTextView) this.container.findViewById(R.id.ltv_dynamic_two);

        Resources resources = context.getResources();
        selectedColor = resources.getColor(com.eldavan.lib.pay.R.color.color_black);
        unselectedColor = resources.getColor(com.eldavan.lib.pay.R.color.color_9C9C9C);

        for (int i = 0; i < 3; i++) {
            // The slot index is stored as the tag so the shared click listener can tell the tabs
            // apart.
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(tabClickListener);
        }

        // Only focus is set for the first tab; its colour and size stay as the layout defines them
        // until the first change.
        tabViews[0].setFocus(true);
    }

    public void setTabs(List<HomeInfo.TopTab> topTabs) {
        if (ExUtils.isEmpty(topTabs)) {
            // With no dynamic tabs, the fixed tab is clicked, which through the listener reselects
            // slot 0 if another slot was active, and both dynamic slots are hidden.
            tabViews[0].performClick();
            tabViews[1].setVisibility(View.GONE);
            tabViews[2].setVisibility(View.GONE);
            return;
        }

        // Only the two dynamic slots after the fixed tab can be filled
        for (int i = 0; i < topTabs.size(); i++) {
            if (i >= 2) {
                break;
            }

            tabViews[i + 1].setVisibility(View.VISIBLE);
            tabViews[i + 1].setText(topTabs.get(i).tagName);
        }

        // Hides the unused dynamic slots: with one tab, i starts at 1 and only slot 2 is hidden;
        // with two or more tabs, nothing is hidden.
        for (int i = topTabs.size(); i < 2; i++) {
            tabViews[i + 1].setVisibility(View.GONE);
        }
    }

    public void selectTab(int newIndex) {
        // Unlike a tap, this path calls no listener.
        if (newIndex == selectedIndex) {
            return;
        }

        updateSelection(newIndex);
    }

    private void updateSelection(int newIndex) {
        if (newIndex == selectedIndex) {
            return;
        }

        tabViews[selectedIndex].setTextColor(unselectedColor);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the selected tab grows from 18 to 19 dp.
        tabViews[selectedIndex].setTextSize(1, 18);
        tabViews[selectedIndex].setFocus(false);

        tabViews[newIndex].setTextColor(selectedColor);
        tabViews[newIndex].setTextSize(1, 19);
        tabViews[newIndex].setFocus(true);

        // Align the previously selected tab's bottom with the newly selected tab
        RelativeLayout.LayoutParams currentParams = (RelativeLayout.LayoutParams) tabViews[selectedIndex].getLayoutParams();
        RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) tabViews[newIndex].getLayoutParams();
        // Bottom-alignment rules are cleared on both tabs, so the new selection carries none and
        // only the old tab is then tied to it.
        currentParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
        newParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
        currentParams.addRule(RelativeLayout.ALIGN_BOTTOM, tabViews[newIndex].getId());

        selectedIndex = newIndex;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}

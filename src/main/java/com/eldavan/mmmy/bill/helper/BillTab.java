/*
 * Drives the bill screen's two-tab header: it finds the bill and strategy tab views in the given
 * container, tags each with its index and sends their clicks through one handler. The handler
 * reports every tap through onTabReselected and, when the index differs from selectedIndex, calls
 * onTabChanged before updateSelection recolours and refocuses the tabs. selectTab changes the
 * highlight without calling the listener.
 */
package com.eldavan.mmmy.bill.helper;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.planet.walletx.R;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.common.widget.LineTextView;

public class BillTab {
    private Context context;
    private LinearLayout container;
    /**
     * Starts at 0, matching the focus given to the bill tab in the constructor.
     */
    private int selectedIndex = 0;

    private LineTextView[] tabViews;
    private OnTabClickListener onTabClickListener;

    private int colorSelected;
    private int colorNormal;

    private View.OnClickListener tabClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored entirely, including the highlight change.
            if (onTabClickListener != null) {
                int index = (int) view.getTag();

                onTabClickListener.onTabReselected(index);
                if (index != selectedIndex) {
                    // onTabChanged runs before selectedIndex is updated, so oldIndex is still the
                    // previously selected tab.
                    onTabClickListener.onTabChanged(selectedIndex, index);
                    // 更新选中的状态
                    updateSelection(index);
                }
            }
        }
    };

    public BillTab(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;

        // The array has three slots, but only indices 0 and 1 are filled and wired to clicks;
        // index 2 stays null.
        tabViews = new LineTextView[3];
        tabViews[0] = (LineTextView) this.container.findViewById(R.id.ltv_bill);
        tabViews[1] = (LineTextView) this.container.findViewById(R.id.ltv_strategy);

        Resources res = context.getResources();
        colorSelected = res.getColor(com.eldavan.lib.pay.R.color.color_black);
        colorNormal = res.getColor(com.eldavan.lib.pay.R.color.color_9C9C9C);

        for (int i = 0; i < 2; i++) {
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(tabClickHandler);
        }

        // 默认选中账单。
        tabViews[0].setFocus(true);

        AppConfig appConfig = AppConfig.getInstance();
        // The bill tab's label comes from the app's text configuration instead of the layout.
        tabViews[0].setText(appConfig.getTextConfig().getBill());
    }

    /**
     * 选择某个 Tab。
     */
    public void selectTab(int index) {
        if (index == selectedIndex) {
            return;
        }

        // 更新选中的状态
        updateSelection(index);
    }

    private void updateSelection(int index) {
        if (index == selectedIndex) {
            return;
        }

        tabViews[selectedIndex].setTextColor(colorNormal);
        tabViews[selectedIndex].setFocus(false);

        tabViews[index].setTextColor(colorSelected);
        tabViews[index].setFocus(true);

        selectedIndex = index;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        /**
         * 点击了某个 tab，每次点击都会回调。
         */
        void onTabReselected(int index);

        /**
         * 切换了 tab。
         */
        void onTabChanged(int oldIndex, int newIndex);
    }
}

/*
 * Builds a horizontal strip of tabs, with one inflated view per TabItemData, and tracks which tab
 * is selected. setTabs replaces the list. populateTabs inflates the views and draws the initial
 * selection, and selectTab then records selectedIndex, repainting only the old and new tabs.
 * tabItems, holders and selectedIndex share positions, so index i in each refers to the same tab.
 * A click goes through tabClickListener, which asks the listener whether to switch before calling
 * selectTab and reports the change afterwards.
 */
package com.eldavan.mmmy.home.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 首页Tab组合视图
 * </pre>
 */
public class HomeTabView extends LinearLayout {
    private List<TabItemData> tabItems;
    /**
     * -1 means no tab is selected. updateTabAppearance skips negative positions, so the first
     * selection has no previous tab to repaint.
     */
    private int selectedIndex = -1;
    private OnHomeTabClickListener listener;
    private List<ViewHolder> holders;

    public HomeTabView(Context context) {
        super(context);
        initView(context, null);
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Tabs are added side by side later by populateTabs; nothing else is set up when the view
        // is created.
        setOrientation(HORIZONTAL);


    }

    public void setTabs(List<TabItemData> itemDatas, int selectIndex) {
        // A null or empty list returns without touching the current tabs or selection, so the old
        // strip stays on screen.
        if (ExUtils.isEmpty(itemDatas)) {
            return;
        }

        tabItems = itemDatas;
        // The old selection belongs to the old tabs, so it is not looked up in the new ones.
        selectedIndex = -1;
        // selectIndex must be -1 or a valid position. -1 leaves every tab unselected because
        // selectTab(-1) returns at once. A value past the end draws no selection here and then
        // makes holders.get throw in updateTabAppearance.
        populateTabs(tabItems, selectIndex);
        // populateTabs already draws the initial selection, but selectTab is still needed to
        // record selectedIndex.
        selectTab(selectIndex);
    }

    private void populateTabs(List<TabItemData> itemDatas, int selectIndex) {
        if (itemDatas == null) {
            return;
        }

        // Tabs from an earlier call are removed, so only the new ones show and take clicks.
        removeAllViews();
        holders = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < itemDatas.size(); i++) {
            TabItemData itemData = itemDatas.get(i);
            // Inflated without attaching, so the layout params come from this parent; addView then
            // attaches it.
            ViewHolder holder = new ViewHolder(inflater, this, R.layout.view_home_tab);
            addView(holder.container);

            // The click handler reads this tag back as an int and uses it as the tab position for
            // selectedIndex, selectTab and the listener.
            holder.container.setTag(itemData.id);
            holder.container.setOnClickListener(tabClickListener);

            holder.icon.setImageResource(i == selectIndex ? itemData.selectedIconRes : itemData.normalIconRes);
            holder.titleText.setText(itemData.title);
            holder.titleText.setTextColor(i == selectIndex ? itemData.selectedColor : itemData.normalColor);
            holders.add(holder);
        }
    }

    /**
     * Repaints the previous tab as normal and the new one as selected, then stores the new index.
     * For example, with selectedIndex 0, selectTab(2) resets tab 0, highlights tab 2 and leaves
     * selectedIndex at 2.
     */
    public void selectTab(int position) {
        if (position == selectedIndex) {
            return;
        }

        updateTabAppearance(selectedIndex, false);
        updateTabAppearance(position, true);
        selectedIndex = position;
    }

    private void updateTabAppearance(int position, boolean selected) {
        if (position < 0) {
            return;
        }

        // Both lists are read at the same position, so a position at or past the tab count throws
        // here.
        ViewHolder holder = holders.get(position);
        TabItemData itemData = tabItems.get(position);
        holder.icon.setImageResource(selected ? itemData.selectedIconRes : itemData.normalIconRes);
        holder.titleText.setTextColor(selected ? itemData.selectedColor : itemData.normalColor);
    }

    public void setOnHomeTabClickListener(OnHomeTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnHomeTabClickListener {
        void onTabClicked(int position);

        /**
         * tab切换的时候会回调此方法
         *
         * @return 是否要继续执行切换
         */
        boolean onTabChanging(int from, int to);

        /**
         * tab切换成功后回调
         */
        void onTabChanged(int from, int to);
    }

    private View.OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            if (listener != null) {
                // onTabClicked fires on every click, including a click on the tab that is already
                // selected.
                listener.onTabClicked(tag);
            }

            if (tag == selectedIndex) {
                // 点击的是同一个tab，不做响应
                return;
            }

            boolean toChange = true;
            if (listener != null) {
                // Returning false from onTabChanging cancels the switch: the selection and
                // appearance stay as they are and onTabChanged is not called.
                toChange = listener.onTabChanging(selectedIndex, tag);
            }
            if (toChange) {
                // from is captured before selectTab overwrites selectedIndex, so onTabChanged
                // receives the old position.
                int from = selectedIndex;
                selectTab(tag);
                if (listener != null) {
                    listener.onTabChanged(from, tag);
                }
            }
        }
    };

    private class ViewHolder {
        private LinearLayout container;
        private TextView titleText;
        private ImageView icon;

        private ViewHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layoutId) {
            container = (LinearLayout) inflater.inflate(layoutId, parent, false);
            icon = (ImageView) container.findViewById(R.id.iv_icon);
            titleText = (TextView) container.findViewById(R.id.tv_text);
        }
    }

    /**
     * Icons and colors stay 0 unless setIcons and setColors are called before setTabs, because
     * populateTabs reads them when it draws each tab.
     */
    public static class TabItemData {
        private int id;
        private String title;
        private int normalIconRes;
        private int selectedIconRes;
        private int normalColor;
        private int selectedColor;

        public TabItemData(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public void setIcons(@DrawableRes int normalRes, @DrawableRes int selectRes) {
            this.normalIconRes = normalRes;
            this.selectedIconRes = selectRes;
        }

        public void setColors(@ColorInt int normalColor, @ColorInt int selectColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectColor;
        }
    }
}

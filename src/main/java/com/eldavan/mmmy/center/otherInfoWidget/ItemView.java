/*
 * Renders one configuration group of the other-info form: a title, a collapsible container, and
 * one row per entry parsed from the group's JSON configValue. Values naming a text type become
 * InputItemView rows, and values naming a select, yes-or-no, date or location type become
 * SelectItemView rows. Any other value is only logged. A selection in any SelectItemView is passed
 * to the registered OnIndexItemSelectCallback together with this group's index. addView inserts or
 * replaces a block of dependent entries keyed by a parent key.
 */
package com.eldavan.mmmy.center.otherInfoWidget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExLogUtils;
import com.eldavan.mmmy.center.bean.FormResult;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemView extends FrameLayout implements View.OnClickListener {
    //输入框
    public static final String TYPE_INPUT = "input";
    //邮箱输入框
    public static final String TYPE_EMAIL = "email";
    //数字框
    public static final String TYPE_NUMBER = "number";
    //弹窗选择
    public static final String TYPE_SELECT = "select";
    //dialog选择是否
    public static final String TYPE_YES_OR_NO = "yesOrNo";
    //日期
    public static final String TYPE_DATE = "date";
    //位置
    public static final String TYPE_LOCATION = "location";

    private LinearLayout mLlOptionContainer;
    private ImageView mIvExpand;

    /**
     * Holds the direct rows in creation order plus the ExtraLayout blocks. Rows inside a block are
     * not listed separately, and getViewList hands out this same list.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Starts true, so the first click on the arrow collapses the container.
     */
    private boolean isExpand = true;
    private OtherInfoItem otherInfoItem;
    private Context context;
    private ConfigInfo configInfo;
    /**
     * Position of this group, passed unchanged with every selection callback so the listener can
     * tell groups apart.
     */
    private int index;
    private OnIndexItemSelectCallback onIndexItemSelectCallback;

    public ItemView(@NonNull Context context, OtherInfoItem otherInfoItem, ConfigInfo configInfo, int index) {
        super(context);
        this.otherInfoItem = otherInfoItem;
        this.configInfo = configInfo;
        this.index = index;
        this.context = context;
        init();
    }


    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_other_info_item_view, null));
        TextView mTvName = findViewById(R.id.tv_config_name);
        mLlOptionContainer = findViewById(R.id.ll_option_container);
        mIvExpand = findViewById(R.id.iv_expand);
        mIvExpand.setOnClickListener(this);
        mTvName.setText(otherInfoItem.getConfigName());
        // If parsing yields null, the group shows only its title.
        ArrayList<IndexItem> indexList = com.alibaba.fastjson.JSONObject.
                parseObject(otherInfoItem.getConfigValue(),new com.alibaba.fastjson.TypeReference<ArrayList<IndexItem>>(){});
        if (indexList != null) {
            for (IndexItem indexItem : indexList) {
                //根据item的value创建输入框还是选择
                String value = indexItem.getValue();
                // Types are matched ignoring case, so "Email" or "DATE" still builds a row.
                if (TYPE_INPUT.equalsIgnoreCase(value) || TYPE_EMAIL.equalsIgnoreCase(value) || TYPE_NUMBER.equalsIgnoreCase(value)) {
                    InputItemView inputItemView = new InputItemView(context, indexItem);
                    mLlOptionContainer.addView(inputItemView);
                    viewList.add(inputItemView);
                } else if (TYPE_SELECT.equalsIgnoreCase(value) || TYPE_YES_OR_NO.equalsIgnoreCase(value) || TYPE_DATE.equalsIgnoreCase(value) || TYPE_LOCATION.equalsIgnoreCase(value)) {
                    SelectItemView itemView = new SelectItemView(context, indexItem, configInfo);
                    // The listener field is read when a selection happens, not now, so a callback
                    // set after construction still receives events from these rows.
                    itemView.setOnSelectCallback(new SelectItemView.OnSelectCallback() {
                        @Override
                        public void onSelect(FormResult formResult) {
                            if (onIndexItemSelectCallback != null) {
                                onIndexItemSelectCallback.onIndexItemSelect(formResult, index);
                            }
                        }
                    });
                    mLlOptionContainer.addView(itemView);
                    viewList.add(itemView);
                } else {
                    // Unknown values get no view and are not added to viewList.
                    ExLogUtils.e("未知类型=" + value);
                }
            }
        }
    }

    /**
     * Overloads the inherited addView with different parameters; the single-View addView used in
     * init is the FrameLayout one. It first removes every ExtraLayout whose parent key equals
     * parentKey from both viewList and the container. The removal goes through the iterator, so
     * the list can change during the loop. parentKey must not be null, or equals throws. A null
     * indexValue therefore only clears that block. Calling twice with parentKey "a" leaves one
     * block for "a", the one from the second call.
     */
    public void addView(ArrayList<IndexItem> indexValue, String key, String parentKey) {
        Iterator<View> iterator = viewList.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            if (view instanceof ExtraLayout) {
                String ex = ((ExtraLayout) view).getParentKey();
                if (parentKey.equals(ex)) {
                    iterator.remove();
                    mLlOptionContainer.removeView(view);
                }
            }
        }
        if (indexValue == null) {
            return;
        }
        // The new block records key and parentKey so that a later call with the same parentKey can
        // find and remove it.
        ExtraLayout extraRoot = new ExtraLayout(context);
        extraRoot.setOrientation(LinearLayout.VERTICAL);
        extraRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        extraRoot.setKey(key);
        extraRoot.setParentKey(parentKey);
        for (IndexItem indexItem : indexValue) {
            String value = indexItem.getValue();
            if (TYPE_INPUT.equalsIgnoreCase(value) || TYPE_EMAIL.equalsIgnoreCase(value) || TYPE_NUMBER.equalsIgnoreCase(value)) {
                InputItemView inputItemView = new InputItemView(context, indexItem);
                extraRoot.addView(inputItemView);
            } else if (TYPE_SELECT.equalsIgnoreCase(value) || TYPE_YES_OR_NO.equalsIgnoreCase(value) || TYPE_DATE.equalsIgnoreCase(value) || TYPE_LOCATION.equalsIgnoreCase(value)) {
                SelectItemView itemView = new SelectItemView(context, indexItem, configInfo);
                itemView.setOnSelectCallback(new SelectItemView.OnSelectCallback() {
                    @Override
                    public void onSelect(FormResult formResult) {
                        if (onIndexItemSelectCallback != null) {
                            onIndexItemSelectCallback.onIndexItemSelect(formResult, index);
                        }
                    }
                });
                extraRoot.addView(itemView);
            } else {
                ExLogUtils.e("未知类型=" + value);
            }
        }
        // The block goes to the end of both viewList and the container, after all existing rows,
        // whichever row triggered it.
        viewList.add(extraRoot);
        mLlOptionContainer.addView(extraRoot);
    }

    /**
     * Returns the live list, so callers see the later additions and removals made by addView.
     */
    public List<View> getViewList() {
        return viewList;
    }

    public OtherInfoItem getOtherInfoItem() {
        return otherInfoItem;
    }

    public void setOnIndexItemSelectCallback(OnIndexItemSelectCallback onIndexItemSelectCallback) {
        this.onIndexItemSelectCallback = onIndexItemSelectCallback;
    }

    public interface OnIndexItemSelectCallback {
        void onIndexItemSelect(FormResult formResult, int index);
    }


    @Override
    public void onClick(View view) {
        // Rotation 0 marks expanded and 180 collapsed. GONE hides the container so it takes no
        // space.
        if (view.getId() == R.id.iv_expand) {
            isExpand = !isExpand;
            if (isExpand) {
                mLlOptionContainer.setVisibility(VISIBLE);
                mIvExpand.setRotation(0);
            } else {
                mLlOptionContainer.setVisibility(GONE);
                mIvExpand.setRotation(180);
            }
        }
    }

}

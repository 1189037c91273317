/*
 * Works like the key/label bottom wheel popup, but over plain strings. Each show inflates a fresh
 * wheel, adapter and PopupWindow and dims the host window to half alpha, and dismissal restores
 * it. Confirm passes the wheel's current index and the string at that index to OnSelectListener,
 * skipping the callback when the list is empty. Both buttons close the popup.
 */
package com.eldavan.mmmy.tools.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.lib.widget.wheelview.WheelView;
import com.eldavan.mmmy.tools.adapter.StringBottomWhellAdapter;

import java.util.List;

public class StringBottomPopHelper {

    private Context context;
    /**
     * The adapter gets this same list reference, and the confirm handler indexes into it.
     */
    private List<String> items;

    private PopupWindow popupWindow;

    private WheelView wheelView;
    private StringBottomWhellAdapter adapter;

    public StringBottomPopHelper(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void show(View parent, final OnSelectListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_bottom_helper, null);

        // 初始化wheelview
        wheelView = (WheelView) contentView.findViewById(R.id.wheel_list);
        adapter = new StringBottomWhellAdapter(context);
        wheelView.setViewAdapter(adapter);
        adapter.setItems(items);
        wheelView.setCyclic(false);


        // 操作按钮
        TextView confirm = (TextView) contentView.findViewById(R.id.tv_date_picker_confirm);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_date_picker_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With no items the listener is not called, but the popup still closes below.
                    if (!ExUtils.isEmpty(items)) {
                        // For example, with the list "1", "2", "3" and the wheel on the second
                        // row, the index is 1 and the item is "2".
                        int index = wheelView.getCurrentItem();
                        listener.onSelect(index, items.get(index));
                    }

                }
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Full screen width and 205dp tall in pixels; the true flag makes it focusable.
        popupWindow = new PopupWindow(
                contentView,
                ExViewUtils.getScreenWidth(),
                ExConvertUtils.dpToPx(205f),
                true);
        popupWindow.setAnimationStyle(R.style.BottomSheetDialogAnim);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        // Together with the background drawable set above, this lets a tap outside the popup close
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ExUtils.setWindowAlpha(context, 1f);
            }
        });

        // Dims the host window; only the dismiss listener above sets alpha back to 1.
        ExUtils.setWindowAlpha(context, 0.5f);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnSelectListener {
        void onSelect(int index, String item);
    }
}

/*
 * Shows a bottom popup holding one non-cyclic wheel over a list of key/label items and reports the
 * chosen entry through OnSelectListener. Each show call inflates a fresh view, adapter and
 * PopupWindow, which replace the fields from any earlier call. The host window is dimmed to half
 * alpha while the popup is open, and dismissal restores it. Confirm reads the wheel's current
 * index and passes it with the item at that index, so the wheel position and the list stay aligned
 * by index.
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
import com.eldavan.mmmy.tools.adapter.BottomWhellAdapter;

import java.util.List;

public class BottomPopHelper {

    private Context context;
    /**
     * Held by reference. It is handed to the adapter on each show, and the confirm handler indexes
     * into this same list.
     */
    private List<SelectItem> items;

    private PopupWindow popupWindow;

    private WheelView wheelView;
    private BottomWhellAdapter adapter;

    public BottomPopHelper(Context context, List<SelectItem> items) {
        this.context = context;
        this.items = items;
    }

    public void show(View parent, final OnSelectListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_bottom_helper, null);

        // 初始化wheelview
        wheelView = (WheelView) contentView.findViewById(R.id.wheel_list);
        adapter = new BottomWhellAdapter(context);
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
                    // The index lines up with the list because the adapter was filled from the
                    // same list; for example, with the wheel on the third row, the index is 2 and
                    // the item is items.get(2).
                    int index = wheelView.getCurrentItem();
                    listener.onSelect(index, items.get(index));
                }
                // Dismisses whether or not a listener was given, which also fires the dismiss
                // listener that resets the window alpha.
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Full screen width and a fixed height of 205dp converted to pixels; the true flag makes
        // the popup focusable from creation.
        popupWindow = new PopupWindow(
                contentView,
                ExViewUtils.getScreenWidth(),
                ExConvertUtils.dpToPx(205f),
                true);
        popupWindow.setAnimationStyle(R.style.BottomSheetDialogAnim);
        // A background drawable is set along with outside-touchable, so a tap outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every way of closing: confirm, cancel or an outside tap. It is the only
                // place the dimming below is undone.
                ExUtils.setWindowAlpha(context, 1f);
            }
        });

        // Dims before showing; the 0.5 alpha stays until the dismiss listener sets it back to 1.
        ExUtils.setWindowAlpha(context, 0.5f);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnSelectListener {
        void onSelect(int index, SelectItem item);
    }

    public static class SelectItem {
        public String key;
        public String label;

        public SelectItem(String key, String label) {
            this.key = key;
            this.label = label;
        }
    }
}

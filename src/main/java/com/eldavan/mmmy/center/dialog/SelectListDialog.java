/*
 * Bottom-anchored dialog that lists the given strings in a RecyclerView, with a cancel button
 * below. onCreate sets the layout, bottom gravity and full screen width. onStart builds the
 * adapter and forwards item taps by position to the public itemClickListener field, which callers
 * assign directly.
 */
package com.eldavan.mmmy.center.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.mmmy.center.adapter.SelectListAdapter;

import java.util.List;

public class SelectListDialog extends Dialog {
    private Context context;
    private List<String> items;

    public SelectListDialog(@NonNull Context context, int themeResId, List<String> items) {
        super(context, themeResId);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_list_with_cancel);
        Window widget = getWindow();
        if (widget != null) {
            // Edits the window's layout attributes in place: gravity pins the dialog to the
            // bottom, and width becomes the full screen width in pixels.
            WindowManager.LayoutParams lp = widget.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ExConvertUtils.getScreenWidth(context);
        }
        // Touches outside the dialog do not close it, so it is closed through the cancel button or
        // the back key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With a null list nothing is bound, and the cancel button gets no click handler either.
        if (items != null) {
            RecyclerView selectListView = findViewById(R.id.rvSelectList);
            SelectListAdapter adapter = new SelectListAdapter(context, items);
            selectListView.setLayoutManager(new LinearLayoutManager(context));
            selectListView.setAdapter(adapter);
            adapter.setItemClickListener(new SelectListAdapter.OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    // Item taps are forwarded without dismissing the dialog, so the receiver
                    // decides whether to close it. Taps are ignored while no listener is assigned.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            // 取消按钮
            findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public OnItemClick itemClickListener;

    public interface OnItemClick {
        void onItemClick(int position);
    }
}

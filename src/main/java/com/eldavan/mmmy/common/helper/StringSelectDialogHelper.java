/*
 * Shows a list of strings in a dialog, reports the tapped row's position and text to a listener,
 * then closes. show returns without a dialog when the list is null or empty. Otherwise it sizes
 * the list, sets up a StringDialogAdapter, and builds and shows a fresh dialog.
 */
package com.eldavan.mmmy.common.helper;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.dialog.MaterialDialog;
import com.eldavan.mmmy.common.adapter.StringDialogAdapter;
import com.eldavan.mmmy.common.adapter.XySimpleAdapter;

import java.util.List;

/**
 * 单行文本选择列表通用对话框
 */
public class StringSelectDialogHelper {
    private Context context;
    private List<String> items;
    private Dialog dialog;

    public StringSelectDialogHelper(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void show(final OnSelectListener listener) {
        if (ExUtils.isEmpty(items)) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_list, null);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Under four items the list is sized to 40 dp per row, so three items give 120 dp; four or
        // more keep the layout's height.
        if (items.size() < 4) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = ExConvertUtils.dpToPx(40.0F) * items.size();
            recyclerView.setLayoutParams(params);
        }

        StringDialogAdapter adapter = new StringDialogAdapter(context);
        // The listener is set before setAdapter and setItems so it exists when rows are created;
        // XySimpleAdapter attaches row clicks only if a listener is present then.
        adapter.setOnItemClickListener(new XySimpleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    listener.onItemSelected(position, items.get(position));
                }

                // dialog is assigned further down, but a row can only be tapped after show, so the
                // field is set by then.
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        dialog = new MaterialDialog.Builder(context)
                .customView(view, false)
                .hideTitle(true)
                .hideButtons(true)
                .width(260)
                .autoDismiss(true)
                .build();

        dialog.show();
    }

    public interface OnSelectListener {
        void onItemSelected(int position, String item);
    }
}

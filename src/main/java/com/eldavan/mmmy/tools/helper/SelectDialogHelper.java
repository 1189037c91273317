/*
 * Shows a dialog holding a vertical list of key/label items and reports the tapped row through the
 * listener passed to the constructor. Each show call inflates a new view and adapter and builds a
 * new dialog, replacing the stored one. Tapping a row hands its position and the matching list
 * item to the listener, then dismisses the dialog.
 */
package com.eldavan.mmmy.tools.helper;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.planet.walletx.R;
import com.eldavan.lib.dialog.MaterialDialog;
import com.eldavan.mmmy.common.adapter.XySimpleAdapter;
import com.eldavan.mmmy.tools.adapter.DialogSelectListAdapter;

import java.util.List;

public class SelectDialogHelper {

    private Context context;
    private List<SelectItem> items;
    private OnSelectListener listener;

    private Dialog dialog;

    public SelectDialogHelper(Context context, List<SelectItem> items, OnSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_list, null);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        DialogSelectListAdapter adapter = new DialogSelectListAdapter(context);
        adapter.setOnItemClickListener(new XySimpleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The position indexes the same list that is passed to setItems below, so the
                // index and the item always match.
                if (listener != null) {
                    listener.onSelect(index, items.get(index));
                }
                // Dismisses even when no listener was given.
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
        // The title and buttons are hidden, so the list fills the dialog; the width of 260 is
        // passed to the builder.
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
        void onSelect(int index, SelectItem selectItem);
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

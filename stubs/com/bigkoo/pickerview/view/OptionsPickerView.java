/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served): one list dialog per level
 * (province, then city, then area); after the last level the listener gets the chosen indexes.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String submitText;
    private final String cancelText;
    private final int submitColor;
    private final int cancelColor;
    private List<?> level1;
    private List<? extends List<?>> level2;
    private List<? extends List<? extends List<?>>> level3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText, String cancelText, int submitColor, int cancelColor) {
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.context = context;
        this.listener = listener;
        this.submitText = submitText;
        this.cancelText = cancelText;
    }

    public void setPicker(List<?> options) {
        setPicker(options, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.level1 = options1;
        this.level2 = options2;
        this.level3 = options3;
    }

    public void show() {
        choose(level1, new Chosen() {
            @Override
            public void on(final int i1) {
                List<?> cities = level2 == null || i1 >= level2.size() ? null : level2.get(i1);
                if (cities == null || cities.isEmpty()) {
                    listener.onOptionsSelect(i1, 0, 0, null);
                    return;
                }
                choose(cities, new Chosen() {
                    @Override
                    public void on(final int i2) {
                        List<?> areas = level3 == null || i1 >= level3.size() || i2 >= level3.get(i1).size()
                                ? null : level3.get(i1).get(i2);
                        if (areas == null || areas.isEmpty()) {
                            listener.onOptionsSelect(i1, i2, 0, null);
                            return;
                        }
                        choose(areas, new Chosen() {
                            @Override
                            public void on(int i3) {
                                listener.onOptionsSelect(i1, i2, i3, null);
                            }
                        });
                    }
                });
            }
        });
    }

    private interface Chosen {
        void on(int index);
    }

    private void choose(List<?> options, final Chosen chosen) {
        if (options == null || options.isEmpty()) {
            return;
        }
        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++) {
            Object o = options.get(i);
            labels[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        final int[] picked = {0};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked[0] = which;
                    }
                })
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chosen.on(picked[0]);
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
        colorButtons(dialog);
    }

    void colorButtons(android.app.AlertDialog dialog) {
        if (submitColor != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        if (cancelColor != 0) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
    }
}

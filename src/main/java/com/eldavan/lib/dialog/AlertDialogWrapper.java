/*
 * Offers an AlertDialog.Builder-style API on top of MaterialDialog.Builder. Most setters forward
 * to the wrapped builder at once and return this for chaining. Button and item click listeners are
 * instead kept in fields and wired to MaterialDialog callbacks only when create() runs, so they
 * may be set in any order before it; show() is create() plus showing. Multi-choice setters turn a
 * boolean[] into the selected-index array MaterialDialog takes and write each later change back
 * into that same array, telling the listener about each flipped entry.
 */
package com.eldavan.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertDialogWrapper {

    /**
     * Wrapper for a builder for an alert dialog; instantiate and chain property alters, and finalize with {@link #show()}.
     */
    public static class Builder {
        /**
         * Receives every setting; a new dialog is built from it on each create() call.
         */
        private final MaterialDialog.Builder dialogBuilder;

        /**
         * Held until create(), which registers callbacks that read these fields at click time; a
         * listener replaced after create() is the one a later click reaches, provided at least one
         * was non-null when create() ran.
         */
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        private DialogInterface.OnClickListener itemListener;


        /**
         * Each wrapper owns a fresh MaterialDialog.Builder for the given context.
         */
        public Builder(@NonNull Context context) {
            dialogBuilder = new MaterialDialog.Builder(context);
        }

        public Builder setCancelable(boolean cancellable) {
            dialogBuilder.cancelable(cancellable);
            return this;
        }

        public Builder setTitle(@StringRes int resId) {
            dialogBuilder.title(resId);
            return this;
        }

        public Builder setTitle(@NonNull CharSequence title) {
            dialogBuilder.title(title);
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            dialogBuilder.content(resId);
            return this;
        }

        public Builder setMessage(@NonNull CharSequence message) {
            dialogBuilder.content(message);
            return this;
        }

        public Builder setIcon(@DrawableRes int resId) {
            dialogBuilder.iconRes(resId);
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            dialogBuilder.icon(drawable);
            return this;
        }

        public Builder setThemeAttr(@AttrRes int resId) {
            dialogBuilder.theme(resId);
            return this;
        }

        /**
         * The button text is set even when listener is null; a click on it then reaches no
         * listener here.
         */
        public Builder setNegativeButton(@StringRes int resId, DialogInterface.OnClickListener listener) {
            dialogBuilder.negativeText(resId);
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(@NonNull CharSequence title, DialogInterface.OnClickListener listener) {
            dialogBuilder.negativeText(title);
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int resId, DialogInterface.OnClickListener listener) {
            dialogBuilder.positiveText(resId);
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(@NonNull CharSequence title, DialogInterface.OnClickListener listener) {
            dialogBuilder.positiveText(title);
            positiveListener = listener;
            return this;
        }

        public Builder setNeutralButton(@StringRes int resId, DialogInterface.OnClickListener listener) {
            dialogBuilder.neutralText(resId);
            neutralListener = listener;
            return this;
        }

        public Builder setNeutralButton(@NonNull CharSequence title, DialogInterface.OnClickListener listener) {
            dialogBuilder.neutralText(title);
            neutralListener = listener;
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            dialogBuilder.autoDismiss(dismiss);
            return this;
        }

        /**
         * A later setItems call replaces the listener; the callback itself is only registered in
         * create().
         */
        public Builder setItems(@ArrayRes int itemsRes, DialogInterface.OnClickListener listener) {
            dialogBuilder.items(itemsRes);
            itemListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            dialogBuilder.items(items);
            itemListener = listener;
            return this;
        }

        /**
         * Passes a null listener, so selecting an adapter row reports nothing.
         */
        @Deprecated
        public Builder setAdapter(ListAdapter adapter) {
            return setAdapter(adapter, null);
        }

        /**
         * Unlike setItems, this writes the adapter and list callback straight onto the builder's
         * fields now instead of at create(). The callback forwards the row position as which; a
         * null listener turns selection into a no-op.
         */
        public Builder setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            dialogBuilder.adapter = adapter;
            dialogBuilder.listCallback = new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            };
            return this;
        }

        /**
         * Uses the {@link Builder} to create a dialog, also attaching any listeners for button and item clicks.
         *
         * @return a new, non-visible {@link Dialog} instance
         */
        @UiThread
        public Dialog create() {
            // Listeners go onto the builder before build() so the dialog is made with them; each
            // create() builds a new dialog from the same builder.
            attachButtonListeners();
            attachItemListener();
            return dialogBuilder.build();
        }

        /**
         * Same functionality as {@link #create()}, except it calls show on the dialog after all configuration has taken note.
         *
         * @return the shown {@link Dialog} instance
         */
        @UiThread
        public Dialog show() {
            // Shows the dialog returned by create(), so each show() call yields a separate dialog.
            Dialog dialog = create();
            dialog.show();
            return dialog;
        }

        private void attachItemListener() {
            // With no item listener, no items callback is registered; otherwise the callback reads
            // itemListener when clicked and passes the row index as which.
            if (itemListener != null) {
                dialogBuilder.itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        itemListener.onClick(dialog, which);
                    }
                });
            }
        }

        private void attachButtonListeners() {
            if (positiveListener != null || negativeListener != null || neutralListener != null) {
                // onNeutral forwards to the neutral listener, onPositive to the positive one and
                // onNegative to the negative one. Each passes the matching DialogInterface button constant. A null listener
                // makes that click a no-op.
                dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        if (neutralListener != null) {
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            }
        }

        public Builder setCustomView(@NonNull View view) {
            dialogBuilder.customView(view, false);
            return this;
        }

        /**
         * 设置多选列表项。选中状态变化时会直接修改传入的checkedItems数组。
         *
         * @param itemsId        列表项的数组资源
         * @param checkedItems   各item的初始选中状态，可为null
         * @param multiChoiceItemClickListener 选中状态变化的item会触发回调
         * @return Builder对象
         */
        public AlertDialogWrapper.Builder setMultiChoiceItems(@ArrayRes int itemsId, @Nullable boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener multiChoiceItemClickListener) {
            dialogBuilder.items(itemsId);
            // The preselection is taken from checkedItems here, once; the click callback, however,
            // reads the array as it is at click time.
            applyMultiChoice(checkedItems, multiChoiceItemClickListener);
            return this;
        }

        /**
         * @param items          the text of the items to be presented
         * @param checkedItems   各item的初始选中状态，可为null；选中状态变化时会直接修改该数组
         * @param multiChoiceItemClickListener 选中状态变化的item会触发回调
         * @return Builder对象
         */
        public AlertDialogWrapper.Builder setMultiChoiceItems(@NonNull String[] items, @Nullable boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener multiChoiceItemClickListener) {
            dialogBuilder.items(items);
            applyMultiChoice(checkedItems, multiChoiceItemClickListener);
            return this;
        }

        public AlertDialogWrapper.Builder setKeepScreenOn() {
            dialogBuilder.keepScreenOn();
            return this;
        }

        public AlertDialogWrapper.Builder setCancelledOnTouchOutside() {
            dialogBuilder.canceledOnTouchOutside();
            return this;
        }

        /**
         * Converts checkedItems into the indices of its true entries, e.g. {true, false, true}
         * becomes [0, 2]; a null array passes null as the initial selection.
         */
        private void applyMultiChoice(@Nullable final boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener multiChoiceItemClickListener) {
            Integer[] ints = null;
            if (checkedItems != null) {
                ArrayList<Integer> selectedIndices = new ArrayList<>();
                for (int i = 0; i < checkedItems.length; i++) {
                    if (checkedItems[i])
                        selectedIndices.add(i);
                }
                ints = selectedIndices.toArray(new Integer[selectedIndices.size()]);
            }
            // The callback treats which as the set of all currently selected indices and diffs it
            // against checkedItems.
            dialogBuilder.itemsCallbackMultiChoice(ints, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                    final List<Integer> integerList = Arrays.asList(which);
                    // With a null checkedItems there is nothing to compare, so the listener is
                    // never called.
                    if (checkedItems != null) {
                        for (int i = 0; i < checkedItems.length; i++) {
                            final boolean currentState = checkedItems[i];
                            // Example: checkedItems {true, false, true} and which [1, 2] set index
                            // 0 false and index 1 true, giving onClick(dialog, 0, false) then
                            // onClick(dialog, 1, true); index 2 stays true and is not reported.
                            // Indices at or past checkedItems.length are never reported.
                            checkedItems[i] = integerList.contains(i);
                            //设计思路是，如果状态不一致的前提下，回调才被执行
                            if (currentState != checkedItems[i]) {
                                multiChoiceItemClickListener.onClick(dialog, i, checkedItems[i]);
                            }
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * @param items          the text of the items to be presented
         * @param checkedItem    the initially selected item
         * @param singleChoiceItemClickListener 选择条目之后的回调
         * @return Builder对象
         */
        public AlertDialogWrapper.Builder setSingleChoiceItems(@NonNull String[] items, int checkedItem, DialogInterface.OnClickListener singleChoiceItemClickListener) {
            // checkedItem is passed as the initial selection; each selection is forwarded with its
            // index as which, and the listener gets the MaterialDialog as its DialogInterface.
            dialogBuilder.items(items);
            dialogBuilder.itemsCallbackSingleChoice(checkedItem, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    singleChoiceItemClickListener.onClick(dialog, which);
                    return true;
                }
            });
            return this;
        }

        /**
         * @param itemsId        the array resource of the items to be presented
         * @param checkedItem    the initially selected item
         * @param singleChoiceItemClickListener 选择条目之后的回调
         * @return Builder对象
         */
        public AlertDialogWrapper.Builder setSingleChoiceItems(@ArrayRes int itemsId, int checkedItem, DialogInterface.OnClickListener singleChoiceItemClickListener) {
            // Same as the String[] variant, with the items read from an array resource.
            dialogBuilder.items(itemsId);
            dialogBuilder.itemsCallbackSingleChoice(checkedItem, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    singleChoiceItemClickListener.onClick(dialog, which);
                    return true;
                }
            });
            return this;
        }

        public Builder setOnCancelListener(
                @NonNull DialogInterface.OnCancelListener listener) {
            // Unlike button and item listeners, these lifecycle listeners go to the builder
            // immediately rather than at create().
            dialogBuilder.cancelListener(listener);
            return this;
        }

        public Builder setOnDismissListener(@NonNull DialogInterface.OnDismissListener listener) {
            dialogBuilder.dismissListener(listener);
            return this;
        }

        public Builder setOnShowListener(@NonNull DialogInterface.OnShowListener listener) {
            dialogBuilder.showListener(listener);
            return this;
        }

        public Builder setOnKeyListener(@NonNull DialogInterface.OnKeyListener listener) {
            dialogBuilder.keyListener(listener);
            return this;
        }

    }
}

package com.eldavan.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对话框：标题、内容、自定义 View 或列表、三个按钮。Builder 方法名：customView、title、content、icon、iconRes、
 * theme、positiveText、negativeText、neutralText、callback、autoDismiss、cancelable、canceledOnTouchOutside、
 * keepScreenOn、items、itemsCallback、itemsCallbackSingleChoice、itemsCallbackMultiChoice、
 * cancelListener/dismissListener/showListener/keyListener、hideTitle、hideButtons、width、height（dp）、build、show。
 */
public class MaterialDialog extends Dialog {
    private final Builder builder;

    private MaterialDialog(Builder builder) {
        super(builder.context, builder.theme);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createView());
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside);
        setOnCancelListener(builder.cancelListener);
        setOnDismissListener(builder.dismissListener);
        setOnShowListener(builder.showListener);
        setOnKeyListener(builder.keyListener);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (builder.keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * 没有输入框，总是 null。
     */
    public EditText getInputEditText() {
        return null;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null && (builder.widthDp > 0 || builder.heightDp > 0)) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (builder.widthDp > 0) lp.width = dp(builder.widthDp);
            if (builder.heightDp > 0) lp.height = dp(builder.heightDp);
            window.setAttributes(lp);
        }
    }

    private int dp(int value) {
        return (int) (value * builder.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private View createView() {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.customView == null) {
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(dp(20), dp(16), dp(20), dp(8));
        }
        if (!builder.hideTitle && (builder.title != null || builder.icon != null)) {
            LinearLayout titleRow = new LinearLayout(context);
            titleRow.setGravity(Gravity.CENTER_VERTICAL);
            if (builder.icon != null) {
                ImageView iconView = new ImageView(context);
                iconView.setImageDrawable(builder.icon);
                titleRow.addView(iconView);
            }
            TextView titleView = text(builder.title, 18, Color.parseColor("#333333"));
            titleRow.addView(titleView);
            root.addView(titleRow);
        }
        if (builder.content != null) {
            TextView contentView = text(builder.content, 15, Color.parseColor("#666666"));
            contentView.setPadding(0, dp(8), 0, dp(8));
            root.addView(contentView);
        }
        if (builder.customView != null) {
            View custom = builder.customView;
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(custom);
                custom = scrollView;
            }
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (builder.adapter != null || builder.items != null) {
            root.addView(createList());
        }
        if (!builder.hideButtons) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            addButton(buttons, builder.neutralText, DialogInterface.BUTTON_NEUTRAL);
            addButton(buttons, builder.negativeText, DialogInterface.BUTTON_NEGATIVE);
            addButton(buttons, builder.positiveText, DialogInterface.BUTTON_POSITIVE);
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }
        }
        return root;
    }

    private TextView text(CharSequence value, int sp, int color) {
        TextView view = new TextView(builder.context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private void addButton(LinearLayout parent, CharSequence label, final int which) {
        if (label == null) {
            return;
        }
        TextView button = text(label, 15, Color.parseColor("#2D7CF6"));
        button.setPadding(dp(12), dp(10), dp(12), dp(10));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.callback != null) {
                    if (which == DialogInterface.BUTTON_POSITIVE) builder.callback.onPositive(MaterialDialog.this);
                    else if (which == DialogInterface.BUTTON_NEGATIVE) builder.callback.onNegative(MaterialDialog.this);
                    else builder.callback.onNeutral(MaterialDialog.this);
                }
                if (builder.autoDismiss) {
                    dismiss();
                }
            }
        });
        parent.addView(button);
    }

    private View createList() {
        final ListView listView = new ListView(builder.context);
        ListAdapter adapter = builder.adapter;
        if (adapter == null) {
            int layout = builder.singleChoiceCallback != null ? android.R.layout.simple_list_item_single_choice
                    : builder.multiChoiceCallback != null ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_1;
            adapter = new ArrayAdapter<>(builder.context, layout, builder.items);
        }
        listView.setAdapter(adapter);
        if (builder.singleChoiceCallback != null) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (builder.selectedIndex >= 0) listView.setItemChecked(builder.selectedIndex, true);
        } else if (builder.multiChoiceCallback != null) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            if (builder.selectedIndices != null) {
                for (Integer index : builder.selectedIndices) listView.setItemChecked(index, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CharSequence text = builder.items != null && position < builder.items.length ? builder.items[position] : null;
                if (builder.singleChoiceCallback != null) {
                    builder.singleChoiceCallback.onSelection(MaterialDialog.this, view, position, text);
                } else if (builder.multiChoiceCallback != null) {
                    List<Integer> which = new ArrayList<>();
                    List<CharSequence> texts = new ArrayList<>();
                    for (int i = 0; i < parent.getCount(); i++) {
                        if (listView.isItemChecked(i)) {
                            which.add(i);
                            texts.add(builder.items != null && i < builder.items.length ? builder.items[i] : null);
                        }
                    }
                    builder.multiChoiceCallback.onSelection(MaterialDialog.this, which.toArray(new Integer[0]), texts.toArray(new CharSequence[0]));
                } else if (builder.listCallback != null) {
                    builder.listCallback.onSelection(MaterialDialog.this, view, position, text);
                    if (builder.autoDismiss) dismiss();
                }
            }
        });
        return listView;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private Drawable icon;
        private int theme;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private ButtonCallback callback;
        private boolean autoDismiss = true;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean keepScreenOn;
        private CharSequence[] items;
        public ListAdapter adapter;
        public ListCallback listCallback;
        private ListCallbackSingleChoice singleChoiceCallback;
        private int selectedIndex = -1;
        private ListCallbackMultiChoice multiChoiceCallback;
        private Integer[] selectedIndices;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnKeyListener keyListener;
        private View customView;
        private boolean wrapInScrollView;
        private boolean hideTitle;
        private boolean hideButtons;
        private int widthDp;
        private int heightDp;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder title(int resId) {
            return title(context.getText(resId));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int resId) {
            return content(context.getText(resId));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder iconRes(int resId) {
            return icon(context.getResources().getDrawable(resId));
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * 主题属性：解析出的样式作为对话框主题。
         */
        public Builder theme(int themeAttr) {
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(themeAttr, value, true)) {
                this.theme = value.resourceId;
            }
            return this;
        }

        public Builder positiveText(int resId) {
            return positiveText(context.getText(resId));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(int resId) {
            return negativeText(context.getText(resId));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(int resId) {
            return neutralText(context.getText(resId));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside() {
            this.canceledOnTouchOutside = true;
            return this;
        }

        public Builder keepScreenOn() {
            this.keepScreenOn = true;
            return this;
        }

        public Builder items(int arrayRes) {
            return items(context.getResources().getTextArray(arrayRes));
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices == null ? null : Arrays.copyOf(selectedIndices, selectedIndices.length);
            this.multiChoiceCallback = callback;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder showListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder keyListener(DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        public Builder hideTitle(boolean hide) {
            this.hideTitle = hide;
            return this;
        }

        public Builder hideButtons(boolean hide) {
            this.hideButtons = hide;
            return this;
        }

        public Builder width(int dp) {
            this.widthDp = dp;
            return this;
        }

        public Builder height(int dp) {
            this.heightDp = dp;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }
}

/*
 * An EditText that shows a clear icon in its right compound drawable while it has focus and holds
 * text, and empties the field when that icon's strip is tapped. Focus changes and text changes
 * both drive setClearIconVisible and are also forwarded to optional listeners. A back key pressed
 * before the IME clears focus, which hides the icon. An optional mode keeps the caret pinned to
 * the end of the text.
 */
package com.eldavan.mmmy.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExUtils;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    /**
     * When false, setClearIconVisible does nothing, so the right drawable stays as it is.
     */
    private boolean clearIconEnabled = true;

    /**
     * When true, onSelectionChanged moves a collapsed caret to the end of the text.
     */
    private boolean autoSelectEnabled = false;

    private FocusChangeListener focusListener;

    private OnTextWatcher textWatcher;

    public void setOnTextWatcher(OnTextWatcher listener) {
        this.textWatcher = listener;
    }

    public void setCLearEnable(boolean enable) {
        this.clearIconEnabled = enable;
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A right drawable set in XML becomes the clear icon; otherwise the bundled close icon is
        // used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources()
                    .getDrawable(R.drawable.icon_input_close);
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        float iconSize = a.getDimension(0, 0f);
        boolean defaultVisibility = a.getBoolean(1, false);
        a.recycle();
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here: a
        // positive size attribute gives a square of that many pixels, and otherwise the intrinsic
        // size is used.
        if (iconSize > 0) {
            clearIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
        } else {
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                    clearIcon.getIntrinsicHeight());
        }

        // Initial visibility comes from the boolean attribute and defaults to hidden; only after
        // this does the view register itself as its own focus and text listener.
        setClearIconVisible(defaultVisibility);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public boolean isTextEmpty() {
        return getText().toString().equals("");
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Gaining focus shows the icon only if there is text, while losing focus always hides it;
        // the outside focus listener is told afterwards.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (focusListener != null) {
            focusListener.onFocusChanged(hasFocus);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        if (this.clearIconEnabled) {
            Drawable right = visible ? clearIcon : null;
            // The other three existing drawables are passed back, so only the right slot changes.
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon is left alone, so text set from code while unfocused does not
        // reveal it.
        if (hasFocus) {
            if (this.clearIconEnabled) {
                setClearIconVisible(s.length() > 0);
            }
        }

        if (textWatcher != null) {
            // The four values are forwarded in the order they were received.
            textWatcher.onTextChanged2(s, start, count, after);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged2(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged2(s);
        }
    }

    public void setFocusChangeListener(FocusChangeListener listener) {
        this.focusListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Runs before the IME sees the key, so back clears focus, which hides the icon and
        // notifies the focus listener. The event then still goes on to the normal handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        super.removeTextChangedListener(watcher);
    }

    public void setAutoSelectionChanged(boolean autoSelectEnabled) {
        this.autoSelectEnabled = autoSelectEnabled;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed caret is moved; a ranged selection is left alone, so text can still be
        // selected while a plain tap puts the caret at the end.
        if (selStart == selEnd && !ExUtils.isNull(getText()) && autoSelectEnabled) {
            try {
                setSelection(getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当我们按下的位置在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
        // EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Checked only on release, and only while some right drawable is present.
            if (getCompoundDrawables()[2] != null) {
                // The hit strip runs from the left edge of the right drawable area (width minus
                // the total right padding, which includes the drawable) to the inner edge of the
                // plain right padding; y is not checked.
                boolean touchable = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    // Emptying the text fires onTextChanged, which hides the icon while focused;
                    // the clear listener is called after that.
                    this.setText("");

                    if (clearClickListener != null) {
                        clearClickListener.onClearClick();
                    }
                }
            }
        }

        // The event always goes on to the normal handling, so focus and caret still respond to the
        // same tap.
        return super.onTouchEvent(event);
    }

    private OnClearClickListener clearClickListener;

    public void setOnClearClickListener(OnClearClickListener listener) {
        this.clearClickListener = listener;
    }

    public interface OnClearClickListener {
        void onClearClick();
    }

    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    /**
     * Receives the TextWatcher callbacks that this view forwards under renamed methods.
     */
    public interface OnTextWatcher {
        void beforeTextChanged2(CharSequence s, int start, int count, int after);

        void onTextChanged2(CharSequence s, int start, int before, int count);

        void afterTextChanged2(Editable s);
    }
}

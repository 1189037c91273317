package com.eldavan.lib.base.application;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldavan.lib.base.R;
import com.eldavan.lib.base.utils.ExConvertUtils;

/**
 * 页面顶部导航栏：返回键、居中标题、右侧文字、底部分隔线。
 */
public class ExNavigation extends RelativeLayout {
    private final ImageView backView;
    private final TextView titleView;
    private final TextView rightView;
    private final View divider;

    public ExNavigation(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ExConvertUtils.dpToPx(44)));

        backView = new ImageView(context);
        backView.setId(R.id.ex_navigation_back);
        backView.setImageResource(R.drawable.ex_icon_back);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams backParams = new LayoutParams(ExConvertUtils.dpToPx(44), LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setId(R.id.tv_title);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setTextColor(Color.parseColor("#333333"));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(ExConvertUtils.dpToPx(12), 0, ExConvertUtils.dpToPx(12), 0);
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void hide() {
        setVisible(false);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightText(int resId) {
        rightView.setText(resId);
        rightView.setVisibility(VISIBLE);
    }

    public View getRightView() {
        return rightView;
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackIcon(int resId) {
        backView.setImageResource(resId);
    }
}

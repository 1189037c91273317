package com.eldavan.lib.widget.wheelview;

/**
 * 滚轮当前项变化的回调。
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

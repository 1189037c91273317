/*
 * Turns a character-count label red and pulses it once the count reaches a limit, and restores
 * grey and normal scale below it. updateCount acts only on the crossing, tracked in overLimit, so
 * repeated calls on the same side of the limit do nothing.
 */
package com.eldavan.mmmy.common.helper;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.eldavan.lib.pay.R;

/**
 * 字数提示辅助类，达到上限时变色并播放缩放动画
 */
public class CharCountAnimHelper {
    private TextView textView;
    private int limit;
    private int highlightColor;
    private int normalColor;
    private ObjectAnimator animator;

    private boolean overLimit = false;

    public CharCountAnimHelper(Context context, TextView textView, int limit) {
        this.textView = textView;
        this.limit = limit;

        Resources resources = context.getResources();
        highlightColor = resources.getColor(R.color.color_red);
        normalColor = resources.getColor(R.color.color_grey_999999);
    }

    public void updateCount(int count) {
        // The limit itself counts as over: with limit 100, a count of 100 highlights and 99
        // restores.
        if (count >= limit) {
            if (!overLimit) {
                textView.setTextColor(highlightColor);
                overLimit = true;

                startPulseAnimation();
            }
        } else {
            if (overLimit) {
                textView.setTextColor(normalColor);
                overLimit = false;

                stopPulseAnimation();
            }
        }
    }

    private void startPulseAnimation() {
        if (animator == null) {
            // Each pass scales 1 to 1.2 and back over 1000 ms; repeat count 1 plays it twice,
            // about two seconds in all.
            PropertyValuesHolder scaleXValue = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f);
            PropertyValuesHolder scaleYValue = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f);
            animator = ObjectAnimator.ofPropertyValuesHolder(textView, scaleXValue, scaleYValue);
            animator.setDuration(1000);
            animator.setRepeatCount(1);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        if(animator.isRunning()){
            return;
        }

        animator.start();
    }

    private void stopPulseAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            // Cancel leaves the view at whatever scale it reached, so both axes are reset to 1 by
            // hand.
            textView.setScaleX(1f);
            textView.setScaleY(1f);
        }
    }
}

/*
 * Scales ViewPager pages by their offset from the center. Both branches work out to 1 - 0.2 ×
 * |position|: position -0.5 gives 1 + 0.2 × -0.5 = 0.9 and position 0.5 gives 1 - 0.1 = 0.9. Pages
 * more than one page away stay at 0.8, the same scale as a page exactly one page off.
 */
package com.priralia.qnjsdk.ui.modularity.index;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class ShadowTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 1f;

    public ShadowTransformer() {
    }

    @Override
    public void transformPage(View view, float position) {

        if (position < -1 || position > 1) {
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) {


            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            if (position < 0) {
                float scaleX = 1 + (1 - MIN_SCALE) * position;
                Log.d("google_lenve_fb", "transformPage: scaleX:" + scaleX);
                view.setScaleX(scaleX);
                view.setScaleY(scaleX);
            } else {
                float scaleX = 1 - (1 - MIN_SCALE) * position;
                view.setScaleX(scaleX);
                view.setScaleY(scaleX);
            }
            // Because MIN_ALPHA is 1, the last factor (1 - MIN_ALPHA) is 0, so alpha always works
            // out to 1 and pages never fade.
            float alphaFactor = MIN_ALPHA + (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * (1 - MIN_ALPHA));
            view.setAlpha(alphaFactor);
        }
    }


}

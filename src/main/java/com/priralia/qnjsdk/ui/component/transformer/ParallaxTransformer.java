/*
 * Shifts each page's content horizontally by half its width times its pager position, clamped to
 * plus or minus half a width, so the content lags behind the page's own movement. For a 1080px
 * page at position 0.4, scrollX becomes 216.
 */
package com.priralia.qnjsdk.ui.component.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * @desc 按页面位置将内容偏移半个页宽，形成视差效果
 */
public class ParallaxTransformer implements ViewPager.PageTransformer{
    @Override
    public void transformPage(View view, float position) {
        final float normalizedposition = position;
        int pageWidth = view.getWidth();
        if (normalizedposition < -1){
            view.setScrollX((int) (pageWidth * 0.5 * -1));
        } else if (normalizedposition <= 1) {
            if (normalizedposition < 0) {
                view.setScrollX((int) (pageWidth * 0.5 *normalizedposition));
            } else {
                view.setScrollX((int) (pageWidth * 0.5*normalizedposition));
            }
        } else {
            view.setScrollX((int) (pageWidth * 0.5 ));
        }
    }
}

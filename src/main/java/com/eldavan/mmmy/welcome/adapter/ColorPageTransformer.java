/*
 * Fades each guide page's background between red, green and blue as the ViewPager scrolls. The
 * constructor resolves the three colours once, so transformPage does not look up resources on
 * every scroll frame. transformPage reads the page's Integer tag, set by
 * GuideAdapter.instantiateItem, to learn which page it is handling, and passes the scroll offset
 * as the blend ratio.
 */
package com.eldavan.mmmy.welcome.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.lib.pay.R;

public class ColorPageTransformer implements ViewPager.PageTransformer {

    private Context context;
    private int redColor;
    private int greenColor;
    private int blueColor;

    public ColorPageTransformer(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        redColor = resources.getColor(R.color.color_red);
        greenColor = resources.getColor(R.color.color_green);
        blueColor = resources.getColor(R.color.color_blue);
    }

    /**
     * Every page must carry an Integer tag: a missing tag fails when it is unboxed, and a tag of
     * another type fails at the cast.
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
        // 这个page.getTag方法就对应了instantiateItem方法中的view.setTag(position);的tag
        int tag = (Integer) page.getTag();

        // 根据页面位置在相邻页面颜色之间渐变
        switch (tag) {
            // Page 0 has only a right-hand neighbour, so its offset is negated: at position -0.25
            // (dragged a quarter to the left) the ratio passed is 0.25.
            case 0:
                page.setBackgroundColor(ExViewUtils.blendColors(redColor, greenColor, -position));
                break;
            case 1:
                // Page 1 sits between two colours, so the sign of position picks the neighbour,
                // and the sign is flipped on the left so the ratio is never negative.
                if (position >= 0) {
                    page.setBackgroundColor(ExViewUtils.blendColors(greenColor, redColor, position));
                } else {
                    page.setBackgroundColor(ExViewUtils.blendColors(greenColor, blueColor, -position));
                }
                break;
            // There is no default case, so tags outside 0..2 keep whatever background they already
            // have.
            case 2:
                page.setBackgroundColor(ExViewUtils.blendColors(blueColor, greenColor, position));
                break;
        }
    }
}

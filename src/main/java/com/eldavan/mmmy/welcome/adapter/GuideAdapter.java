/*
 * Supplies the three colour pages of the welcome guide to a ViewPager. instantiateItem builds a
 * plain View and colours it red, green or blue by position. It tags the view with its position for
 * ColorPageTransformer, adds it to the container and returns the view itself as the page key.
 * Because the view is its own key, isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package com.eldavan.mmmy.welcome.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldavan.lib.pay.R;

public class GuideAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    public GuideAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is fixed at three to match tags 0..2, which are the only tags
        // ColorPageTransformer handles.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = new View(context);
        switch (position) {
            case 0:
                view.setBackgroundColor(context.getResources().getColor(R.color.color_red));
                break;
            case 1:
                view.setBackgroundColor(context.getResources().getColor(R.color.color_green));
                break;
            case 2:
                view.setBackgroundColor(context.getResources().getColor(R.color.color_blue));
                break;
            // Any position past 2 falls back to blue.
            default:
                view.setBackgroundColor(context.getResources().getColor(R.color.color_blue));
        }

        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}

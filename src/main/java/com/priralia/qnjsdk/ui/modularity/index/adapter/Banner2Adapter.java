/*
 * Supplies banner images to a ViewPager. With more than one banner it reports Integer.MAX_VALUE
 * pages and maps every page position onto the list with position % size, so swiping wraps around
 * endlessly. Each page inflates qnjsdk_item_banner, loads its image only when the URL isn't blank,
 * and passes taps to the registered OnItemSelectEvent with the bean and its list index.
 */
package com.priralia.qnjsdk.ui.modularity.index.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priralia.qcframework.component.interfaces.NoDoubleClickListener;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.image.ImageUtil;
import com.priralia.qnjsdk.ui.modularity.index.bean.IndexBannerBean;
import com.priralia.qnjsdk.utils.StringUtils;

import java.util.List;

public class Banner2Adapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    List<IndexBannerBean.ListBean> bannerList;
    private Context context;

    public Banner2Adapter(List<IndexBannerBean.ListBean> imageList, Context context) {
        this.bannerList = imageList;
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Three banners report Integer.MAX_VALUE pages, and page 7 shows banner 7 % 3 = 1. One
        // banner reports a single page, so nothing scrolls, and an empty list reports 0 pages.
        if (bannerList.size() > 1) {
            return Integer.MAX_VALUE;
        }
        return bannerList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the inflated view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.qnjsdk_item_banner, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        // With a blank image URL no load is started, so the ImageView keeps whatever the layout
        // gives it.
        if (!StringUtils.isBlank(bannerList.get(position % bannerList.size()).getImg())) {
            ImageUtil.loadImage(context, bannerList.get(position % bannerList.size()).getImg(), imageView, R.drawable.qnjsdk_index_banner);
        }
        imageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener is read at tap time, so setting it after pages exist still affects
                // those pages; with none set, taps do nothing.
                if (selectEvent != null) {
                    selectEvent.selected(bannerList.get(position % bannerList.size()), position % bannerList.size());
                }
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Declared with the raw OnItemSelectEvent type, so selected receives a plain
     * IndexBannerBean.ListBean.
     */
    public OnItemSelectEvent selectEvent;

    public void setOnItemSelectEvent(OnItemSelectEvent selectEvent) {
        this.selectEvent = selectEvent;
    }

    public interface OnItemSelectEvent<T extends IndexBannerBean.ListBean> {
        void selected(T bean, int position);
    }
}

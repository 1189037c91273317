/*
 * Fills a popup list with menu items, each showing an icon and a text label. getImageType sorts
 * the icon string by prefix, and getView uses that to show it as an icon-font glyph, a decoded
 * base64 bitmap or a downloaded image, hiding the image view otherwise; an item color, when valid,
 * tints the text and glyph. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.priralia.qnjsdk.ui.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralia.iconkit.IconTextView;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.image.ImageUtil;
import com.priralia.qnjsdk.jsutil.bean.QCJSMenuItem;
import com.priralia.qnjsdk.utils.StringUtils;

import java.util.List;

public class WebViewTitlePopAdapter extends MyBaseAdapter {
    /**
     * Results of getImageType; IMAGE_ERR also covers blank and unrecognized strings.
     */
    public static final int IMAGE_ERR = 0;
    public static final int IMAGE_SVG = 1;
    public static final int IMAGE_BASE64 = 2;
    public static final int IMAGE_HTTP = 3;
    private Context context;
    private List<QCJSMenuItem> list;
    private LayoutInflater lf;

    public WebViewTitlePopAdapter(Context context, List<QCJSMenuItem> list) {
        lf = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is supplied; its three child views
            // are looked up once and kept in the tag.
            convertView = lf.inflate(R.layout.qnjsdk_layout_webview_title_pop_item, null);
            holder = new ViewHolder();
            holder.view_svg = convertView.findViewById(R.id.view_svg);
            holder.view_img = convertView.findViewById(R.id.view_img);
            holder.view_text = convertView.findViewById(R.id.view_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QCJSMenuItem menuItem = list.get(position);
        if (getImageType(menuItem.getIcon()) == IMAGE_SVG) {
            holder.view_img.setVisibility(View.GONE);
            holder.view_svg.setVisibility(View.VISIBLE);
            holder.view_svg.setText(menuItem.getIcon());
            // The color is applied only when StringUtils.isColor accepts it, so Color.parseColor
            // is not reached with other strings.
            if (StringUtils.isColor(menuItem.getColor())) {
                holder.view_svg.setTextColor(Color.parseColor(menuItem.getColor()));
            }
        } else {
            holder.view_svg.setVisibility(View.GONE);
            holder.view_img.setVisibility(View.VISIBLE);

            if (getImageType(menuItem.getIcon()) == IMAGE_BASE64) {
                // Both data-URI prefixes are stripped so only the base64 payload is decoded.
                String image = menuItem.getIcon().replace("data:image/png;base64,", "").replace("data:image/jpeg;base64,", "");
                // A data URI with a blank payload leaves the image view unchanged.
                if (!StringUtils.isBlank(image)) {
                    byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.view_img.setImageBitmap(decodedByte);
                }
            } else if (getImageType(menuItem.getIcon()) == IMAGE_HTTP) {
                ImageUtil.loadImage(context, menuItem.getIcon(), holder.view_img);
            } else {
                // Unrecognized icons hide the image as well, so the row shows only its text.
                holder.view_img.setVisibility(View.GONE);
            }
        }

        holder.view_text.setText(menuItem.getText());
        if (StringUtils.isColor(menuItem.getColor())) {
            holder.view_text.setTextColor(Color.parseColor(menuItem.getColor()));
        }

        return convertView;
    }

    public int getImageType(String urlString) {
        if (!StringUtils.isBlank(urlString)) {
            if (urlString.startsWith("\\ue")) {
                return IMAGE_SVG;
            } else if (urlString.startsWith("data:image/jpeg;base64,") || urlString.startsWith("data:image/png;base64,")) {
                return IMAGE_BASE64;
            } else if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
                return IMAGE_HTTP;
            }
        }
        return IMAGE_ERR;
    }


    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        private ImageView view_img;
        private IconTextView view_svg;
        private TextView view_text;
    }

}

/*
 * Shows picked images up to maxCount, with an extra add row after them while there is room. The
 * adapter keeps its own list, imageUris, filled from the constructor argument. The item count and
 * view types are worked out from that list's size and maxCount. Each tap on an image, its delete
 * icon or the add row is passed by position to OnImageItemClick, without changing the list here.
 */
package com.eldavan.mmmy.center.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.planet.walletx.R;

import java.util.ArrayList;
import java.util.List;

public class PickerImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1; // 普通条目
    private static final int TYPE_ADD = 2; // 添加条目

    private Context context;
    /**
     * Upper limit on shown images. It is public, so it can be changed after construction;
     * getItemCount and getItemViewType both read it.
     */
    public int maxCount = 3;
    /**
     * Filled by copying the elements of the constructor's list, so later changes to the caller's
     * list are not seen here.
     */
    public List<Uri> imageUris = new ArrayList<>();

    public PickerImageAdapter(Context context, List<Uri> uris) {
        this.context = context;
        imageUris.clear();
        imageUris.addAll(uris);
    }

    public OnImageItemClick getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnImageItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnImageItemClick itemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_picker_image_item, parent, false));
            case TYPE_ADD:
                return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_picker_image_add, parent, false));
            default:
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_picker_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                bindItemHolder((ItemViewHolder) holder, position);
                break;
            case TYPE_ADD:
                bindAddHolder((AddViewHolder) holder, position);
                break;

        }
    }

    private void bindItemHolder(ItemViewHolder holder, final int position) {
        // Clears Fresco's image caches on every bind, so each image is loaded again from its URI.
        Fresco.getImagePipeline().clearCaches();
        holder.imageView.setImageURI(imageUris.get(position));
        // These listeners capture the position at bind time and are replaced on each bind, so a
        // recycled holder reports its current row.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null)
                {
                    itemClickListener.onImageClick(position);
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null)
                {
                    itemClickListener.onDeleteClick(position);
                }
            }
        });
    }

    private void bindAddHolder(AddViewHolder holder, final int position) {
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null)
                {
                    itemClickListener.onAddClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is one extra row for the add button until the limit is reached; e.g. with maxCount
        // 3, two images give 3 rows including the add row, and three images give 3 image rows.
        return (imageUris.size() >= maxCount) ? maxCount : imageUris.size() + 1;

    }

    @Override
    public int getItemViewType(int position) {

        // One row means no images, so it is the add row. A full list has only image rows.
        // Otherwise the last row is the add row, e.g. position 2 of 3 with two images.
        if (getItemCount() == 1) return TYPE_ADD;
        if (imageUris.size() == maxCount) return TYPE_ITEM;
        if (position == getItemCount() - 1) return TYPE_ADD;
        return TYPE_ITEM;
    }

    // 图片item
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public ImageView deleteView;

        private ItemViewHolder(View itemView) {
            super(itemView);

            imageView = ((SimpleDraweeView) itemView.findViewById(R.id.ivItemView));
            deleteView = ((ImageView) itemView.findViewById(R.id.ivItemDel));


        }


    }

    // 添加item
    private class AddViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout addView;

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = ((LinearLayout) itemView.findViewById(R.id.llAdd));
        }
    }



    // 图片Item点击事件
    public static interface OnImageItemClick {
        void onImageClick(int position);

        void onDeleteClick(int position);

        /**
         * Receives the add row's position, which equals the number of images currently shown.
         */
        void onAddClick(int position);

    }
}

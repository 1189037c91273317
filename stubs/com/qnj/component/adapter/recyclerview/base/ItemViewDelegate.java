/* Stand-in for the multi-type RecyclerView adapter's ItemViewDelegate (the library is not served). */
package com.qnj.component.adapter.recyclerview.base;

public abstract class ItemViewDelegate<T> {
    public abstract int getItemViewLayoutId();

    public abstract boolean isForViewType(T item, int position);

    public abstract void convert(ViewHolder holder, T item, int position);

    public void onViewRecycled(ViewHolder holder) {
    }
}

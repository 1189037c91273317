/*
 * Adapter base that filters its own data list in place: callers pass keys to setKeys, then
 * notifyFilteredData removes each non-null item for which the subclass's needRemove returns true
 * and refreshes; both return the adapter for chaining.
 */
package com.priralia.qnjsdk.ui.base.adapter;

import android.content.Context;

import com.qnj.component.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.Iterator;
import java.util.List;

public abstract class BaseMultiItemTypeAdapter<T> extends MultiItemTypeAdapter<T> {
    String[] keys;

    public BaseMultiItemTypeAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public BaseMultiItemTypeAdapter setKeys(String[] keys) {
        this.keys = keys;
        return this;
    }

    public BaseMultiItemTypeAdapter notifyFilteredData() {
        // With no data or no keys set, nothing is removed and the list is only refreshed.
        if (this.getDatas() == null || this.getDatas().size() == 0 || keys == null) {
            notifyDataSetChanged();
            return this;
        }

        // Removal goes through the iterator so the list can shrink during the loop; null items are
        // kept.
        for (Iterator<T> iter = getDatas().iterator(); iter.hasNext(); ) {
            T data = iter.next();
            if (data == null) {
                continue;
            }
            if (needRemove(keys, data)) {
                iter.remove();
            }
        }
        notifyDataSetChanged();
        return this;
    }

    /**
     * 是否需要删除的数据，每个子类都不一样，子类根据需要重新实现这个方法即可。
     *
     * @param key
     * @param data
     */
    public abstract boolean needRemove(String[] key, T data);
}

/* Stand-in for SmartRefreshLayout 1.1.x's OnLoadMoreListener (the library is not served). */
package com.qnj.component.smartrefresh.layout.listener;

import com.qnj.component.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

/* Stand-in for SmartRefreshLayout 1.1.x's RefreshLayout (the library is not served). */
package com.qnj.component.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}

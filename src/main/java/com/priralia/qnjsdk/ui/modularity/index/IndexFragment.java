/*
 * Builds the home screen list. Each onResume first fills the list from a string stored through
 * SPUtils under the key uid + url, then starts a pull-to-refresh whose listener calls loadData to
 * fetch the same url. Both the stored string and a fresh response go through initData, which
 * parses a JSON array, expands the list-type modules into single rows and refills mDatas, the list
 * the adapter was built with. One instance is kept in a static field until onDestroyView clears
 * it, and the back row calls QNJSdk.logout().
 */
package com.priralia.qnjsdk.ui.modularity.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priralia.qcframework.component.interfaces.NoDoubleClickListener;
import com.priralia.qcframework.nohttp.HttpError;
import com.priralia.qcframework.nohttp.http.interfaces.HttpResultInterface;
import com.priralia.qnjsdk.QNJSdk;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.http.nohttp.bean.BaseRequestBean;
import com.priralia.qnjsdk.ui.base.MyLinearLayoutManager;
import com.priralia.qnjsdk.ui.base.fragment.MyFragment;
import com.priralia.qnjsdk.ui.modularity.index.adapter.IndexMainAdapter;
import com.priralia.qnjsdk.utils.SPUtils;
import com.priralia.qnjsdk.utils.StringUtils;
import com.priralia.qnjsdk.utils.Tool;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qnj.component.smartrefresh.layout.SmartRefreshLayout;
import com.qnj.component.smartrefresh.layout.api.RefreshLayout;
import com.qnj.component.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

//首页
public class IndexFragment extends MyFragment {
    private SmartRefreshLayout refreshView;
    private View mView;
    private RecyclerView recyclerView;
    /**
     * Filled only by initData, which clears and refills this same list in place and then calls
     * notifyFilteredData, so the reference handed to IndexMainAdapter in initView stays the one
     * being updated.
     */
    private List<JSONObject> mDatas;
    private IndexMainAdapter indexMainAdapter;
    private LinearLayout ll_back;
    /**
     * Built once per instance from QNJSdk.apiHost; besides being the request address it is the
     * second half of the stored-response key read in onResume.
     */
    private String url = QNJSdk.apiHost + "/api/sdk/index";
    private static IndexFragment indexFragment;
    private View v_top;

    /**
     * Lazily creates the fragment and returns that same object on every call until onDestroyView
     * sets the static field back to null.
     */
    public static MyFragment getInstance() {
        if (indexFragment == null) {
            indexFragment = new IndexFragment();
        }
        return indexFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.qnjsdk_fragment_index, null);
        // initView must run first: initToolbarHeight and initLisenter use v_top, refreshView and
        // ll_back, which stay null until initView looks them up.
        initView();
        initToolbarHeight();
        initLisenter();
        return mView;
    }

    private void initToolbarHeight() {
        // The cast requires v_top's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_top.getLayoutParams();
        // The spacer view is made exactly as tall as the status bar, so the content below it
        // begins under the status bar.
        layoutParams.height = Tool.getStatusBarHeight(context);
        v_top.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtils.isBlank(url)) {
            // The stored response is per user: with uid "u1" the key read is "u1" followed by the
            // full url.
            String uid = SPUtils.getInstance(context).getData("qnjsdk_uid");
            String cacheString = SPUtils.getInstance(context).getData(uid + url);
            // A stored string is shown at once, so the list has content while the refresh below
            // runs; with nothing stored, the list stays as it was until the request returns.
            if (!StringUtils.isBlank(cacheString)) {
                initData(cacheString);
            }
        }
        // Runs on every resume, so returning to this screen always refetches; the refresh listener
        // set in initLisenter is what calls loadData.
        refreshView.autoRefresh();
    }

    private void initView() {
        v_top = mView.findViewById(R.id.v_top);
        ll_back = mView.findViewById(R.id.ll_back);
        refreshView = mView.findViewById(R.id.refreshView);
        recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mDatas = new ArrayList<>();
        indexMainAdapter = new IndexMainAdapter(mActivity, mDatas);
        // Module keys passed to the adapter; every row in mDatas carries a "key" value, copied
        // down from its parent module in initData for the expanded rows.
        indexMainAdapter.setKeys(new String[]{"banner","title","more","main_card","loan_product"});
        recyclerView.setAdapter(indexMainAdapter);
    }

    private void initLisenter() {
        // Only pull-to-refresh is used; the screen never pages in more data.
        refreshView.setEnableAutoLoadMore(false);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        ll_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                QNJSdk.logout();
            }
        });
    }

    //获取数据
    private void loadData() {
        // Sends a GET with an empty BaseRequestBean; both callbacks call finishRefresh, so the
        // spinner stops whether the request succeeds or fails.
        getHttp().onGetRequestCache(mActivity, url, new BaseRequestBean(), new HttpResultInterface() {
            @Override
            public void onSuccess(String response) throws Exception {
                // finishRefresh comes before initData so the spinner is already stopped if parsing
                // throws out of onSuccess.
                refreshView.finishRefresh();
                initData(response);
            }

            @Override
            public void onFailed(HttpError e) {
                refreshView.finishRefresh();
                showToast(e.getErrMessage());
            }
        });
    }

    //解析首页数据，列表类模块展开为单项
    private void initData(String response) {
        // Clearing and notifying before parsing means a response that fails to parse leaves an
        // empty list rather than the previous rows; a null parse result also ends with the list
        // empty.
        mDatas.clear();
        indexMainAdapter.notifyFilteredData();
        JSONArray array = JSONArray.parseArray(response);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // Only these three module keys are expanded: the module object itself is not
                // added, only the entries of its "list" array.
                if ("bank_loan".equals(obj.get("key")) || "consumer_card".equals(obj.get("key")) || "loan_product".equals(obj.get("key"))) {
                    JSONArray array1 = obj.getJSONArray("list");
                    // A missing "list" makes the loop run zero times, so that module adds no rows
                    // at all.
                    for (int j = 0; array1 != null && j < array1.size(); j++) {
                        JSONObject obj1 = array1.getJSONObject(j);
                        try {
                            // Each expanded row gets its parent's key and tracking fields, so the
                            // adapter can treat it like any top-level module row.
                            obj1.put("key", obj.get("key"));
                            obj1.put("sc_page_type", obj.get("sc_page_type"));
                            obj1.put("sc_page_name", obj.get("sc_page_name"));
                            obj1.put("sc_fid", obj.get("sc_fid"));
                            // Rank is 1-based and showLine marks every row but the last: a list of
                            // three gives ranks 1, 2, 3 and showLine 1, 1, 0.
                            obj1.put("rank", j + 1);
                            if (j == array1.size() - 1) {
                                obj1.put("showLine", 0);
                            } else {
                                obj1.put("showLine", 1);
                            }
                        } catch (Exception e) {

                        }
                        mDatas.add(obj1);
                    }
                } else {
                    mDatas.add(obj);
                }
            }
        }
        indexMainAdapter.notifyFilteredData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static field lets the next getInstance call build a fresh fragment instead
        // of returning one whose view is gone.
        indexFragment = null;
    }
}

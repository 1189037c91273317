/*
 * Shows the "me" screen as a RecyclerView of JSON rows, with pull-to-refresh. On each resume it
 * first shows any cached response stored under the user id joined with the request URL. It then
 * starts a refresh, whose listener posts the request and hands the reply to parseData. parseData
 * replaces the list that the adapter shares. onCreateView must run before onResume, because
 * initView and initRefresh set up the refresh layout and adapter that onResume and parseData use.
 * A single instance lives in a static field that onDestroyView clears.
 */
package com.priralia.qnjsdk.ui.modularity.me;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priralia.qcframework.nohttp.HttpError;
import com.priralia.qcframework.nohttp.http.interfaces.HttpResultInterface;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qcframework.utils.ToastUtil;
import com.priralia.qnjsdk.QNJSdk;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.http.nohttp.bean.BaseRequestBean;
import com.priralia.qnjsdk.ui.base.MyLinearLayoutManager;
import com.priralia.qnjsdk.ui.base.fragment.MyFragment;
import com.priralia.qnjsdk.ui.modularity.me.adapter.MeAdapter;
import com.priralia.qnjsdk.utils.SPUtils;
import com.priralia.qnjsdk.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.qnj.component.smartrefresh.layout.SmartRefreshLayout;
import com.qnj.component.smartrefresh.layout.api.RefreshLayout;
import com.qnj.component.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends MyFragment {

    /**
     * Shared instance handed out by getInstance; onDestroyView sets it to null, so the next
     * getInstance call builds a new fragment.
     */
    public static MeFragment meFragment;
    private View mView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MeAdapter adapter;
    /**
     * Row keys given to the adapter; they are the same values the three delegates match against
     * each row's "key" field.
     */
    private String[] keys = {"info", "repayment",  "status_detail"};
    /**
     * Empty until onResume builds it; initData posts to this value, so a refresh only has a real
     * URL once onResume has run.
     */
    private String url = "";
    /**
     * The same list object is handed to MeAdapter, so parseData must change it in place rather
     * than replace it, or the adapter would keep showing the old list.
     */
    private List<JSONObject> mDatas=new ArrayList<>();

    public static MyFragment getInstance() {
        if (meFragment == null) {
            meFragment = new MeFragment();
        }
        return meFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against a container.
        mView = layoutInflater.inflate(R.layout.qnjsdk_fragment_me, null);
        initView();
        initRefresh();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume; the cache key below is the stored uid followed by this URL.
        url = QNJSdk.centerHost + "/api/sdk/center";
        if(!StringUtils.isBlank(url)) {
            String uid = SPUtils.getInstance(context).getData("qnjsdk_uid");
            // A non-blank cached string is shown at once, before the network reply arrives.
            String cache = SPUtils.getInstance(getContext()).getData(uid+url);
            if (!StringUtils.isBlank(cache)) {
                parseData(cache);
            }
        }
        // autoRefresh fires the OnRefreshListener set in initRefresh, which calls initData; the
        // cached rows shown above are replaced when the reply is parsed.
        refreshLayout.autoRefresh();
    }//onResume end

    public void initView() {
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        recyclerView = mView.findViewById(R.id.recyclerview);

        //init recycler view
        recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
        adapter = new MeAdapter(context, mDatas);
        adapter.setKeys(keys);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {

        // Each pull or autoRefresh triggers one request through initData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    private void initData() {
        // Posts an empty BaseRequestBean to the URL built in onResume. Both callbacks call
        // finishRefresh, so the refresh indicator stops whether the request succeeds or fails.
        getHttp().onPostRequestCache(true, url, new BaseRequestBean(), new HttpResultInterface() {
            @Override
            public void onSuccess(String res) throws Exception {
                refreshLayout.finishRefresh();
                parseData(res);
            }

            @Override
            public void onFailed(HttpError error) {
                refreshLayout.finishRefresh();
                // On failure the current rows stay as they are, and only the error message is
                // shown.
                ToastUtil.showToast(context, error.getErrMessage());
            }
        });
    }

    /**
     * Parses a JSON array into row objects. Blank input, an unparseable array or an empty array
     * all return early and leave the current rows untouched; only a non-empty result replaces
     * mDatas.
     */
    private void parseData(String data) {
        if (StringUtils.isBlank(data)) {
            return;
        }
        List<JSONObject> list = ConvertUtil.toArray(data, JSONObject.class);
        if (list == null || list.isEmpty()) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(list);
        adapter.notifyFilteredData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static reference along with the view, so getInstance does not return a
        // fragment whose views are gone.
        meFragment = null;
    }

}

/*
 * Shows a paged product list inside a pull-to-refresh layout. On resume it first renders any saved
 * response, then autoRefresh leads to onRefresh, which resets to page 1 and posts the request
 * through loadData. Both network responses and the saved string pass through parseProductData.
 * That method turns each ProductBean into a JSONObject in mDatas, the same list the adapter was
 * built with, so adapter notifications render it directly. Load-more waits one second, then
 * advances offset and requests again while the last page was full; getInstance holds one static
 * instance, which onDestroyView drops.
 */
package com.priralia.qnjsdk.ui.modularity.allproduct;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.priralia.qcframework.nohttp.HttpError;
import com.priralia.qcframework.nohttp.http.interfaces.HttpResultInterface;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qnjsdk.QNJSdk;
import com.priralia.qnjsdk.R;
import com.priralia.qnjsdk.ui.base.MyLinearLayoutManager;
import com.priralia.qnjsdk.ui.base.fragment.MyFragment;
import com.priralia.qnjsdk.ui.modularity.allproduct.bean.ProductBean;
import com.priralia.qnjsdk.ui.modularity.allproduct.bean.ProductRequestBean;
import com.priralia.qnjsdk.utils.SPUtils;
import com.priralia.qnjsdk.utils.StringUtils;
import com.priralia.qnjsdk.utils.Tool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qnj.component.smartrefresh.layout.SmartRefreshLayout;
import com.qnj.component.smartrefresh.layout.api.RefreshLayout;
import com.qnj.component.smartrefresh.layout.listener.OnLoadMoreListener;
import com.qnj.component.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc     全部产品
 */
public class AllProductFragment extends MyFragment implements OnLoadMoreListener, OnRefreshListener{

    private View mView;
    /**
     * Shared instance returned by getInstance; it is cleared in onDestroyView, so the next call
     * after the view is destroyed builds a new fragment.
     */
    private static AllProductFragment allProductFragment;
    private SmartRefreshLayout refreshView;
    private RecyclerView recyclerView;
    private List<JSONObject> mDatas;
    private boolean isHasMoreData = true;
    private AllProductAdapter allProductAdapter;
    private View v_top;
    /**
     * Request parameters copied into every ProductRequestBean. offset is a page index that starts
     * at 1 and moves by one per page, and limit doubles as the page-size threshold that decides
     * whether more pages exist.
     */
    private int amount = 0, order = 0, tags = 0, source = 2, limit = 10, offset = 1, app_id = 4, os = 1;
    private String version = "1.0.0";
    private String url = QNJSdk.apiHost + "/api/sdk/find";

    public static MyFragment getInstance(){
        if(allProductFragment == null){
            allProductFragment = new AllProductFragment();
        }
        return allProductFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.qnjsdk_fragment_allproduct,null);
        initView();
        initToolbarHeight();
        initListener();
        return mView;
    }


    public void initView(){
        refreshView = mView.findViewById(R.id.refreshView);
        recyclerView = mView.findViewById(R.id.recyclerView);
        v_top = mView.findViewById(R.id.v_top);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        mDatas = new ArrayList<>();
        allProductAdapter = new AllProductAdapter(context,mDatas);
        allProductAdapter.setKeys(keys);
        recyclerView.setAdapter(allProductAdapter);
    }

    public void initListener(){
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);
        refreshView.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshView.setEnableAutoLoadMore(false);
    }


    String keys[] = new String[]{"product"};
    private void loadData(){
        ProductRequestBean requestBean = new ProductRequestBean();
        requestBean.setSource(source);
        requestBean.setLimit(limit);
        requestBean.setApp_id(app_id);
        requestBean.setOffset(offset);
        requestBean.setAmount(amount);
        requestBean.setOrder(order);
        requestBean.setTags(tags);
        requestBean.setOs(os);
        requestBean.setVersion(version);


        // Posts through the caching variant of the request helper; both callbacks end the refresh
        // animation before handling the result.
        getHttp().onPostRequestCache(true, url, requestBean, new HttpResultInterface() {
            @Override
            public void onSuccess(String response) throws Exception {
                Log.e("TAG",response);
                refreshView.finishRefresh();
                parseProductData(response);
            }

            @Override
            public void onFailed(HttpError e) {
                refreshView.finishRefresh();
                // Undoes the page advance made by onLoadMore, so the next load-more asks for the
                // same page again. For example, a failed page 3 drops offset back to 2 and the
                // next attempt requests 3; page 1 is never taken below 1.
                if (offset > 1) {
                    offset--;
                }
                showToast(e.getErrMessage());
            }
        });
        // Notifies the adapter with mDatas as it stands right after posting; the response's rows
        // are rendered later, when parseProductData notifies again.
        allProductAdapter.notifyFilteredData();
    }

    //设置View的高度为statusBar的高度
    private void initToolbarHeight(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v_top.getLayoutParams();
        layoutParams.height = Tool.getStatusBarHeight(context);
        v_top.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Renders the last saved response before the network refresh, so the list has content
        // while autoRefresh runs; the saved string is looked up by the stored user id concatenated
        // with the url.
        if (!StringUtils.isBlank(url)) {
            String uid = SPUtils.getInstance(context).getData("qnjsdk_uid");
            String cache = SPUtils.getInstance(context).getData(uid + url);
            if (!StringUtils.isBlank(cache)) {
                parseProductData(cache);
            }
        }
        // Starts the refresh that ends in onRefresh, which resets paging and fetches page 1.
        refreshView.autoRefresh();
    }

    private void parseProductData(String data){
        List<ProductBean> productBeans = JSON.parseArray(data, ProductBean.class);
        // Page 1 replaces the list; later pages append to it.
        if(offset == 1){
            mDatas.clear();
        }
        // A full page means more may follow: with limit 10, a response of 10 items keeps load-more
        // going, while 7 items or a null parse stop it.
        if(productBeans != null && productBeans.size() >= limit){
            isHasMoreData = true;
        }else {
            isHasMoreData = false;
        }
        if(productBeans != null && !productBeans.isEmpty()){
            for (ProductBean productBean : productBeans) {
                String s = ConvertUtil.toJsonString(productBean);
                JSONObject jsonObject = JSONObject.parseObject(s);
                mDatas.add(jsonObject);
            }
        }
        allProductAdapter.notifyFilteredData();
        // Load-more is switched off while the list is empty and back on once any rows exist.
        if(mDatas.size() > 0){
            refreshView.setEnableLoadMore(true);
        }else {
            refreshView.setEnableLoadMore(false);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        allProductFragment = null;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        offset = 1;
        isHasMoreData = true;
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
        // The one-second delay is posted on the layout view. finishLoadMore runs right after
        // loadData posts, so the footer closes without waiting for the response.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the previous page was short, offset stays unchanged and only a toast is
                // shown.
                if (isHasMoreData) {
                    offset ++;
                    loadData();
                } else {
                    showToast("到底啦");
                }
                refreshLayout.finishLoadMore();
            }
        }, 1000);
    }
}

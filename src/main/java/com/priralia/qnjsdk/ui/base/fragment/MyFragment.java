package com.priralia.qnjsdk.ui.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.priralia.qcframework.utils.ToastUtil;
import com.priralia.qnjsdk.http.nohttp.BaseHttp;

/**
 * SDK 标签页的基类：context、mActivity、网络请求 getHttp() 与 showToast。
 */
public class MyFragment extends Fragment {
    protected Context context;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mActivity = (Activity) context;
    }

    public BaseHttp getHttp() {
        return BaseHttp.getHttp();
    }

    public void showToast(String message) {
        if (context != null && message != null) {
            ToastUtil.showToast(context, message);
        }
    }
}

package com.priralia.qnjsdk.jsutil.action;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.priralia.qcframework.permission.Action;
import com.priralia.qcframework.permission.AndPermission;
import com.priralia.qcframework.permission.Setting;
import com.priralia.qcframework.utils.ToastUtil;
import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qcframework.webviewlib.framework.QCJSDataBean;
import com.priralia.qcframework.webviewlib.framework.QCJSError;
import com.priralia.qnjsdk.bean.LocationBean;
import com.priralia.qnjsdk.jsutil.RuntimeRationale;
import com.priralia.qnjsdk.ui.component.dialog.CustomDialog;
import com.priralia.qnjsdk.utils.LocationUtils;
import com.priralia.qnjsdk.utils.MyPermissions;

import java.util.List;

/**
 * 类描述: 获取设备位置
 */
public class QCJS_Location extends QCJSAction {
    private QCJSCallBack mCallBack;
    private String mData;
    private Context mContext;

    @Override
    public void action(QCJSAPIInterface qcjsapiInterface, String data, QCJSCallBack qcjsCallBack) {
        Context context = qcjsapiInterface.getContext();
        if (context != null) {
            mContext = context;
            this.mData = data;
            this.mCallBack = qcjsCallBack;
            requestLocationPermission();
        } else {
            qcjsCallBack.normalCallback(1002);
        }
    }

    private void requestLocationPermission() {
        AndPermission.with(mContext).runtime().permission(MyPermissions.LOCATION).rationale(new RuntimeRationale()).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                addLocation();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtil.showToast(mContext, "获取位置权限失败!");
                showSettingDialog();
            }
        }).start();
    }

    /**
     * 添加位置信息
     */
    private void addLocation() {
        //打开定位
        Location location = LocationUtils.getInstance(mContext).showLocation();
        if (location != null) {
            //得到经纬度
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            LocationBean locationBean = new LocationBean();
            locationBean.setLongitude(String.valueOf(longitude));
            locationBean.setLatitude(String.valueOf(latitude));

            QCJSDataBean qcjsDataBean = new QCJSDataBean();
            qcjsDataBean.setCode(0);
            qcjsDataBean.setMessage(QCJSError.getJSMessage(0));
            qcjsDataBean.setData(locationBean);
            mCallBack.callback(qcjsDataBean);
        } else {
            mCallBack.normalCallback(1002);
        }
    }

    /**
     * 提示开启位置权限
     */
    public void showSettingDialog() {
        new CustomDialog(mContext).builder().setCancelable(false).setMsg("请先开启位置权限").setPositiveButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPermission();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(mContext, "获取位置权限失败!");
                mCallBack.normalCallback(1002);
            }
        }).show();
    }

    /**
     * 设置位置权限
     */
    private void setPermission() {
        AndPermission.with(mContext).runtime().setting().onComeback(new Setting.Action() {
            @Override
            public void onAction() {
                if (AndPermission.hasPermissions(mContext, MyPermissions.LOCATION)) {
                    addLocation();
                } else {
                    ToastUtil.showToast(mContext, "位置权限设置失败!");
                    mCallBack.normalCallback(1002);
                }
            }
        }).start();
    }
}

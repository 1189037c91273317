package com.priralia.qnjsdk.jsutil.action;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qcframework.webviewlib.framework.QCJSDataBean;
import com.priralia.qcframework.webviewlib.framework.QCJSError;
import com.priralia.qnjsdk.jsutil.bean.QCJSResponseBean;
import com.priralia.qnjsdk.jsutil.util.QCJSUtil;
import com.priralia.qnjsdk.utils.StringUtils;
import com.priralia.qnjsdk.utils.ViewUtil;

/**
 * 类描述: 获取设备信息
 */
public class QCJS_GetDeviceInfo extends QCJSAction {
    @Override
    public void action(QCJSAPIInterface qcjsapiInterface, String s, QCJSCallBack qcjsCallBack) {
        if (QCJSUtil.isNullAndCallBack(qcjsapiInterface, qcjsCallBack)) {
            return;
        }

        Activity activity = qcjsapiInterface.getActivity();
        QCJSResponseBean qcjsResponseBean = new QCJSResponseBean();
        if (getContactPermisstion(activity)) {
            qcjsResponseBean.setIs_openAddressBook("1");
        } else {
            qcjsResponseBean.setIs_openAddressBook("0");
        }
        if (ViewUtil.externalMemoryAvailable()) {
            qcjsResponseBean.setPic_count(ViewUtil.getImageCount());
        }
        qcjsResponseBean.setDevice_id(ViewUtil.getDeviceId(activity));
        qcjsResponseBean.setDevice_info(ViewUtil.getDeviceBrand());
        qcjsResponseBean.setOs_type("android");
        qcjsResponseBean.setOs_version(ViewUtil.getOsVersion());
        qcjsResponseBean.setCarrier(ViewUtil.getOperators(activity));
        qcjsResponseBean.setUpdate_time(ViewUtil.getNowTime());
        //Wifi名称和Bssid
        String wifiName = ViewUtil.getWifi(activity);
        String wifibssid = ViewUtil.getBSSID(activity);
        if (!StringUtils.isBlank(wifiName) && !StringUtils.isBlank(wifibssid)) {
            qcjsResponseBean.setWifi(1);
            qcjsResponseBean.setWifi_name(wifiName);
            qcjsResponseBean.setWifi_bssid(wifibssid);
        } else if (!StringUtils.isBlank(wifiName)) {
            qcjsResponseBean.setWifi(1);
            qcjsResponseBean.setWifi_name(wifiName);
        } else if (!StringUtils.isBlank(wifibssid)) {
            qcjsResponseBean.setWifi(1);
            qcjsResponseBean.setWifi_bssid(wifibssid);
        } else {
            qcjsResponseBean.setWifi(0);
        }
        qcjsResponseBean.setDevice_name(ViewUtil.getDeviceName());
        qcjsResponseBean.setImsi(ViewUtil.getIMSI(activity));
        qcjsResponseBean.setMac(ViewUtil.getMacAddress());
        qcjsResponseBean.setMemory(ViewUtil.getTotalMemory(activity));
        qcjsResponseBean.setStorage(ViewUtil.getTotalInternalMemorySize(activity));
        qcjsResponseBean.setUnuse_storage(ViewUtil.getAvailableInternalMemorySize(activity));
        qcjsResponseBean.setSdcard(ViewUtil.getTotalExternalMemorySize(activity));
        qcjsResponseBean.setUnuse_sdcard(ViewUtil.getAvailableExternalMemorySize(activity));
        qcjsResponseBean.setAndroid_id(ViewUtil.getAndroidId(activity));
        qcjsResponseBean.setUdid(ViewUtil.getAndroidId(activity));
        qcjsResponseBean.setTele_num(ViewUtil.getOperatorsCode(activity));
        qcjsResponseBean.setIs_root(ViewUtil.getDeviceisRoot() + "");
        qcjsResponseBean.setDns(ViewUtil.getDns(activity));
        qcjsResponseBean.setIs_simulator(ViewUtil.isEmulator(activity) + "");
        qcjsResponseBean.setSimPhoneNum(ViewUtil.getNumber(activity));
        qcjsResponseBean.setApp_version(ViewUtil.getAppVersion(activity));
        qcjsResponseBean.setNet_type(ViewUtil.getNetworkType(activity));

        QCJSDataBean qCJsDataBean = new QCJSDataBean();
        qCJsDataBean.setCode(0);
        qCJsDataBean.setMessage(QCJSError.getJSMessage(0));
        qCJsDataBean.setData(qcjsResponseBean);
        qcjsCallBack.callback(qCJsDataBean);
    }


    private boolean getContactPermisstion(Context context) {
        boolean b = true;
        try {
            Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    null);
            cursor.moveToNext();
        } catch (Exception e) {
            b = false;
        }

        return b;
    }
}

package com.priralia.qnjsdk.jsutil.action;

import android.app.Activity;

import com.priralia.qcframework.permission.AndPermission;
import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qcframework.webviewlib.framework.QCJSDataBean;
import com.priralia.qcframework.webviewlib.framework.QCJSError;
import com.priralia.qnjsdk.jsutil.bean.QCJSRequestBean;
import com.priralia.qnjsdk.jsutil.bean.QCJSResponseBean;
import com.priralia.qnjsdk.utils.MyPermissions;

import java.util.ArrayList;

public class QCJS_GetPermissions extends QCJSAction {
    QCJSCallBack qcjsCallBack;
    Activity activity;
    public String[] permissionNames = new String[]{};

    @Override
    public void action(QCJSAPIInterface qcjsapiInterface, String data, QCJSCallBack qcjsCallBack) {
        this.qcjsCallBack = qcjsCallBack;
        if (qcjsapiInterface.getContext() == null || !(qcjsapiInterface.getContext() instanceof Activity)) {
            QCJSDataBean qCJsDataBean = new QCJSDataBean();
            qCJsDataBean.setCode(1002);
            qCJsDataBean.setMessage("页面异常，请重新进入页面");
            qcjsCallBack.callback(qCJsDataBean);
            return;
        }
        activity = (Activity) qcjsapiInterface.getContext();

        QCJSRequestBean jsRequestBean = ConvertUtil.toObject(data, QCJSRequestBean.class);
        if (jsRequestBean == null || jsRequestBean.getName() == null || jsRequestBean.getName().length <= 0) {
            QCJSDataBean qCJsDataBean = new QCJSDataBean();
            qCJsDataBean.setCode(1002);
            qCJsDataBean.setMessage("服务器异常");
            qcjsCallBack.callback(qCJsDataBean);
            return;
        }

        QCJSResponseBean responseBean = new QCJSResponseBean();
        ArrayList<Boolean> booleanArrayList = new ArrayList<>();
        for (String name : jsRequestBean.getName()) {
            switch (name) {
                case "camera":
                    permissionNames = MyPermissions.CAMERA;
                    break;
                case "calendar":
                    permissionNames = MyPermissions.CALENDAR;
                    break;
                case "contacts":
                    permissionNames = MyPermissions.CONTACTS;
                    break;
                case "location":
                    permissionNames = MyPermissions.LOCATION;
                    break;
                case "photo":
                    permissionNames = MyPermissions.STORAGE;
                    break;
                default:
                    booleanArrayList.add(false);
                    continue;
            }
            booleanArrayList.add(AndPermission.hasPermissions(activity, permissionNames));
        }
        responseBean.setHasPermissionResult(booleanArrayList);
        responseBean.setPlatform("Android");
        QCJSDataBean qcjsDataBean = new QCJSDataBean();
        qcjsDataBean.setCode(0);
        qcjsDataBean.setMessage(QCJSError.getJSMessage(0));
        qcjsDataBean.setData(responseBean);
        qcjsCallBack.callback(qcjsDataBean);

    }
}

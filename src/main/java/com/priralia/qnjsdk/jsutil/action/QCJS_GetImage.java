package com.priralia.qnjsdk.jsutil.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.provider.Settings;
import android.view.View;

import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qcframework.webviewlib.framework.QCJSDataBean;
import com.priralia.qcframework.webviewlib.framework.QCJSError;
import com.priralia.qnjsdk.QNJSdk;
import com.priralia.qnjsdk.jsutil.bean.QCJSResponseBean;
import com.priralia.qnjsdk.jsutil.util.QCJSUtil;
import com.priralia.qnjsdk.ui.component.dialog.AlertDialog;
import com.priralia.qnjsdk.utils.ActivityForResult;
import com.priralia.qnjsdk.utils.ActivityForResultIml;
import com.priralia.qnjsdk.utils.Base64Utils;
import com.priralia.qnjsdk.utils.SDCardFileUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * 类描述: 获取图片或拍摄图片
 */
public class QCJS_GetImage extends QCJSAction implements ActivityForResult {
    Activity activity;
    QCJSCallBack qcjsCallBack;

    @Override
    public void action(QCJSAPIInterface qcjsapiInterface, String data, QCJSCallBack qcjsCallBack) {
        if (QCJSUtil.isNullAndCallBack(qcjsapiInterface, qcjsCallBack)) {
            return;
        }
        this.qcjsCallBack = qcjsCallBack;
        activity = (Activity) qcjsapiInterface.getContext();
        JSONObject json;
        try {
            json = JSONObject.parseObject(data);
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            qcjsCallBack.normalCallback(1001);
            return;
        }
        if ("takePhoto".equals(json.getString("type"))) {
            Intent intent = null;
            String mFilePath = SDCardFileUtils.CREDITCARD_PATH+"/IMG";
            File tmpFile1 = new File(SDCardFileUtils.creatDir2SDCard(mFilePath));
            File imgFile= new File(tmpFile1, "QCjs_getIMG.png");
            //删除先前文件
            if(imgFile.exists())
                imgFile.delete();
            try {
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File rightFile = new File(mFilePath+"/QCjs_getIMG.png");
                // A file:// address may not leave the app from Android 7 on: the camera gets it through
                // the app's FileProvider.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", rightFile));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    qcjsCallBack.normalCallback(1002, "无法打开系统相机");
                } else {
                    activity.startActivityForResult(intent, 10118);
                    ActivityForResultIml.setActivityForResult(this);
                }
            } catch (ActivityNotFoundException e) {
                //提示开启拍照权限
                qcjsCallBack.normalCallback(1004, "无相机权限");
                ActivityForResultIml.setActivityForResult(null);
                new AlertDialog(activity).builder().setCancelable(false)
                        .setMsg("请设置相机权限").setPositiveBold()
                        .setPositiveButton("去设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                activity.startActivity(intent);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        } else if ("getPhoto".equals(json.getString("type"))) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 10119);
            ActivityForResultIml.setActivityForResult(this);
        } else {
            qcjsCallBack.normalCallback(1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String mFilePath = SDCardFileUtils.CREDITCARD_PATH+"/IMG/QCjs_getIMG.png";
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10118) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getTakePhotoBase64Img(mFilePath);
                    }
                }).start();
            } else if (requestCode == 10119) {
                Uri uri = data.getData();
                String path = ConvertUtil.getPath(QNJSdk.mApplication, uri);
                try {
                    String base64string = "data:image/png;base64," + Base64Utils.encodeFile(path);
                    QCJSResponseBean responseBean = new QCJSResponseBean();
                    responseBean.setImage(base64string);
                    QCJSDataBean qcjsDataBean = new QCJSDataBean();
                    qcjsDataBean.setCode(0);
                    qcjsDataBean.setMessage(QCJSError.getJSMessage(0));
                    qcjsDataBean.setData(responseBean);
                    qcjsCallBack.callback(qcjsDataBean);
                } catch (Exception e) {
                    qcjsCallBack.normalCallback(1002);
                }
            }
        } else {
            qcjsCallBack.normalCallback(1002);
        }
    }

    /**
     * 文件延迟生成设计
     */
    public void getTakePhotoBase64Img(String imagePath) {
        if (qcjsCallBack != null) {
            for (int i = 0; i < 6; i++) {
                File mTakePhotoImg = new File(imagePath);
                if (mTakePhotoImg.exists()) {//查看拍下来的图片
                    try {
                        String base64string = "data:image/png;base64," + Base64Utils.encodeFile(imagePath);
                        QCJSResponseBean responseBean = new QCJSResponseBean();
                        responseBean.setImage(base64string);
                        QCJSDataBean qcjsDataBean = new QCJSDataBean();
                        qcjsDataBean.setCode(0);
                        qcjsDataBean.setMessage(QCJSError.getJSMessage(0));
                        qcjsDataBean.setData(responseBean);
                        qcjsCallBack.callback(qcjsDataBean);
                        return;
                    } catch (Exception e) {
                        qcjsCallBack.normalCallback(1002);
                        return;
                    }
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    qcjsCallBack.normalCallback(1002);
                    return;
                }
            }
            qcjsCallBack.normalCallback(1002);
        }
    }

}

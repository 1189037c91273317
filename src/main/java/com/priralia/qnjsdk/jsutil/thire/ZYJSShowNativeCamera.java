/*
 * Handles a JS request to take a photo with the system camera and answer with the picture as
 * base64. action parses the body, checks the camera value, deletes any earlier output file, starts
 * the capture intent with request code 12100 and registers itself with ActivityForResultIml.
 * onActivityResult then waits for the file, compresses it and replies through callback. The JS
 * callback and the parsed request are kept in fields between these steps, so action must run
 * first, and a second action replaces what an earlier one stored.
 */
package com.priralia.qnjsdk.jsutil.thire;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.priralia.qcframework.utils.ConvertUtil;
import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qcframework.webviewlib.framework.QCJSDataBean;
import com.priralia.qcframework.webviewlib.framework.QCJSError;
import com.priralia.qnjsdk.jsutil.bean.ZYJSRequestBean;
import com.priralia.qnjsdk.jsutil.bean.ZYJSResponseBean;
import com.priralia.qnjsdk.utils.ActivityForResult;
import com.priralia.qnjsdk.utils.ActivityForResultIml;
import com.priralia.qnjsdk.utils.Base64Utils;
import com.priralia.qnjsdk.utils.SDCardFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * js调起系统相机拍照,返回base64图片
 */
public class ZYJSShowNativeCamera extends QCJSAction implements ActivityForResult {

    Activity activity;
    /**
     * Fixed path and file name, so each capture writes to the same file and overwrites the one
     * before it.
     */
    String mFilePath = SDCardFileUtils.CREDITCARD_PATH + "/IMG";
    String mFileName = "ZYjs_getIMG.png";
    ZYJSRequestBean zyjsRequestBean;
    QCJSCallBack qcjsCallBack;
    @Override
    public void action(QCJSAPIInterface jsapiInterface, final String bodyJS, QCJSCallBack callback) {
        qcjsCallBack = callback;
        if (jsapiInterface.getContext() != null && jsapiInterface.getContext() instanceof Activity){
            activity = (Activity) jsapiInterface.getContext();
            zyjsRequestBean = ConvertUtil.toObject(bodyJS, ZYJSRequestBean.class);
            // A body that cannot be parsed is answered with framework code 1001 and no camera is
            // started.
            if (zyjsRequestBean == null) {
                callback.normalCallback(1001);
                return;
            }
            // Only these two exact values are accepted; anything else, null included, gets 1001.
            if ("CameraDeviceRear".equals(zyjsRequestBean.getCameraDevice()) || "CameraDeviceFront".equals(zyjsRequestBean.getCameraDevice())){
                File file = new File(SDCardFileUtils.creatDir2SDCard(mFilePath));
                File file1 = new File(file,mFileName);
                // Removes the previous photo so that the existence check in getTakePhotoBase64Img
                // only succeeds once the new one has been written.
                if (file1.exists()){file1.delete();}
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A file:// address may not leave the app from Android 7 on: the camera gets it through
                    // the app's FileProvider.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(mFilePath + "/" + mFileName)));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Any accepted value other than rear is front; it is requested through extra
                    // keys that are not MediaStore constants.
                    if (!"CameraDeviceRear".equals(zyjsRequestBean.getCameraDevice())){
                        intent.putExtra("android.intent.extras.CAMERA_FACING_FRONT",1);
                        intent.putExtra("camerasensortype",2);
                    }
                    // When no app can handle the capture intent, code 11 is reported and nothing
                    // is launched.
                    if (intent.resolveActivity(activity.getPackageManager()) == null) {
                        callback("11", "未开启相机权限", null);
                    }else {
                        activity.startActivityForResult(intent,12100);
                        // Registration routes the later activity result back to onActivityResult
                        // here.
                        ActivityForResultIml.setActivityForResult(this);
                    }
                }catch (ActivityNotFoundException anf) {
                    callback("11", "系统相机不存在", null);
                }
            } else {
                callback.normalCallback(1001);
            }
        } else {
            callback.normalCallback(1006);
        }
    }

    /**
     * @param CODE 	响应状态码
     * @param MSG 响应消息
     * @param imageBase64 图片文件base64数据
     */
    public void callback(String CODE, String MSG, String imageBase64) {
        // With no stored callback the reply is dropped silently.
        if (qcjsCallBack == null) {
            return;
        }
        ZYJSResponseBean zyjsResponseBean = new ZYJSResponseBean();
        zyjsResponseBean.setCode(CODE);
        zyjsResponseBean.setMessage(MSG);
        zyjsResponseBean.setImageBase64(imageBase64);
        QCJSDataBean qcjsDataBean = new QCJSDataBean();
        // The outer bean always reports 0. The outcome lives in the response code: 00 success, 10
        // cancelled, 11 camera unavailable, 12 processing failed.
        qcjsDataBean.setCode(0);
        qcjsDataBean.setMessage(QCJSError.getJSMessage(0));
        qcjsDataBean.setData(zyjsResponseBean);
        qcjsCallBack.callback(qcjsDataBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry any other request code are ignored.
        if (requestCode == 12100){
            if (resultCode == Activity.RESULT_OK) {
                getTakePhotoBase64Img();
            }else {
                callback("10","用户取消拍照",null);
            }
        }
    }

    public void getTakePhotoBase64Img(){
        if (qcjsCallBack == null){
            normalCallBack(qcjsCallBack, 1006);
            return;
        }
        boolean ish = false;
        int i = 0;
        // 等待相机写出图片文件,最多重试6次
        while (!ish && i < 6){
            File file = new File(mFilePath + "/" + mFileName);
            if (file.exists()){
                try {
                    // The default of 200 is stored back into the request bean, so it also applies
                    // to later reads.
                    if (zyjsRequestBean.getCompressSize() <= 0) {
                        zyjsRequestBean.setCompressSize(200);
                    }
                    Bitmap comp = ConvertUtil.compressImage(ConvertUtil.fileToBitmap(mFilePath + "/" + mFileName), zyjsRequestBean.getCompressSize());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // compressImage has already shrunk the bitmap to the size limit, so the JPEG
                    // is written at full quality 100.
                    comp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    callback("00","操作成功",Base64Utils.encode(baos.toByteArray()));
                    ish = true;
                }catch (Exception e){
                    callback("12","图片压缩处理失败", null);
                    // Set on failure as well, so the loop ends and the final check below does not
                    // send a second failure reply.
                    ish = true;
                }
            }else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // When interrupted, it replies with code 12 at once and stops polling.
                    callback("12", "图片压缩处理失败", null);
                    return;
                }
                i++;
            }
        }
        // Reached after six checks that found no file, and it reports code 12.
        if (!ish) {
            callback("12", "图片压缩处理失败", null);
        }
    }
}

/*
 * Captures the current Activity window as a bitmap and saves it as a JPEG in the external
 * DCIM/camera folder. action casts the page context to Activity, stores it in mContext, reads the
 * decor view's drawing cache and passes that bitmap on. saveImageToGallery depends on mContext
 * having been set by action first. It writes the file, asks the media scanner to index it, shows a
 * toast and calls back code 0, or code 1002 with a message on failure.
 */
package com.priralia.qnjsdk.jsutil.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priralia.qcframework.utils.ToastUtil;
import com.priralia.qcframework.webviewlib.framework.QCJSAPIInterface;
import com.priralia.qcframework.webviewlib.framework.QCJSAction;
import com.priralia.qcframework.webviewlib.framework.QCJSCallBack;
import com.priralia.qnjsdk.jsutil.util.QCJSUtil;
import com.priralia.qnjsdk.utils.ViewUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏
 *
 */
public class QCJS_CaptureScreen extends QCJSAction {

    /**
     * Set on each action call and read by saveImageToGallery for toasts and the scanner broadcast.
     */
    Activity mContext;

    @Override
    public void action(QCJSAPIInterface qcjsapiInterface, String s, QCJSCallBack qcjsCallBack) {
        if (QCJSUtil.isNullAndCallBack(qcjsapiInterface, qcjsCallBack)) return;
        // The cast throws ClassCastException if the page's context is not an Activity.
        mContext = (Activity) qcjsapiInterface.getContext();
        WindowManager wm = mContext.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // 屏幕宽度
        int screenWidth = display.getWidth();
        // 屏幕高度
        int screenHeight = display.getHeight();
        Window window = mContext.getWindow();
        View v = window.getDecorView();
        // The cache is enabled first so that getDrawingCache returns a bitmap of the decor view.
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = v.getDrawingCache();
        saveImageToGallery(bmp, qcjsCallBack);
    }

    public void saveImageToGallery(Bitmap bmp, QCJSCallBack qcjsCallBack) {
        if (ViewUtil.externalMemoryAvailable()) {
            // mkdir creates only the last folder, so it relies on DCIM already existing.
            File parentFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/camera");
            if (!parentFile.exists()) {
                parentFile.mkdir();
            }
            // The millisecond timestamp keeps names distinct between captures: "xjk", then the
            // millis value, then ".jpg".
            String filename = "xjk" + System.currentTimeMillis() + ".jpg";
            File file = new File(parentFile, filename);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // 通知相册更新
                mContext.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(file)));
                ToastUtil.showToast(mContext, "图片保存成功");
                normalCallBack(qcjsCallBack, 0);
            } catch (FileNotFoundException e) {
                ToastUtil.showToast(mContext, "图片保存失败");
                normalCallBack(qcjsCallBack, 1002, "图片保存失败");
            } catch (IOException e) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                ToastUtil.showToast(mContext, "图片保存失败");
                normalCallBack(qcjsCallBack, 1002, "图片保存失败");
            }
        } else {
            ToastUtil.showToast(mContext, "SD卡不存在");
            normalCallBack(qcjsCallBack, 1002, "SD卡不存在");
        }
    }

}

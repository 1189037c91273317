/*
 * Parsed request for the native camera call: a compression size, a native title, which camera to
 * open and a shielding flag kept as a string.
 */
package com.priralia.qnjsdk.jsutil.bean;

public class ZYJSRequestBean {
    /**
     * A value of zero or below is replaced with 200 by ZYJSShowNativeCamera before the photo is
     * compressed, and that 200 is written back here.
     */
    private float compressSize;
    private String nativeTitle;
    private String cameraDevice;//摄像头 CameraDeviceRear后置摄像头  CameraDeviceFront前置摄像头
    private String isShielded;//是否屏蔽其他按钮 0:不屏蔽;1:屏蔽
    public float getCompressSize() {
        return compressSize;
    }

    public void setCompressSize(float compressSize) {
        this.compressSize = compressSize;
    }

    public String getCameraDevice() {
        return cameraDevice;
    }

    public void setCameraDevice(String cameraDevice) {
        this.cameraDevice = cameraDevice;
    }

    public String getNativeTitle() {
        return nativeTitle;
    }

    public void setNativeTitle(String nativeTitle) {
        this.nativeTitle = nativeTitle;
    }

    public String getIsShielded() {
        return isShielded;
    }

    public void setIsShielded(String isShielded) {
        this.isShielded = isShielded;
    }
}

/*
 * Plain mutable holder for values passed back through the web bridge.
 */
package com.eldavan.mmmy.application.bean;

/**
 * desc   ：交互回调对象
 */
public class BridgeBean {

    //title
    public String title;
    /**
     * True shows the loading indicator in XyWebFragment.
     */
    public boolean state;

    public String shareTitle;
    public String shareContent;
    public String shareContentUrl;
    public String shareImageUrl;
    public String shareCMSID;
}

package com.priralia.qnjsdk.jsutil.bean;

import java.util.List;

/**
 * JS 调用应答中的 data：各动作只填自己的字段，未填的不出现在 JSON 中。
 */
public class QCJSResponseBean {
    private String key;
    private String text;
    private String canGoBack;
    private String image;
    private List<Boolean> hasPermissionResult;
    private String platform;
    private String is_openAddressBook;
    private Integer pic_count;
    private String device_id;
    private String device_info;
    private String os_type;
    private String os_version;
    private String carrier;
    private String update_time;
    private Integer wifi;
    private String wifi_name;
    private String wifi_bssid;
    private String device_name;
    private String imsi;
    private String mac;
    private String memory;
    private String storage;
    private String unuse_storage;
    private String sdcard;
    private String unuse_sdcard;
    private String android_id;
    private String udid;
    private String tele_num;
    private String is_root;
    private String dns;
    private String is_simulator;
    private String simPhoneNum;
    private String app_version;
    private String net_type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCanGoBack() {
        return canGoBack;
    }

    public void setCanGoBack(String canGoBack) {
        this.canGoBack = canGoBack;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<Boolean> getHasPermissionResult() {
        return hasPermissionResult;
    }

    public void setHasPermissionResult(List<Boolean> hasPermissionResult) {
        this.hasPermissionResult = hasPermissionResult;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getIs_openAddressBook() {
        return is_openAddressBook;
    }

    public void setIs_openAddressBook(String is_openAddressBook) {
        this.is_openAddressBook = is_openAddressBook;
    }

    public Integer getPic_count() {
        return pic_count;
    }

    public void setPic_count(int pic_count) {
        this.pic_count = pic_count;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public String getOs_type() {
        return os_type;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public Integer getWifi() {
        return wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public String getWifi_bssid() {
        return wifi_bssid;
    }

    public void setWifi_bssid(String wifi_bssid) {
        this.wifi_bssid = wifi_bssid;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getUnuse_storage() {
        return unuse_storage;
    }

    public void setUnuse_storage(String unuse_storage) {
        this.unuse_storage = unuse_storage;
    }

    public String getSdcard() {
        return sdcard;
    }

    public void setSdcard(String sdcard) {
        this.sdcard = sdcard;
    }

    public String getUnuse_sdcard() {
        return unuse_sdcard;
    }

    public void setUnuse_sdcard(String unuse_sdcard) {
        this.unuse_sdcard = unuse_sdcard;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getTele_num() {
        return tele_num;
    }

    public void setTele_num(String tele_num) {
        this.tele_num = tele_num;
    }

    public String getIs_root() {
        return is_root;
    }

    public void setIs_root(String is_root) {
        this.is_root = is_root;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getIs_simulator() {
        return is_simulator;
    }

    public void setIs_simulator(String is_simulator) {
        this.is_simulator = is_simulator;
    }

    public String getSimPhoneNum() {
        return simPhoneNum;
    }

    public void setSimPhoneNum(String simPhoneNum) {
        this.simPhoneNum = simPhoneNum;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }
}

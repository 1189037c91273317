/*
 * Reports connection state through ConnectivityManager, WifiManager and TelephonyManager, all
 * obtained from the application-wide context that ExAppUtils supplies. The manager getters catch
 * lookup failures and return null. Several queries then fall back to a neutral value, such as an
 * empty string, "offline" or NETWORK_NONE, when a manager or its info is null. The IP lookup
 * prefers the wifi address and otherwise scans every network interface.
 */
package com.eldavan.lib.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取网络信息的Util
 */
@SuppressLint("MissingPermission")
public class ExNetUtils {

    /**
     * Return values of getNetworkType; wifi takes priority over mobile.
     */
    public final static int NETWORK_NONE = 0;
    public final static int NETWORK_WIFI = 1;
    public final static int NETWORK_MOBILE = 2;

    private ExNetUtils() {
        throw new UnsupportedOperationException("You shouldn't instantiate this!");
    }

    private static Context getContext() {
        return ExAppUtils.getContext();
    }

    /**
     * 获得ConnectivityManager
     *
     * @return ConnectivityManager
     */
    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * @return WifiManager
     * @descrive 获取WifiManager
     */
    public static WifiManager getWifiManager() {
        WifiManager wifiManager = null;
        try {
            // Fetched from the application context; any exception is caught and yields null, which
            // the callers in this class check.
            wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiManager;
    }

    /**
     * 打开系统设置
     */
    public static void openNetworkSettings() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-activity
        // context.
        getContext().startActivity(
                new Intent(Settings.ACTION_SETTINGS).
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    /**
     * 判断手机是否连接到网络
     *
     * @return boolean 是否连接
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cmMgr = getConnectivityManager();
        if (cmMgr == null) {
            return false;
        }
        NetworkInfo info = cmMgr.getActiveNetworkInfo();
        // Only the active network is consulted; a null info means there is no default network and
        // counts as disconnected.
        return info != null && info.isConnected();
    }


    /**
     * 获取本机Mac地址
     *
     * @return Mac地址
     */
    public static String getMacAddress() {
        WifiManager wm = getWifiManager();
        if (wm == null) {
            return "";
        }
        WifiInfo wi = wm.getConnectionInfo();
        // Empty when wifi is unavailable; otherwise the value comes straight from WifiInfo.
        return wi != null ? wi.getMacAddress() : "";
    }

    /**
     * 获取本机IP地址
     * 注意：此方法获取到的IP地址并不是实际外网发出请求时的IP
     *
     * @return IP地址
     */
    public static String getIpAddress() {
        WifiManager wm = getWifiManager();
        if (wm == null) {
            return "";
        }

        WifiInfo wi = wm.getConnectionInfo();
        if (wi == null) {
            return "";
        }

        // The wifi address is preferred; a value of 0 means wifi has no address, and then the
        // interface scan below runs.
        String ips = intToIp(wi.getIpAddress());
        if (wi.getIpAddress() != 0 && !ExUtils.isEmpty(ips)) {
            return ips;
        }

        try {
            // Returns the first non-loopback address in enumeration order, which may be an IPv6
            // literal and may belong to any interface, not only wifi.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The lowest byte becomes the first octet: 0x0101A8C0 splits into 0xC0, 0xA8, 0x01, 0x01 and
     * gives 192.168.1.1.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }


    /**
     * 获得网络类型
     *
     * @return int 网络类型
     */
    public static int getNetworkType() {
        ConnectivityManager cmMgr = getConnectivityManager();
        if (null == cmMgr) {
            return NETWORK_NONE;
        }
        // test the wifi connection
        State state = cmMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // CONNECTING counts as connected, and wifi is tested before mobile, so a device with both
        // reports NETWORK_WIFI.
        if (state == State.CONNECTED || state == State.CONNECTING) {
            return NETWORK_WIFI;
        }

        //test the mobile network
        NetworkInfo mobileInfo = cmMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null mobile info yields a null state, which matches neither constant and falls through
        // to NETWORK_NONE.
        state = mobileInfo != null ? mobileInfo.getState() : null;
        if (state == State.CONNECTED || state == State.CONNECTING) {
            return NETWORK_MOBILE;
        } else {
            return NETWORK_NONE;
        }
    }

    /**
     * 获取网络类型
     *
     * @return string
     */
    public static String getNetworkName() {
        ConnectivityManager connectMgr = getConnectivityManager();
        if (connectMgr == null) {
            return "offline";
        }
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "offline";
        }

        // Mobile networks report their extra info, which may be null, instead of the type name;
        // other types return names such as WIFI.
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            /*cmnet,cmwap,3gnet,3gwap,uninet,uniwap*/
            return networkInfo.getExtraInfo();
        }
        return networkInfo.getTypeName();
    }


    /**
     * 获取运营商信息 0中国移动 1中国联通 2中国电信 -1未知
     * getSimOperator():运营商代码（MCC+MNC）
     * getSimOperatorName() 运营商名字 如:中国移动GSM
     * getSimState() sim卡状态
     * getSimCountryIso()：返回IOS 国家代码，如:cn
     */
    public static int getSimCarrier() {
        TelephonyManager tm = getTelephonyManager();
        // The MCC+MNC string is matched exactly: 46000 and 46002 both map to 0, and any other
        // code, including an empty one, gives -1.
        String op = tm.getSimOperator();
        if (op == null) {
            return -1;
        }
        switch (op) {
            case "46000":
            case "46002":
                return 0;
            case "46001":
                return 1;
            case "46003":
                return 2;
            default:
                return -1;
        }
    }


    /**
     * @return TelephonyManager
     * @descrive 获取TelephonyManager
     */
    public static TelephonyManager getTelephonyManager() {
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return telephonyManager;
    }
}

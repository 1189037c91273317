/*
 * Adds signing data to request parameters: each method puts a new timestamp and salt into the
 * data, computes a sign with Sha256Utils.generateKey from sys_platform, appsign and that data,
 * then records sys_platform under the key appsign along with the sign. The variants differ in what
 * they return or mutate.
 */
package com.priralia.qcframework.nohttp.utils.signutil;

import com.priralia.qcframework.nohttp.http.bean.RequestBean;
import com.priralia.qcframework.nohttp.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 签名工具类
 */

public class SignUtils {

    /**
     * 给body对象加入签名相关信息
     *
     * @param body         需要加入签字的对象
     * @param sys_platform 作为 appsign 放入
     * @param appsign      参与签名计算
     * @return Map
     */
    public static Map<String, Object> setSignInfo(Map<String, Object> body, String sys_platform, String appsign) {

        if (body == null)
            body = new HashMap<>();

        String salt = RandomUtils.generateString(5);
        // timestamp and salt are added before signing so they are part of the signed data, while
        // appsign and sign are added afterwards and are not.
        body.put("timestamp", System.currentTimeMillis() + "");
        body.put("salt", salt);

        String sign = Sha256Utils.generateKey(sys_platform, appsign, body);

        body.put("appsign", sys_platform);
        body.put("sign", sign);

        return body;

    }

    public static Map<String, Object> getNewSignInfoMap(Map<String, Object> body, String sys_platform, String appsign) {

        if (body == null)
            body = new HashMap<>();

        String salt = RandomUtils.generateString(5);
        String timestamp = System.currentTimeMillis() + "";
        body.put("timestamp", timestamp);
        body.put("salt", salt);

        String sign = Sha256Utils.generateKey(sys_platform, appsign, body);

        // Clearing after signing leaves only the four signing keys, and it also empties the
        // caller's map, since the same map is returned.
        body.clear();
        body.put("timestamp", timestamp);
        body.put("salt", salt);
        body.put("appsign", sys_platform);
        body.put("sign", sign);
        return body;

    }

    /**
     * 给body对象加入签名相关信息
     *
     * @param body         需要加入签字的对象
     * @param sys_platform 作为 appsign 放入
     * @param appsign      参与签名计算
     */
    public static void setSignInfo(RequestBean body, String sys_platform, String appsign) {

        if (body == null)
            return;

        String salt = RandomUtils.generateString(5);
        String timestamp = System.currentTimeMillis() + "";
        HashMap<String, Object> params = HttpUtil.getMyParams(body);
        // Any appsign and sign left on the bean from an earlier signing are removed so they do not
        // enter the new signature.
        params.remove("appsign");
        params.remove("sign");
        params.put("timestamp", timestamp);
        params.put("salt", salt);
        String sign = Sha256Utils.generateKey(sys_platform, appsign, params);
        body.setSalt(salt);
        body.setTimestamp(timestamp);
        body.setAppsign(sys_platform);
        body.setSign(sign);

    }
}

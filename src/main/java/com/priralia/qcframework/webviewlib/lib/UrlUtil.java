package com.priralia.qcframework.webviewlib.lib;

import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlUtil {

    /**
     * 按keys顺序返回url中对应查询参数的值，未找到的为null
     */
    public static String[] getParam(String url,String[] keys){
        // Returns null for empty input. Otherwise the array has one slot per key, left null where
        // the key is absent.
        if(url == null || url.length() == 0 || keys == null ||keys.length == 0)
            return null;

        String[] result = new String[keys.length];

        URLBean bean = toUrlBean(url);
        if(bean == null) return result;
        List<URLBean.Param> params = bean.getQuerys();
        if(params == null || params.size()<=0) return result;

        for(URLBean.Param param:params){
            for(int i = 0;i<keys.length;i++){
                // If a key occurs more than once in the query, the last occurrence wins; for
                // example, a=1&a=2 gives "2".
                if(keys[i].equals(param.getKey())){
                    result[i] = param.getValue();
                }
            }
        }
        return result;
    }

    public static String encode(String str){
        try {
            return URLEncoder.encode(str,"utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String decode(String str){
        try {
            return URLDecoder.decode(str,"utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String urlParamEncode(String param){
        if(null == param || param.length() == 0) return "";
        // Uses the one-argument URLEncoder.encode, which takes the platform default charset. Null
        // or empty input gives an empty string.
        return URLEncoder.encode(param);
    }

    public static URLBean toUrlBean(String urlString){
        try{
            URLBean result = new URLBean();
            Uri uri = Uri.parse(urlString);
            result.setUrlString(urlString);
            result.setScheme(uri.getScheme());
            result.setHost(uri.getHost());
            result.setPort(uri.getPort());
            // Empty segments from leading, trailing or doubled slashes are dropped, so "/a//b/"
            // gives paths [a, b].
            if(uri.getPath()!=null){
                String pathString = uri.getPath();
                String[] paths = pathString.split("/");
                if(paths != null && paths.length > 0){
                    List<String> strings = new ArrayList<>();
                    for(String str: paths){
                        if(!str.isEmpty()){
                            strings.add(str);
                        }
                    }
                    result.setPaths(strings);
                }
            }

            if(uri.getQuery()!=null){
                // --- URL Params
                String queryString = uri.getEncodedQuery();
                String[] queryStrings = queryString.split("&");
                if(queryStrings != null && queryStrings.length > 0){
                    Map<String,String> queryParams = new HashMap<>();
                    List<URLBean.Param> params = new ArrayList<>();
                    for(String pair: queryStrings){
                        int i = pair.indexOf("=");
                        // Pairs without =, such as "flag", are skipped entirely.
                        if(i<0){
                            continue;
                        }
                        URLBean.Param param = new URLBean.Param();
                        String key = pair.substring(0,i);
                        String v = pair.substring(i+1);

                        // URLDecoder also turns + into a space.
                        v = URLDecoder.decode    (v);

                        param.setKey(key);
                        param.setValue(v);
                        params.add(param);
                        // queryParams keeps the last value per key, while querys keeps every pair
                        // in order.
                        queryParams.put(key,v);

                    }
                    result.setQueryMap(queryParams);
                    result.setQuerys(params);

                }
            }

            return result;

        }catch (Exception e){
            e.printStackTrace();
            Log.e("TAG", "com.priralia.qcframework.webviewlib.lib.UrlUtil : URLBean解析失败");
            return null;
        }


    }

    public static SMSsBean toSMSsBean(String url){
        try{
            if(url.length()<5){
                return null;
            }
            if(!url.startsWith("sms:")){
                return  null;
            }
            String  l = url.substring(4,url.length());
            if(!l.startsWith("//")){
                return null;
            }
            l = l.substring(2,l.length());

            // Rejects a missing &, an & at the start (no numbers) or an & as the last character
            // (no body).
            if(l.indexOf("&") < 1 || l.indexOf("&")+1 == l.length()){
                return null;
            }

            int f = l.indexOf("&");

            String body = l.substring(f+1,l.length());
            String[] pricipants = l.substring(0,f).split(",");

            ArrayList<String> numbers = new ArrayList<>();

            for(String str:pricipants){
                // Each comma-separated entry must be all digits, so an empty middle entry, as in
                // "1,,2", rejects the whole URL.
                if(!str.matches("^\\d+$")){
                    return null;
                }
                numbers.add(str);
            }
            if(numbers.size()<1){
                return null;
            }

            // The body must be non-empty and is kept raw, without URL decoding. Any later &
            // characters stay part of the body text.
            if(!body.startsWith("body=") || body.length()<6){
                return null;
            }
            SMSsBean smSsBean = new SMSsBean();
            smSsBean.setBody(body.substring(5,body.length()));
            smSsBean.setPhones(numbers);
            return smSsBean;

        }catch (Exception e){
            e.printStackTrace();
            Log.e("TAG", "com.priralia.qcframework.webviewlib.lib.UrlUtil : SMSsBean解析失败");
            return null;
        }
    }
}

/*
 * Reflection and fastjson helpers. getMyParams walks a RequestBean's class chain and, through
 * getField and captureName, turns each String, int or List field that has a public getter into a
 * parameter entry, which SignUtils then uses as signing input. The JSON helpers wrap fastjson and
 * return fallback values instead of throwing.
 */
package com.priralia.qcframework.nohttp.utils;

import com.priralia.qcframework.nohttp.http.bean.RequestBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HttpUtil {

    /**
     * 得到参数
     */
    public static HashMap<String, Object> getMyParams(RequestBean requestBean) {
        HashMap<String, Object> list = new HashMap<String, Object>();
        Class clazz = requestBean.getClass();
        // Walks from the runtime class up to, but not including, Object, so inherited RequestBean
        // fields such as timestamp and sign are included.
        while (clazz != Object.class) {
            Field[] field = clazz.getDeclaredFields();
            if (field == null || field.length == 0) {
                clazz = clazz.getSuperclass();
                continue;
            }
            for (int i = 0; i < field.length; i++) {
                try {
                    // A failure on one field is swallowed so the remaining fields are still
                    // collected.
                    getField(list, field[i], requestBean);
                } catch (Exception e) {
                }
            }
            clazz = clazz.getSuperclass();
        }
        return list;
    }

    // 首字母大写
    public static String captureName(String name) {
        // Example: timestamp becomes Timestamp, giving the getter name getTimestamp; the name must
        // not be empty.
        name = name.substring(0, 1).toUpperCase() + name.substring(1);
        return name;
    }

    // 把字段的值放到参数里面
    public static void getField(HashMap<String, Object> params, Field field, RequestBean bean)
            throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        String fieldName = field.getName();
        // The generic type text picks the branch: a String field gives class java.lang.String, an
        // int gives int, and a List<Foo> gives java.util.List<Foo>; other types, such as Integer
        // or boolean, add nothing.
        String type = field.getGenericType().toString();
        if ("class java.lang.String".equals(type)) {
            try {
                Class clazz = Class.forName(bean.beanClassName());
                // getMethod finds only public methods, inherited ones included, on the bean's
                // runtime class; a field with no matching getter throws here and is left out.
                Method m = clazz.cast(bean).getClass().getMethod("get" + captureName(fieldName));
                String value = (String) m.invoke(bean);
                if (value != null) {
                    params.put(fieldName, value);
                }
            } catch (Exception e) {
            }
        } else if (type.equals("int")) {
            try {
                Class clazz = Class.forName(bean.beanClassName());
                Method m = clazz.cast(bean).getClass().getMethod("get" + captureName(fieldName));
                // The int is stored as text, so a value of 5 is put as "5".
                params.put(fieldName, "" + m.invoke(bean));
            } catch (Exception e) {
            }
        } else if (type.contains("java.util.List")) {
            try {
                Class clazz = Class.forName(bean.beanClassName());
                Method m = clazz.cast(bean).getClass().getMethod("get" + captureName(fieldName));
                List list = (List) m.invoke(bean);
                if (list != null) {
                    // A list is stored as its fastjson JSON text, and a null list is left out.
                    params.put(fieldName, JSON.toJSONString(list));
                }
            } catch (Exception e) {
            }
        }
    }

    //==========================json解析=========================================================================================================================
    //Object转json
    public static String toJsonString(Object object) {
        String result = "";
        try {
            result = JSONObject.toJSONString(object);
        } catch (Exception e) {
        }
        // Returns an empty string if serialization throws.
        return result;
    }

    //json转Object
    public static <T> T toObject(String json, Class<T> clazz) {
        T result = null;
        try {
            result = JSONObject.parseObject(json, clazz);
        } catch (Exception e) {
        }
        return result;
    }

    //json转List<Object>
    public static <T> List<T> toList(String json, Class<T> clazz) {
        try {
            // If parsing throws an Exception an empty list is returned; any other Throwable gives
            // null.
            List<T> c = JSONArray.parseArray(json, clazz);
            return c;
        } catch (Exception e) {
            return new ArrayList<T>();
        } catch (Throwable e) {
            return null;
        }
    }

    //Object转JSONObject
    public static JSONObject toJSONObject(Object object) {
        try {
            // Round-trips through JSON text to get a JSONObject; an Exception gives an empty
            // JSONObject and any other Throwable gives null.
            JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(object));
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        } catch (Throwable e) {
            return null;
        }
    }
}

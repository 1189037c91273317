/*
 * Records the scheme and callback passed to initQCActivityMap. It then builds a map from tag
 * strings to activity classes by loading each activity declared for the app and reading its
 * QCActivityTAG annotation. The map and callback are static, so initQCActivityMap must run before
 * getActivityTagMap is used; until then the map is null.
 */
package com.priralia.qcframework.webviewlib.lib;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/**
 * SCHEME工具类
 */
public class QCActionUtil {

    public static final String QCACTION_SCHEME = "QCACTION_SCHEME";
    private static String SCHEME = "";
    private static Map<String, Class> activityTagMap;
    public static QCActionInterface qcActionInterface;

    /**
     * 框架对外使用方法
     *
     * @param context   上下文
     * @param scheme    接收标识
     * @param qcActionInterface 接口实现类
     */
    public static void initQCActivityMap(Context context, String scheme, QCActionInterface qcActionInterface) {
        SCHEME = scheme;
        QCActionUtil.qcActionInterface = qcActionInterface;
        // 初始化Activity-Tag映射类
        activityTagMap = new HashMap<>();
        try {
            // 通过包名获取所有Activity
            String packageName = context.getPackageName();
            // GET_ACTIVITIES fills activities with the declared activity entries. A lookup failure
            // is only printed, leaving the map empty.
            PackageInfo activities = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos = activities.activities;
            // 解析Activity内容
            for (ActivityInfo activityInfo : activityInfos) {
                parseTypeAnnotation(activityInfo.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getScheme(){
        return SCHEME==null?"":SCHEME;
    }

    /**
     * 根据包名获取实例，读取注解内容
     *
     * @param clsName
     */
    private static void parseTypeAnnotation(String clsName) {
        Class<?> clazz;
        try {
            clazz = Class.forName(clsName);
            Annotation[] annotations = clazz.getAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof QCActivityTAG) {
                    QCActivityTAG typeAnnotation = (QCActivityTAG) annotation;
                    for (String value : typeAnnotation.value()) {
                        // A class may list several tags. A tag used by two activities keeps
                        // whichever class is parsed last.
                        activityTagMap.put(value, clazz);
                    }

                }
            }
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded is skipped, and the scan continues with the next
            // activity.
            e.printStackTrace();
        }
    }

    public static Map<String,Class> getActivityTagMap(){
        return activityTagMap;
    }
}

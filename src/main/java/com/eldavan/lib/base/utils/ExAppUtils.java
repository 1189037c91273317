/*
 * Gives static access to the application Context taken from ExApplication.getInstance(), and
 * builds on it helpers for the package manager, resources, manifest meta-data, version info, app
 * state and the soft keyboard, plus helpers that start activities to dial, email, text, open URLs
 * or files, and install, uninstall or launch apps. The context-based helpers depend on
 * ExApplication having been created before the first call. Many lookups catch package-manager
 * failures, print them and return a fallback ("" for strings, -1 for meta-data ints, "1.0.0" or 0
 * for versions) instead of throwing. uninstallApp and launchApp are instance methods, so they need
 * an ExAppUtils object.
 */
package com.eldavan.lib.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldavan.lib.base.ExApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 提供与 Application 相关的工具方法
 */
public class ExAppUtils {

    /**
     * Each helper built on getContext() reaches the app through this singleton.
     */
    public static Application getApplication() {
        return ExApplication.getInstance();
    }

    public static Context getContext() {
        return getApplication().getApplicationContext();
    }

    public static PackageManager getPackageManager2() {
        return getContext().getPackageManager();
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static String getPackageName2() {

        try {
            // If the singleton is null, getContext() throws NullPointerException inside this try,
            // and the caller gets "" instead.
            return ExUtils.nullToEmpty(getContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    public static Resources getResources2() {
        return getContext().getResources();
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return getContext().getResources().getDisplayMetrics();
    }

    public static String getString3(@StringRes int id) {
        return getResources2().getString(id);
    }

    public static String getString2(@StringRes int id, Object... args) {
        return getResources2().getString(id, args);
    }

    public static int getColor2(@ColorRes int id) {
        return getResources2().getColor(id);
    }

    /**
     * 获取应用签名
     *
     * @return string
     */
    public static String getAppSignature() {

        try {
            // GET_SIGNATURES fills the signatures array; each certificate's hex chars are appended
            // with no separator, so two certificates give one joined string. Only
            // NameNotFoundException is caught here.
            Signature[] sigs = getPackageManager2()
                    .getPackageInfo(getPackageName2(), PackageManager.GET_SIGNATURES).signatures;

            StringBuilder builder = new StringBuilder();

            for (Signature sig : sigs) {
                builder.append(sig.toCharsString());
            }

            return builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取 AndroidManifest 中 application 的节点中自定义 String 类型配置数据
     */
    public static String getMetaDataString(String key) {

        // A null or empty key returns "" without querying the package manager.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        try {
            ApplicationInfo appInfo = getPackageManager2().
                    getApplicationInfo(getPackageName2(), PackageManager.GET_META_DATA);

            // metaData is null when the manifest declares no meta-data entries, hence the chained
            // null checks.
            Bundle bundle = appInfo != null ? appInfo.metaData : null;

            // An absent key, or a value that is not a String, makes getString return null, which
            // becomes "".
            return ExUtils.nullToEmpty(bundle != null ? bundle.getString(key) : null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取 AndroidManifest 中 application 的节点中自定义 Int 类型配置数据
     */
    public static int getMetaDataInt(String key) {

        // -1 marks an empty key, a missing bundle or a caught exception.
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        try {
            ApplicationInfo appInfo = getPackageManager2().
                    getApplicationInfo(getPackageName2(), PackageManager.GET_META_DATA);

            Bundle bundle = appInfo != null ? appInfo.metaData : null;

            // A key missing from a present bundle gives Bundle.getInt's default of 0, not -1, so
            // callers cannot tell it apart from a stored 0.
            return bundle != null ? bundle.getInt(key) : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * @return 是否运行在主线程
     */
    public static boolean isMainThread() {
        // True only when the calling thread is the one that owns the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static String getVersionName() {
        try {
            // The "1.0.0" fallback is used only when the package lookup throws
            // NameNotFoundException.
            return getPackageManager2().getPackageInfo(getPackageName2(), PackageManager.GET_CONFIGURATIONS)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    public static int getVersionCode() {
        try {
            return getPackageManager2().getPackageInfo(getPackageName2(), PackageManager.GET_CONFIGURATIONS)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断应用是否处于后台
     */
    public static boolean isAppInBackground() {

        ActivityManager activityManager =
                (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Without an ActivityManager the app is treated as being in the background.
        if (activityManager == null) {
            return true;
        }

        String pkgName = getContext().getPackageName();
        boolean isInBackground = true;

        // Above KITKAT_WATCH, meaning API 21 and later, getRunningTasks is restricted, so
        // foreground state is read from the running process list instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {

            List<ActivityManager.RunningAppProcessInfo> processes =
                    activityManager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The app counts as foreground if any process at IMPORTANCE_FOREGROUND lists this
                // package in pkgList. The loop keeps scanning after a match, but the flag only
                // ever moves from true to false.
                if (process.importance == ActivityManager.RunningAppProcessInfo.
                        IMPORTANCE_FOREGROUND) {

                    for (String name : process.pkgList) {
                        if (name.equals(pkgName)) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // On older APIs only the top activity of the single most recent task is compared with
            // this package.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(pkgName)) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    public static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 显示键盘
     */
    public static void showSoftInput(View view) {

        InputMethodManager imm = getInputMethodManager();

        if (imm != null) {
            // Flags 0 requests neither SHOW_IMPLICIT nor SHOW_FORCED behaviour.
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 切换键盘显示与否状态
     */
    public static void toggleSoftInput() {

        InputMethodManager imm = getInputMethodManager();

        if (imm != null) {
            // HIDE_NOT_ALWAYS means a keyboard that was shown with SHOW_FORCED is not hidden by
            // the toggle.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param activity activity
     */
    public static void hideSoftInput(Activity activity) {

        // android.R.id.content is the activity's content root, whose window token identifies the
        // window whose keyboard gets hidden.
        View view = activity.findViewById(android.R.id.content);

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view view
     */
    public static void hideSoftInputFromView(View view) {

        if (view != null) {
            InputMethodManager imm = getInputMethodManager();
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * 拨打电话
     *
     * @param activity    activity
     * @param phoneNumber 电话号码
     */
    public static void callPhone(Activity activity, String phoneNumber) {

        if (activity == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        try {

            // ACTION_DIAL only pre-fills the dialer, for example "tel:123", and does not place the
            // call. resolveActivity returns null when no app handles it, so nothing is started
            // rather than an ActivityNotFoundException being thrown.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));

            if (callIntent.resolveActivity(getPackageManager2()) != null) {
                activity.startActivity(callIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送 email
     *
     * @param activity   activity
     * @param emailArray 邮件地址
     * @param title      标题
     */
    public static void sendEmail(Activity activity, String[] emailArray, String title) {

        if (activity == null || ExUtils.isEmpty(emailArray)) {
            return;
        }

        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, emailArray);
            // The chooser shows title as its heading and lets the user pick a sending app; any
            // failure is caught and printed.
            emailIntent.setType("plain/text");
            activity.startActivity(Intent.createChooser(emailIntent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送短信
     *
     * @param activity 界面
     * @param phone    电话号码
     * @param msg      短信内容
     */
    public static void sendSms(Activity activity, String phone, String msg) {

        if (activity == null || ExUtils.isEmpty(phone)) {
            return;
        }

        try {
            // The smsto: scheme targets messaging apps. The body is attached under "sms_body" only
            // after a handler has been found.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));

            if (intent.resolveActivity(getPackageManager2()) != null) {
                intent.putExtra("sms_body", msg);
                activity.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开网址
     *
     * @param activity activity
     * @param url      url
     */
    public static void openUrl(Activity activity, String url) {

        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        // Nothing here catches ActivityNotFoundException, so a URL that no installed app handles
        // throws to the caller.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * 用第三方应用打开excel文件
     */
    public static void openExcel(Activity activity, String path) {
        // These wrappers only fix the MIME type passed on to openFile.
        openFile(activity, path, "application/vnd.ms-excel");
    }

    /**
     * 用第三方应用打开ppt文件
     */
    public static void openPowerPoint(Activity activity, String path) {
        openFile(activity, path, "application/vnd.ms-powerpoint");
    }

    /**
     * 用第三方打开Word类型文件
     *
     * @param activity activity
     * @param path     path
     */
    public static void openWord(Activity activity, String path) {
        openFile(activity, path, "application/msword");
    }

    /**
     * 用第三方打开文件
     *
     * @param activity activity
     * @param path     path
     */
    public static void openFile(Activity activity, String path, String type) {

        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }

        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //设置intent的data和Type属性。
            intent.setDataAndType(Uri.fromFile(file), type);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
        安装应用
     */
    public static boolean installApk(Activity activity, String filePath) {

        if (activity == null || TextUtils.isEmpty(filePath)) {
            return false;
        }

        // A value of 0, which is also the default when the setting is absent, shows a toast, opens
        // the application settings screen and returns false without installing.
        if (Settings.Secure.getInt(activity.getContentResolver(),
                Settings.Global.INSTALL_NON_MARKET_APPS, 0) == 0) {

            ExToastUtils.show("请选中\"允许安装非电子市场的应用程序\"选项再试!");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return false;
        }

        String path = filePath;

        // A path containing "//sdcard" goes to the installer unchanged. Any other path is first
        // copied into the app's files directory under "sharetemp_" plus the current milliseconds.
        if (!path.contains("//sdcard")) {
            String fileName = "sharetemp_" + System.currentTimeMillis();
            // 代表 app 私有目录，无需 Read / Write Permission 申请
            FileInputStream is;
            FileOutputStream os;
            try {
                is = new FileInputStream(filePath);
                os = activity.openFileOutput(fileName, Context.MODE_PRIVATE);

                // path is pointed at the copy before the bytes are written, so the install Intent
                // below uses the copy and not the source file.
                path = activity.getFilesDir() + "/" + fileName;
                byte[] buffer = new byte[1024];
                int count;
                // Copies in 1 KB chunks until read returns -1 at end of file.
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                os.flush();
                // The copy is flushed and both streams are closed before the read permission is
                // widened on the line below.
                ExFileUtils.closeQuietly(new Closeable[]{is, os});
                // The installer runs as another user, so the copy is made readable to it.
                new File(path).setReadable(true, false);
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException while copying aborts the install and returns false.
                return false;
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);
        return true;
    }

    /**
     * 卸载应用
     *
     * @param packageName packageName
     * @param requestCode requestCode
     */
    public void uninstallApp(Activity activity, String packageName, int requestCode) {

        if (activity == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        // ACTION_DELETE on a "package:" URI asks the system to uninstall that package. The outcome
        // comes back to the activity's onActivityResult under requestCode.
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动应用
     *
     * @param packageName packageName
     */
    public boolean launchApp(Activity activity, String packageName, Bundle bundle) {

        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch below turns that into false.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);

            // getLaunchIntentForPackage returns null when the package has no launcher activity.
            if (intent == null) return false;

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (bundle != null) {
                // The caller's extras are merged into the launch Intent.
                intent.putExtras(bundle);
            }

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Launches the package with no extra Bundle.
     */
    public boolean launchApp(Activity activity, String packageName) {
        return launchApp(activity, packageName, null);
    }

}

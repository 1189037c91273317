/*
 * Uncaught-exception handler that writes a crash report to a timestamped text file under
 * ExAppConfig.CRASH_PATH, logs the stack trace and then kills the app's own process. Before each
 * write, files past a seven-day age are pruned from the folder, and the whole folder is wiped when
 * it exceeds 10 MB.
 */
package com.eldavan.lib.base.application;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.eldavan.lib.base.ExAppConfig;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExFileUtils;
import com.eldavan.lib.base.utils.ExLogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常处理
 */
@SuppressLint("DefaultLocale")
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The report is written and logged before killProcess, since nothing after that call runs;
        // no other handler is called from here.
        writeCrashLog(t,e);
        ExLogUtils.e(Log.getStackTraceString(e));
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 写日志
     *
     * @param t thread
     * @param e 异常
     */
    @SuppressLint("DefaultLocale")
    private File writeCrashLog(Thread t, Throwable e) {
        File baseFolder = new File(ExAppConfig.CRASH_PATH);
        if (baseFolder.exists()) {
            //保留七天，超过10M全部删除
            int _week = 86400000 * 7;
            // 86400000 ms is one day, so 604800000 is passed as the age limit, which still fits in
            // an int.
            ExFileUtils.deleteExpiredFiles(baseFolder, _week);
            long _size = 1024 * 1024 * 10;
            // The limit is 10485760 bytes; when it is exceeded, the whole folder, including files
            // that are only a day old, is removed and then recreated by mkdirs below.
            if (ExFileUtils.getDirectorySize(baseFolder) > _size) {
                ExFileUtils.deleteFileOrDirectory(baseFolder);
            }
        }
        baseFolder.mkdirs();

        // File names have one-second resolution; a second crash in the same second reuses the
        // name, and the append-mode FileWriter adds to that file instead of overwriting it.
        File errLog = new File(baseFolder.getAbsolutePath() + File.separator + createLogFileName());

        PrintWriter writer = null;

        try {
            writer = new PrintWriter(new FileWriter(errLog, true));

            PackageInfo packageInfo = ExAppUtils.getPackageManager2().getPackageInfo(ExAppUtils.getPackageName2(), 0);

            // Heap Size is maxMemory in whole megabytes by integer division, e.g. 268435456 bytes
            // gives 256.
            writer.print(String.format(
                    "%s\r\n\r\nThread: %d\r\n\r\nMessage: %s\r\n\r\n" +
                            "Manufacturer: %s\r\nModel: %s\r\nProduct: %s\r\n\r\n" +
                            "Android Version: %s\r\nAPI Level: %d\r\nHeap Size: %sMB\r\n\r\n" +
                            "Version Code: %s\r\nVersion Name: %s\r\n\r\nStack Trace:\r\n\r\n" +
                            "%s",
                    new Date(),
                    t.getId(),
                    e.getMessage(),
                    Build.MANUFACTURER,
                    Build.MODEL,
                    Build.PRODUCT,
                    Build.VERSION.RELEASE,
                    Build.VERSION.SDK_INT,
                    Runtime.getRuntime().maxMemory() / 1024 / 1024,
                    packageInfo.versionCode,
                    packageInfo.versionName,
                    Log.getStackTraceString(e)
            ));

            writer.print("\n\n");
            writer.print("---------------------------------------------------------------------------");
            writer.print("\n\n");

            // uncaughtException ignores this return value; null means an exception was caught here
            // and only printed.
            return errLog;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // This runs on success and on failure; writer is still null here if opening the file
            // threw.
            ExFileUtils.closeQuietly(writer);
        }

        return null;
    }

    @SuppressLint("SimpleDateFormat")
    private String createLogFileName() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String timestamp = formatter.format(new Date());
        return timestamp + ".txt";
    }
}

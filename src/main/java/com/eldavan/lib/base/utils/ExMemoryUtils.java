package com.eldavan.lib.base.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

/**
 * Description:内存相关工具类
 */
public class ExMemoryUtils {
    private final static String TAG = ExMemoryUtils.class.getSimpleName();

    private ExMemoryUtils() {
        throw new UnsupportedOperationException("You shouldn't instantiate this!");
    }


    /**
     * A Linux kernel file; its text layout is defined by the kernel, not by this class.
     */
    private static final String MEMINFO_PATH = "/proc/meminfo";

    /**
     * read stream from meminfo path which is system file and return string
     *
     * @return meminfo 内容
     */
    public static String readMemInfo() {
        return ExFileUtils.readFileContent(MEMINFO_PATH);
    }

    /**
     * @return 内存信息
     * @descrive 静态方法获取 ActivityManager， 并获取内存信息
     */
    public static MemoryInfo getMemoryInfo() {
        // Needs ExAppUtils' context. Each call fills a new MemoryInfo snapshot.
        ActivityManager am = (ActivityManager) ExAppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mMemoryInfo = new MemoryInfo();
        am.getMemoryInfo(mMemoryInfo);
        return mMemoryInfo;
    }

    public static MemoryInfo logMemoryInfo() {
        MemoryInfo mMemoryInfo = getMemoryInfo();
        StringBuilder sb = new StringBuilder();
        sb.append("_______  Memory :   ");
        // MemoryInfo.totalMem only exists from API 16 (JELLY_BEAN), so it is logged only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            /*单位为byte*/
            sb.append("\ntotalMem        :").append(mMemoryInfo.totalMem);
        }
        sb.append("\navailMem        :").append(mMemoryInfo.availMem);
        //If the system is running in a low memory state.
        sb.append("\nlowMemory       :").append(mMemoryInfo.lowMemory);
        //The available memory on the system and the low memory threshold to generate memory warning notification.
        sb.append("\nthreshold       :").append(mMemoryInfo.threshold);

        ExLogUtils.e(TAG, sb.toString());
        return mMemoryInfo;
    }

    /**
     * @return 格式化后的剩余内存
     * @descrive 获得剩余内存
     */
    public static String getAvailMemSize() {
        ActivityManager am = (ActivityManager) ExAppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mMemoryInfo = new MemoryInfo();
        am.getMemoryInfo(mMemoryInfo);
        // Turns the byte count into a readable size with units.
        String availMemSize = Formatter.formatFileSize(ExAppUtils.getContext(), mMemoryInfo.availMem);
        return availMemSize;
    }
}

package com.priralia.qnjsdk.ui.base;

import com.priralia.qnjsdk.ui.base.activity.QnjsdkBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 打开的页面栈。
 */
public class ActivityManager {
    private static final ActivityManager MANAGER = new ActivityManager();
    private final List<QnjsdkBaseActivity> activities = new ArrayList<>();

    public static ActivityManager getManager() {
        return MANAGER;
    }

    public void addActivity(QnjsdkBaseActivity activity) {
        activities.add(activity);
    }

    /**
     * 页面销毁时移出栈（未结束的顺带结束）。
     */
    public void finishActivity(QnjsdkBaseActivity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public QnjsdkBaseActivity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 关闭 SDK 的全部页面，回到 App。
     */
    public void exitApp() {
        for (QnjsdkBaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}

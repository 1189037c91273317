package com.eldavan.mmmy.common.loading;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.planet.walletx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面的加载框，每个 Activity 至多一个。show(页面[, 文字资源（0 为默认）[, 可否取消]])；
 * hide(页面, all)：all 为 true 时关掉所有页面的加载框。方法名：show、hide。
 */
public class Loading {
    private static final Loading INSTANCE = new Loading();
    private final Map<Activity, ProgressDialog> dialogs = new HashMap<>();

    public static Loading getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        show(activity, 0, true);
    }

    public void show(Activity activity, int messageRes) {
        show(activity, messageRes, true);
    }

    public void show(Fragment fragment, int messageRes) {
        if (fragment.getActivity() != null) {
            show(fragment.getActivity(), messageRes, true);
        }
    }

    public void show(Activity activity, int messageRes, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialogs.put(activity, dialog);
        }
        dialog.setMessage(activity.getString(messageRes == 0 ? R.string.loading : messageRes));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide(Fragment fragment, boolean all) {
        hide(fragment.getActivity(), all);
    }

    public void hide(Activity activity, boolean all) {
        for (Activity owner : new ArrayList<>(dialogs.keySet())) {
            if (all || owner == activity) {
                ProgressDialog dialog = dialogs.remove(owner);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}

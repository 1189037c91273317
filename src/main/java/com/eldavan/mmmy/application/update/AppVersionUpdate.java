/*
 * Asks the server for version data and shows the update dialog when one is needed. checkUpdate
 * registers this object as an Observer on a new AppUpdateModel and sends the request. update takes
 * the result, picks the entry for this app type, compares versions, chooses the dialog type and
 * then unregisters. A manual check also shows a "latest" dialog; an automatic check shows nothing
 * unless the server version is newer.
 */
package com.eldavan.mmmy.application.update;

import android.app.Activity;
import android.text.TextUtils;

import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.bean.AppUpdateInfo;
import com.eldavan.mmmy.application.model.AppUpdateModel;
import com.eldavan.mmmy.request.BaseModel;

import java.util.Observable;
import java.util.Observer;

public class AppVersionUpdate implements Observer {
    private Activity activity;
    private AppUpdateModel updateModel;       // 升级网络接口
    private boolean manualCheck;           // 手动检查

    public AppVersionUpdate(Activity activity, boolean manualCheck) {
        this.activity = activity;
        this.manualCheck = manualCheck;
    }

    /**
     * 检查版本升级
     */
    public void checkUpdate() {
        updateModel = new AppUpdateModel();
        // The observer is added before request so that the result notification reaches update.
        updateModel.addObserver(this);
        updateModel.request();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from any other Observable are ignored.
        if (updateModel == o) {
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            boolean needUpdate = false;
            AppUpdateInfo.VersionItem item = null;
            if (updateInfo.success) {
                if (updateInfo.data != null) {
                    AppUpdateInfo info = (AppUpdateInfo) updateInfo.data;
                    if (!ExUtils.isEmpty(info.voList)) {
                        // Only the first entry whose type equals the current app type is used.
                        // With no match, item stays null and needUpdate stays false.
                        for (AppUpdateInfo.VersionItem version : info.voList) {
                            if (TextUtils.equals(AppAdminUser.getInstance().getAppType(), version.type)) {
                                item = version;
                                needUpdate = isNewerVersion(item.version);
                                break;
                            }
                        }
                    }
                }
            }
            if (manualCheck) {
                int type = UpdateDialogHelper.TYPE_LATEST;
                if (needUpdate) {
                    type = item.isForce() ? UpdateDialogHelper.TYPE_FORCE : UpdateDialogHelper.TYPE_NORMAL;
                }
                // When no entry matched, even a manual check shows no dialog.
                if (item != null) {
                    new UpdateDialogHelper(activity, item, type).show();
                }
            } else {
                if (needUpdate) {
                    int type = item.isForce() ? UpdateDialogHelper.TYPE_FORCE : UpdateDialogHelper.TYPE_NORMAL;
                    new UpdateDialogHelper(activity, item, type).show();
                }
            }
            // After the first handled result this model no longer notifies this object.
            updateModel.deleteObserver(this);
        }
    }

    /**
     * 比较版本大小
     *
     * @param latestVersion 服务端返回的版本号
     */
    public static boolean isNewerVersion(String latestVersion) {
        String currVersion = ExAppUtils.getVersionName();
        int currentCode = parseVersionCode(currVersion);
        int latestCode = parseVersionCode(latestVersion);
        return latestCode > currentCode;
    }

    public static int parseVersionCode(String ver) {
        try {
            // Packs up to three dot-separated parts into one int, using a factor of 1000 per part.
            // "1.2.3" gives 1002003, "2.0" gives 2000000, and parts past the third are ignored. A
            // null or non-numeric string lands in the catch and yields 0.
            String[] tmp = ver.split("\\.");
            int code = 0;
            for (int i = 0; i < 3; i++) {
                code = code * 1000 + (i < tmp.length ? Integer.parseInt(tmp[i]) : 0);
            }
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}

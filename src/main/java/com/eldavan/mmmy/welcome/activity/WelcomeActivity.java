/*
 * Runs the startup screen: it waits for a version check, then for app configuration, and then
 * chooses between the home screen and the picture guide. loadData starts the version request and a
 * 1000 ms delay. A successful version result sets the admin flag and hands over to the config
 * model, and a successful config result is stored in AppConfig. Navigation happens once the config
 * is loaded and either permission has been granted or the delay has passed, and whichever of these
 * events comes last triggers checkLaunchTarget. A failed load shows the no-network page, and a
 * denied permission shows a toast and exits.
 */
package com.eldavan.mmmy.welcome.activity;

import android.text.TextUtils;

import com.eldavan.lib.base.application.ExHandler;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExSpUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.pay.R;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyPermissionActivity;
import com.eldavan.mmmy.application.update.AppVersionUpdate;
import com.eldavan.mmmy.home.activity.HomeActivity;
import com.eldavan.mmmy.request.BaseModel;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;
import com.eldavan.mmmy.welcome.bean.ShowVersionInfo;
import com.eldavan.mmmy.welcome.model.ConfigureModel;
import com.eldavan.mmmy.welcome.model.VersionModel;

import java.util.List;
import java.util.Observable;

/**
 * description: 欢迎页
 */
public class WelcomeActivity extends XyPermissionActivity {
    private VersionModel versionModel;
    private ConfigureModel configModel;
    /**
     * These three flags join the asynchronous events. Each event handler sets its own flag and
     * retries checkLaunchTarget, which acts only when the other conditions are ready.
     */
    private boolean delayElapsed = false;
    private boolean permissionGranted = false;
    private boolean configLoaded = false;
    /**
     * Sets the flag after 1000 ms and moves on if the config has already arrived; otherwise
     * onConfigLoaded moves on when it does.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            delayElapsed = true;
            if (configLoaded) {
                checkLaunchTarget();
            }
        }
    };

    /**
     * 绑定activity使用的models
     */
    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        versionModel = new VersionModel();
        models.add(versionModel);
        configModel = new ConfigureModel();
        models.add(configModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.hide();
    }

    /**
     * Activity可配置参数
     */
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 初始化activity中的view
     */
    @Override
    protected void initViews() {

    }

    /**
     * activity启动时就应该进行的loading
     */
    @Override
    protected void loadData() {
        ExHandler.postDelayed(delayRunnable, 1000L);
        versionModel.request();
    }

    /**
     * activity 销毁的时候，释放一些控件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps it from calling checkLaunchTarget after the activity
        // is gone.
        ExHandler.removeCallbacks(delayRunnable);
    }

    /**
     * 权限申请相关操作
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        permissionGranted = true;
        if (configLoaded) {
            checkLaunchTarget();
        }
    }

    @Override
    public void onPermissionDenied(String permission) {
        super.onPermissionDenied(permission);
        permissionGranted = false;
        ExToastUtils.show(R.string.ex_permission_deny_tip);
        exitApp();
    }

    /**
     * Model变更通知
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if (versionModel == observable) {
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success && updateInfo.data != null) {
                // A versionType of "0" counts as release, so admin mode is turned on for any other
                // value, including null.
                boolean release = TextUtils.equals(((ShowVersionInfo) updateInfo.data).versionType, "0");
                AppAdminUser.getInstance().setAdmin(!release);
                configModel.useXqdcChannel();
            } else {
                onLoadFailed();
            }
        } else if (configModel == observable) {
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success && updateInfo.data != null) {
                ConfigInfo configInfo = (ConfigInfo) updateInfo.data;
                AppConfig.getInstance().setConfigInfo(configInfo);
                onConfigLoaded();
            } else {
                onLoadFailed();
            }
        }
    }

    private void onConfigLoaded() {
        configLoaded = true;
        checkLaunchTarget();
    }

    /**
     * A failed version or config load shows the no-network page; its retry loads both again.
     */
    private void onLoadFailed() {
        showNoNetwork();
    }

    private void checkLaunchTarget() {
        // When onConfigLoaded calls this with neither flag set, it does nothing, and the later
        // delay or permission grant calls it again.
        if (permissionGranted || delayElapsed) {
            // 判断activity
            boolean hasLaunched = ExSpUtils.getBoolean("app_sp_has_launched");

            String spVersionName = ExSpUtils.getString("APP_SP_VERSION");
            String currentVersionName = ExAppUtils.getVersionName();
            int spVersionCode = AppVersionUpdate.parseVersionCode(spVersionName);
            int currentVersionCode = AppVersionUpdate.parseVersionCode(currentVersionName);
            // A newer build clears the launched flag. With a stored code of 5 and a current code
            // of 6, the guide is shown again and the stored version name is replaced, so the next
            // start goes home.
            if (currentVersionCode > spVersionCode) {
                hasLaunched = false; // 版本更改，需要强制去掉启动标记
            }

            if (hasLaunched) {
                HomeActivity.launch(activity);
            } else {
                ExSpUtils.putString("APP_SP_VERSION", currentVersionName);
                PicGuideActivity.start(activity);
            }
            // Finishing here keeps the welcome screen out of the back stack, whichever target was
            // opened.
            finish();
        }
    }

    /**
     * 设置当前Activity使用的布局资源
     */
    @Override
    protected int getLayoutId() {
        // The layout R is written out in full because the imported R belongs to a library and is
        // used only for the permission-denied toast text.
        return com.planet.walletx.R.layout.activity_welcome;
    }
}

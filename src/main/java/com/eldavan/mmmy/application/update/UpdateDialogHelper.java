/*
 * Builds and shows the version update dialog, downloads the new package and hands it to the system
 * installer. show sets up the buttons by dialog type: TYPE_LATEST offers only a close button,
 * TYPE_NORMAL offers cancel or download, and TYPE_FORCE offers download only. startDownload swaps
 * the buttons for a progress bar, writes the bytes on a background thread and then calls
 * installApk. installApk closes the dialog, opens the install screen and ends the app process. On
 * a failed download the buttons come back so the user can retry.
 */
package com.eldavan.mmmy.application.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExThread;
import com.eldavan.lib.base.definition.OperationTask;
import com.eldavan.lib.base.definition.TaskCallback;
import com.eldavan.lib.base.http.ResponseCallback;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExFileUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.dialog.MaterialDialog;
import com.eldavan.mmmy.application.XyAppConfig;
import com.eldavan.mmmy.application.bean.AppUpdateInfo;
import com.eldavan.mmmy.request.XyRequest;

import java.io.File;

public class UpdateDialogHelper {
    private static final String APK_FILE_NAME = "lawyer_xy_update.apk";

    /**
     * Dialog types passed in by AppVersionUpdate: already on the latest version, optional update,
     * and forced update.
     */
    public static final int TYPE_LATEST = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FORCE = 2;
    private Activity activity;
    private TextView messageView;    // 消息窗
    private View confirmView;        // 确认按钮
    private View forceUpdateView;    // 强制升级按钮
    private View normalUpdateRoot;   // 普通升级布局
    private View cancelView;         // 取消
    private View downloadView;       // 下载升级
    private View downloadRoot;       // 下载布局

    private ProgressBar progressBar; // 进度条

    private View actionView;         // 用于下载失败时显示
    private AppUpdateInfo.VersionItem versionItem;  // 版本信息
    private Dialog dialog;

    /**
     * Highest percentage shown so far. onProgress moves the bar only when a new value is above
     * this one.
     */
    private int lastProgress = 0;
    private int dialogType;

    public UpdateDialogHelper(Activity activity, AppUpdateInfo.VersionItem versionItem, int dialogType) {
        this.activity = activity;
        this.versionItem = versionItem;
        this.dialogType = dialogType;
    }

    public void show() {
        // Without version details nothing is built. The download code can therefore rely on
        // versionItem once the dialog exists.
        if (versionItem == null) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_version_update, null);

        messageView = view.findViewById(R.id.tv_message);
        confirmView = view.findViewById(R.id.tv_confirm);
        forceUpdateView = view.findViewById(R.id.tv_force_update);
        normalUpdateRoot = view.findViewById(R.id.ll_normal_update_root);
        cancelView = view.findViewById(R.id.tv_cancel);
        downloadView = view.findViewById(R.id.tv_download_update);
        downloadRoot = view.findViewById(R.id.ll_download_root);
        progressBar = view.findViewById(R.id.download_progress_bar);

        switch (dialogType) {
            case TYPE_LATEST:
                messageView.setText(activity.getResources().getString(R.string.app_update_newest, ExAppUtils.getVersionName()));
                confirmView.setVisibility(View.VISIBLE);
                // actionView records which button area to hide while downloading and to show again
                // after a failure.
                actionView = confirmView;
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dialog is assigned at the end of show, before any click can happen, so
                        // it is set by the time this runs.
                        dialog.dismiss();
                    }
                });

                forceUpdateView.setVisibility(View.GONE);
                normalUpdateRoot.setVisibility(View.GONE);
                break;
            case TYPE_NORMAL:
                messageView.setText(activity.getResources().getString(R.string.app_update_has_new_version, ExAppUtils.getVersionName(), versionItem.version));
                normalUpdateRoot.setVisibility(View.VISIBLE);
                actionView = normalUpdateRoot;
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                downloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownload();
                    }
                });

                confirmView.setVisibility(View.GONE);
                forceUpdateView.setVisibility(View.GONE);
                break;
            case TYPE_FORCE:
                messageView.setText(activity.getResources().getString(R.string.app_update_has_new_version, ExAppUtils.getVersionName(), versionItem.version));
                forceUpdateView.setVisibility(View.VISIBLE);
                // No cancel button is wired for this type and the dialog is built non-cancelable,
                // so starting the download is the only way forward.
                actionView = forceUpdateView;
                forceUpdateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownload();
                    }
                });

                confirmView.setVisibility(View.GONE);
                normalUpdateRoot.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // cancelable(false) means back presses and outside touches do not close the dialog; only
        // the buttons wired above do.
        builder.customView(view, false)
                .hideTitle(true)
                .hideButtons(true)
                .width(270)
                .cancelable(false);

        dialog = builder.build();
        dialog.show();
    }

    /**
     * 启动下载
     */
    private void startDownload() {
        // The package URL comes from the server's version entry. The callbacks below drive the
        // dialog from the start of the download to the install.
        XyRequest.Builder builder = new XyRequest.Builder(versionItem.address);
        builder.setRequestType(0);
        builder.setRetryable(true);
        builder.setCallback(new ResponseCallback() {
            @Override
            public void onStart(int statusCode) {
                // Hiding the buttons stops a second download from being started while one runs.
                // The progress area then starts from zero.
                if (actionView != null) {
                    actionView.setVisibility(View.GONE);
                }
                downloadRoot.setVisibility(View.VISIBLE);
                lastProgress = 0;
                progressBar.setProgress(0);
            }

            @Override
            public void onSuccess(int statusCode, Object data) {
                // A null or empty body is treated as a failure, the same as a network error.
                if (data != null && ((byte[]) data).length > 0) {
                    // The file is written off the calling thread. installApk runs from the task
                    // callback after the write returns.
                    ExThread.getInstance().execute(new OperationTask() {
                        @Override
                        public Object doInBackground() {
                            // A package left by an earlier update would otherwise stay in place.
                            new File(XyAppConfig.downloadDir, APK_FILE_NAME).delete();
                            ExFileUtils.writeBytesIfAbsent((byte[]) data, XyAppConfig.downloadDir, APK_FILE_NAME);
                            return null;
                        }
                    }, new TaskCallback() {
                        @Override
                        public void onResult(Object result) {
                            installApk();
                        }
                    });
                } else {
                    onDownloadFailed();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, String exception) {
                super.onFailure(errorCode, errorMessage, exception);
                onDownloadFailed();
            }

            @Override
            public void onProgress(long currentSize, long totalSize, boolean done) {
                super.onProgress(currentSize, totalSize, done);
                // Percentage from byte counts; for example, 512 of 2048 gives 25. Repeated or
                // lower values are dropped, so the bar only moves forward.
                int progress = (int) (((float) currentSize / (float) totalSize) * 100);
                if (progress <= lastProgress) {
                    return;
                }
                lastProgress = progress;
                progressBar.setProgress(lastProgress);
            }

            @Override
            public void onFinish(int statusCode) {
                super.onFinish(statusCode);
            }
        });

        XyRequest request = builder.build();
        request.downloadFile();
    }

    private void onDownloadFailed() {
        ExToastUtils.show(R.string.download_fail);

        // Shows the buttons hidden in onStart again, so the user can restart the download.
        if (actionView != null) {
            actionView.setVisibility(View.VISIBLE);
        }
        downloadRoot.setVisibility(View.GONE);
    }

    private void installApk() {
        // Same directory and file name that the background task wrote to.
        File file = new File(XyAppConfig.downloadDir + "/" + APK_FILE_NAME);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match a FileProvider registered as the package name plus
            // ".fileprovider".
            Uri data = FileProvider.getUriForFile(activity.getApplicationContext(),
                    activity.getApplicationContext().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(data, activity.getContentResolver().getType(data));
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        activity.startActivity(intent);
        // Ends this app's own process right after launching the installer.
        Process.killProcess(Process.myPid());
    }
}

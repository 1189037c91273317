/*
 * Starts a carrier-data authorization task in the Moxie SDK for the logged-in member and reacts to
 * its callbacks. start fills an MxParam from the AppAdminUser singleton (member id, phone) and
 * from the given UserInfo (real name, id number), then launches the SDK in foreground mode with an
 * anonymous MoxieCallBack. The callback logs each status change and result as JSON and shows
 * toasts for result codes. When the SDK reports background run mode, it moves the caller's task to
 * the front unless the SDK's MainActivity is already on top. clear2 releases the SDK state and is
 * not called by start.
 */
package com.eldavan.mmmy.center.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.moxie.client.MainActivity;
import com.moxie.client.exception.MoxieException;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.manager.MoxieSDKRunMode;
import com.moxie.client.model.MxParam;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExLogUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.center.bean.UserInfo;

import java.util.List;

// 运营商授权
public class OperatorAuthManager {
    /**
     * API key set on every MxParam that start builds.
     */
    public static final String apiKey = "YOUR_MOXIE_API_KEY";

    /**
     * The callback keeps a reference to activity for toasts and for bringing the task forward, so
     * the activity must stay usable while the SDK task runs. userInfo must be non-null because its
     * fields are read directly.
     */
    public static void start(final Activity activity, UserInfo userInfo) {
        MxParam mxParam = new MxParam();
        mxParam.setUserId(AppAdminUser.getInstance().getMemberId());
        mxParam.setApiKey(apiKey);
        mxParam.setTaskType("carrier");
        mxParam.setPhone(AppAdminUser.getInstance().getPhone());
        mxParam.setName(userInfo.trueName);
        mxParam.setIdcard(userInfo.idNo);
        MoxieSDK.getInstance()
                .startInMode(activity, MoxieSDKRunMode.MoxieSDKRunModeForeground, mxParam, new MoxieCallBack() {
                    @Override
                    public void onStatusChange(MoxieContext context, MoxieCallBackData data) {
                        super.onStatusChange(context, data);
                        ExLogUtils.e("onStatusChange=" + ExConvertUtils.objectToJson(data));
                        // In background run mode, a waitCode while the SDK is not in the
                        // foreground leads to the SDK page being brought up with show(). When
                        // there is no waitCode, the app's own task is returned to the front
                        // instead.
                        if (MoxieSDK.getInstance()
                                .getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground && !MoxieSDK.getInstance()
                                .isForeground() && data.getWaitCode() != null) {
                            Toast.makeText(activity, "需要显示SDK", android.widget.Toast.LENGTH_SHORT)
                                    .show();
                            MoxieSDK.getInstance().show();

                        } else if (MoxieSDK
                                .getInstance()
                                .getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground && data.getWaitCode() == null) {
                            bringToFront(activity);
                        }
                    }

                    @Override
                    public void onError(MoxieContext context, MoxieException exception) {
                        super.onError(context, exception);
                        ExLogUtils.e("onError=" + exception.getMessage());
                        ExToastUtils.show(exception.getMessage());
                    }

                    @Override
                    public boolean callback(MoxieContext context, MoxieCallBackData data) {
                        ExLogUtils.e("callback=" + ExConvertUtils.objectToJson(data));
                        // In background run mode, every final callback first returns the app to
                        // the front, before any result toast.
                        if (MoxieSDK.getInstance()
                                .getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground) {
                            bringToFront(activity);
                        }
                        // Code 1 is success. Codes 0, -2, -3 and -4 are failures with different
                        // toasts, and -4 includes the SDK's message. Code 2 means the task is
                        // still in progress. Any other code just returns false.
                        switch (data.getCode()) {
                            case 0:
                                Toast.makeText(activity, "导入失败", android.widget.Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            case 2:
                                // Code 2 only logs. Its messages state that after the SDK exits no
                                // further status arrives through this callback and the final state
                                // comes from the server side.
                                if (data.isLoginDone()) {
                                    Log.d("moxie",
                                            "任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                } else {
                                    Log.d("moxie",
                                            "任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                }
                                break;
                            case 1:
                                Toast.makeText(activity, "导入成功", android.widget.Toast.LENGTH_SHORT)
                                        .show();
                                // On success the SDK context is finished and true is returned.
                                // Every other code reaches return false.
                                context.finish();

                                return true;
                            case -2:
                                Toast.makeText(activity,
                                        "导入失败(平台方服务问题)",
                                        android.widget.Toast.LENGTH_SHORT).show();
                                break;
                            case -3:
                                Toast.makeText(activity,
                                        "导入失败(魔蝎数据服务异常)",
                                        android.widget.Toast.LENGTH_SHORT).show();
                                break;
                            case -4:
                                Toast.makeText(activity,
                                        "导入失败(" + data.getMessage()
                                                + ")",
                                        android.widget.Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                break;
                        }
                        return false;
                    }
                });
    }

    // 清理魔蝎 SDK
    public static void clear2() {
        MoxieSDK.getInstance().clear();
    }

    /**
     * Returns early when the SDK's MainActivity is on top. Otherwise it asks ActivityManager to
     * move this activity's task to the front with MOVE_TASK_WITH_HOME, and it does nothing if the
     * service is unavailable.
     */
    private static void bringToFront(Activity activity) {
        if (isMainActivityOnTop(activity)) {
            return;
        }

        ActivityManager am;
        am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

        if (am != null) {
            am.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    /**
     * 判断魔蝎 SDK 页面是否在栈顶
     *
     * @param context context
     * @return 是否在栈顶
     */
    private static boolean isMainActivityOnTop(Context context) {
        // Looks only at the top running task, through getRunningTasks(1), and compares its top
        // activity's class name with the SDK's MainActivity. A null service or an empty list gives
        // false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos;
        ActivityManager am;
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        runningTaskInfos = am != null ? am.getRunningTasks(1) : null;

        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return runningTaskInfos.get(0).topActivity
                    .getClassName()
                    .equals(MainActivity.class.getName());
        }

        return false;
    }
}

/*
 * Stand-in for the Moxie SDK (a carrier-data service that can't be reached here): startInMode
 * opens its carrier page (com.moxie.client.MainActivity), which reports through the registered
 * callback that the data service failed (code -3).
 */
package com.moxie.client.manager;

import android.app.Activity;
import android.content.Intent;

import com.moxie.client.MainActivity;
import com.moxie.client.model.MxParam;

public class MoxieSDK {
    public static final int CODE_SERVICE_ERROR = -3;
    private static final MoxieSDK INSTANCE = new MoxieSDK();
    private MoxieSDKRunMode runMode = MoxieSDKRunMode.MoxieSDKRunModeForeground;
    private MoxieCallBack callBack;
    private MxParam param;
    private MainActivity page;

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public void startInMode(Activity activity, MoxieSDKRunMode mode, MxParam param, MoxieCallBack callBack) {
        this.runMode = mode;
        this.param = param;
        this.callBack = callBack;
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public MoxieSDKRunMode getRunMode() {
        return runMode;
    }

    public boolean isForeground() {
        return page != null && !page.isFinishing();
    }

    public void show() {
        if (page != null) {
            page.startActivity(new Intent(page, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }

    public void clear() {
        callBack = null;
        param = null;
    }

    public MxParam getParam() {
        return param;
    }

    /** Called by the carrier page once it is shown: the service can't be reached. */
    public void onPageShown(MainActivity page) {
        this.page = page;
        if (callBack != null) {
            MoxieContext context = new MoxieContext(page);
            MoxieCallBackData data = new MoxieCallBackData(CODE_SERVICE_ERROR, "数据服务不可用");
            callBack.onStatusChange(context, data);
            callBack.callback(context, data);
        }
    }
}

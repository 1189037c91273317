package com.priralia.qnjsdk.jsutil;

import android.content.Context;

import com.priralia.qcframework.permission.AndPermission;
import com.priralia.qcframework.permission.Rationale;
import com.priralia.qnjsdk.ui.component.dialog.AlertDialog;

import java.util.List;

/**
 * 再次申请被拒过的权限前说明原因：继续则申请，取消则按拒绝处理。
 */
public class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, final AndPermission.RequestExecutor executor) {
        new AlertDialog(context).builder().setCancelable(false)
                .setMsg("需要以下权限才能继续：" + permissions)
                .setPositiveButton("继续", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        executor.cancel();
                    }
                }).show();
    }
}

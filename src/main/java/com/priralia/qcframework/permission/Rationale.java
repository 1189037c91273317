package com.priralia.qcframework.permission;

import android.content.Context;

/**
 * 用户曾拒绝过权限时，再次申请前向用户说明原因；调用 executor.execute() 继续申请，cancel() 放弃。
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, AndPermission.RequestExecutor executor);
}

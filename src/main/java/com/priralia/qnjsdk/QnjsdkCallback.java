package com.priralia.qnjsdk;

import com.priralia.qnjsdk.bean.QnjsdkResult;

public interface QnjsdkCallback {
    void onResult(QnjsdkResult result);
}

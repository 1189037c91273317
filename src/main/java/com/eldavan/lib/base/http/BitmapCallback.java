package com.eldavan.lib.base.http;

import android.graphics.Bitmap;

/**
 * 图片请求回调：响应体解码为 Bitmap。
 */
public class BitmapCallback extends ResponseCallback<Bitmap> {
}

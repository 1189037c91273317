/*
 * Draws an overlay in the shadow color with a transparent circle cut out of its centre, letting
 * whatever lies beneath show through. Each draw paints the overlay into a fresh offscreen bitmap,
 * erases the circle there and copies the bitmap onto the view.
 */
package com.eldavan.lib.widget.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
    private Paint paint;
    private Canvas maskCanvas;
    private int circleRadius = 100;
    private int shadowColor = Color.TRANSPARENT;

    public ClipView(Context context) {
        this(context, null);
        init(context);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        paint = new Paint();
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        // DST_IN keeps the destination only as far as the source is opaque; with alpha 0 every
        // pixel the circle covers is cleared, and pixels outside it are untouched.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        maskCanvas = new Canvas();
    }

    /**
     * Takes effect on the next draw; nothing here asks for a redraw.
     */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setShadowColor(@ColorInt int shadowColor) {
        this.shadowColor = shadowColor;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        /*
         * 创建一个与该View相同大小的缓存区
         */
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        maskCanvas.setBitmap(bitmap);
        maskCanvas.drawColor(shadowColor);
        // Integer halves center the hole: a 300×400 view with radius 100 gets a hole centered at
        // (150, 200) spanning x from 50 to 250.
        maskCanvas.drawCircle(viewWidth/2, viewHeight/2, circleRadius, paint);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}

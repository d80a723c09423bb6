package com.welderex.framework.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class AppShadowView extends View {

    private final static String TAG = AppShadowView.class.getName();

    public AppShadowView(Context context) {
        this(context, null);
    }

    public AppShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置阴影必须取消加速，否则无效
        setSoftwareLayer(context, attrs);
    }

    private void setSoftwareLayer(Context context, AttributeSet attrs) {
        // Paint.setShadowLayer on shapes draws nothing under hardware acceleration, so this view
        // always renders on a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private int width;
    private int height;
    private int shadowColor;
    private int shadowMargin;
    private int cornerRadius;

    /**
     * The bitmap is rebuilt only when one of the five values differs from the last call, so
     * calling this on every layout pass is cheap.
     */
    public void updateShadow(int width, int height, int shadowColor, int shadowMargin, int cornerRadius) {
        if (this.width != width
                || this.height != height
                || this.shadowColor != shadowColor
                || this.shadowMargin != shadowMargin
                || this.cornerRadius != cornerRadius) {
            // 参数有变化,创建一个新Bitmap
            this.width = width;
            this.height = height;
            this.shadowColor = shadowColor;
            this.shadowMargin = shadowMargin;
            this.cornerRadius = cornerRadius;
            // Width and height must be positive or createBitmap throws; callers should pass the
            // measured size, not a pre-layout zero.
            Bitmap bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bgBitmap);

            Paint paint = new Paint();
            // 抗锯齿
            paint.setAntiAlias(true);
            // 填充
            paint.setStyle(Paint.Style.FILL);
            // 背景颜色
            paint.setColor(0);
            // 按阴影边距向内缩进的区域
            RectF canvasRec = new RectF(shadowMargin, shadowMargin, width - shadowMargin, height - shadowMargin);
            // 设置阴影
            paint.setShadowLayer(shadowMargin, 0, 0, shadowColor);
            canvas.drawRoundRect(canvasRec, cornerRadius, cornerRadius, paint);
            // The view's previous background is replaced by this bitmap.
            setBackground(new BitmapDrawable(getResources(), bgBitmap));
        }
    }

}

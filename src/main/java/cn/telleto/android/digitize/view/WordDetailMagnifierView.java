/*
 * Shows a circular view of a source bitmap, enlarged SCALE times, around a focus point. show
 * stores the bitmap and the point, moves the view above the point and redraws it. onDraw copies
 * the region around the point, and hide drops the bitmap so that onDraw draws nothing.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放大镜：以圆形显示源图中触点周围放大后的内容
 */
public class WordDetailMagnifierView extends View {

    private static final float SCALE = 1.5f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private Bitmap source = null;
    private float focusX;
    private float focusY;

    public WordDetailMagnifierView(Context context) {
        this(context, null);
    }

    public WordDetailMagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.GRAY);
        setVisibility(GONE);
    }

    /**
     * 显示 source 中 (x, y) 周围的内容，放大镜位于触点上方
     */
    public void show(Bitmap source, float x, float y) {
        this.source = source;
        this.focusX = x;
        this.focusY = y;
        setX(x - getWidth() / 2f);
        // The view sits 1.2 of its heights above the touch and is held at the top edge. With
        // height 200, a touch at y 300 puts its top at 60, and a touch at y 100 puts it at 0.
        setY(Math.max(0, y - getHeight() * 1.2f));
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
        source = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) return;
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w, h) / 2f;
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawColor(Color.WHITE);
        // A source region SCALE times smaller than the view is stretched to fill the view. For
        // example, a 300 px view shows 200 px of the source.
        float srcW = w / SCALE;
        float srcH = h / SCALE;
        Rect src = new Rect((int) (focusX - srcW / 2), (int) (focusY - srcH / 2),
                (int) (focusX + srcW / 2), (int) (focusY + srcH / 2));
        canvas.drawBitmap(source, src, new RectF(0, 0, w, h), null);
        canvas.restore();
        // The border is drawn after restore so the clip does not cut it, and it is inset by half
        // the stroke so it stays inside the view.
        canvas.drawCircle(w / 2f, h / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }
}

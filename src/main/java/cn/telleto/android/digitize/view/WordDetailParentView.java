/*
 * FrameLayout that watches every touch for a long press. When a magnifier is set and enabled, a
 * long press renders this view to a bitmap and hands it to the magnifier. While magnifying, this
 * view keeps the gesture. Moves show the magnifier again at the finger, and release or cancel
 * hides it and notifies parentListener.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 词条网页的父容器：放大镜开启时，长按显示放大镜并随手指移动，松开后隐藏
 */
public class WordDetailParentView extends FrameLayout {

    private WordDetailMagnifierView magnifier = null;
    private boolean magnifierEnabled = false;
    private boolean magnifying = false;
    private Bitmap snapshot = null;
    private View.OnClickListener parentListener = null;
    private final GestureDetector detector;

    public WordDetailParentView(Context context) {
        this(context, null);
    }

    public WordDetailParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // isLongPressEnabled makes sure magnifier is non-null for the show and hide calls
                // that follow.
                if (isLongPressEnabled()) {
                    startMagnify(e);
                }
            }
        });
    }

    public void setMagnifier(WordDetailMagnifierView magnifier) {
        this.magnifier = magnifier;
    }

    public void setMagnifierEnabled(boolean enabled) {
        this.magnifierEnabled = enabled;
    }

    /**
     * 长按由放大镜处理
     */
    public boolean isLongPressEnabled() {
        return magnifierEnabled && magnifier != null;
    }

    /**
     * 放大镜关闭时通知
     */
    public void setParentListener(View.OnClickListener listener) {
        this.parentListener = listener;
    }

    private void startMagnify(MotionEvent e) {
        // A bitmap cannot have a zero size, so a view that has no size yet does nothing.
        if (getWidth() == 0 || getHeight() == 0) return;
        snapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // This view and its children are rendered once; later moves reuse this snapshot.
        draw(new Canvas(snapshot));
        magnifying = true;
        magnifier.show(snapshot, e.getX(), e.getY());
    }

    private void stopMagnify() {
        magnifying = false;
        magnifier.hide();
        snapshot = null;
        if (parentListener != null) {
            parentListener.onClick(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event reaches the detector, including events a child consumes, so a long press is
        // noticed over any child.
        detector.onTouchEvent(ev);
        // Once magnifying is true, returning true takes the rest of the gesture away from the
        // children.
        return magnifying || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!magnifying) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                magnifier.show(snapshot, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopMagnify();
                break;
        }
        return true;
    }
}

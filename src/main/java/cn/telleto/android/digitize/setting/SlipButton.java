/*
 * A toggle switch view drawn from three bitmaps: the left (on) track, the right (off) track and a
 * thumb. Touch events move currentX. On release or cancel, the state becomes checked if x is at or
 * past half the left bitmap's width, the thumb snaps, and the listener is called only if the state
 * changed. onDraw picks the track from currentX, places the thumb according to sliding, checked
 * and forceChecked, and clamps it inside the track. setChecked sets the state from code without
 * calling the listener.
 */
package cn.telleto.android.digitize.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class SlipButton extends View implements View.OnTouchListener {
    /**
     * Settled state, changed only by setChecked or by a release or cancel.
     */
    private boolean checked = false;
    /**
     * True between a touch down inside the button and the following up or cancel; while true, the
     * thumb follows the finger.
     */
    private boolean sliding = false;
    private OnChangedListener listener;
    /**
     * Set true by setOnChangedListener and never reset; onTouch checks it before calling the
     * listener.
     */
    private boolean hasListener = false;
    /**
     * One-draw flag set by setChecked(true): the next onDraw shows the on state and then clears
     * it.
     */
    private boolean forceChecked;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private Bitmap thumbBitmap;
    /**
     * Finger x while dragging; after a release or setChecked it holds a snapped position.
     */
    private float currentX;//当前按钮坐标
    private float downX;
    private Rect onRect;//打开状态矩形
    private Rect offRect;//关闭状态矩形
    private Paint paint;

    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlipButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();

        leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_setting_split_left);
        rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_setting_split_right);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_setting_split);

        // offRect starts at the left edge. onRect ends at the right bitmap's width; with a track
        // 100 wide and a thumb 40 wide, onRect.left is 60.
        offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        onRect = new Rect(rightBitmap.getWidth() - thumbBitmap.getWidth(), 0, rightBitmap.getWidth(), thumbBitmap.getHeight());

        this.setOnTouchListener(this);
    }

    /**
     * EXACTLY uses the given size. Otherwise the thumb height is used, capped by the size under
     * AT_MOST; for example, thumb 40 with AT_MOST 30 gives 30. UNSPECIFIED keeps 40.
     */
    private int measureHeight(int heightMeasureSpect) {
        int speSize, specMode;
        int result = 0;
        speSize = MeasureSpec.getSize(heightMeasureSpect);
        specMode = MeasureSpec.getMode(heightMeasureSpect);
        if (specMode == MeasureSpec.EXACTLY) {
            result = speSize;
        } else {
            result = thumbBitmap.getHeight();
            if (specMode == MeasureSpec.AT_MOST)
                result = Math.min(result, speSize);
        }
        return result;
    }

    /**
     * Same rule as measureHeight, but it falls back to the right bitmap's width.
     */
    private int measureWidth(int widthMeasureSpect) {
        int speSize, specMode;
        int result = 0;
        speSize = MeasureSpec.getSize(widthMeasureSpect);
        specMode = MeasureSpec.getMode(widthMeasureSpect);
        if (specMode == MeasureSpec.EXACTLY) {
            result = speSize;
        } else {
            result = rightBitmap.getWidth();
            if (specMode == MeasureSpec.AT_MOST)
                result = Math.min(result, speSize);
        }
        return result;
    }

    public boolean hasOnChangedListener() {
        return hasListener;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        hasListener = true;
        this.listener = listener;
    }

    /**
     * 设置按钮checked状态
     */
    public void setChecked(boolean checked) {
        forceChecked = checked;
        this.checked = checked;
        // Integer math. With a left width of 100 and a thumb of 40, on puts currentX at 100 - 20 =
        // 80, and off puts it at 0.
        currentX = checked ? leftBitmap.getWidth() - thumbBitmap.getWidth() / 2 : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = 0;
        Matrix matrix = new Matrix();
        // The track is picked by currentX against half the left width; for width 100, currentX 49
        // draws the off (right) bitmap and 50 draws the on (left) one.
        if (currentX < (leftBitmap.getWidth() / 2)) {
            x = currentX - thumbBitmap.getWidth() / 2;
            canvas.drawBitmap(rightBitmap, matrix, paint);
        } else {
            x = currentX - thumbBitmap.getWidth() / 2;
            canvas.drawBitmap(leftBitmap, matrix, paint);
        }
        //Draw thumb bar
        //sliding 是否滑动过程 checked 状态
        if (sliding) {
            // While dragging, the thumb x is currentX minus half the thumb. It is pinned to
            // leftWidth minus half the thumb once currentX passes the track end, and to 0 for
            // negative currentX.
            if (currentX >= leftBitmap.getWidth()) {
                x = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            } else {
                if (currentX < 0) {
                    x = 0;
                } else {
                    x = currentX - thumbBitmap.getWidth() / 2;
                }
            }
        } else {
            // When not dragging, the thumb snaps to onRect.left or offRect.left, and the on state
            // repaints the left bitmap over whichever track was drawn above.
            if (checked) {
                x = onRect.left;
                canvas.drawBitmap(leftBitmap, matrix, paint);
            } else {
                x = offRect.left;
            }
        }
        // Applies the forced on state for this one draw, then clears it, so later draws follow
        // sliding and checked.
        if (forceChecked) {
            canvas.drawBitmap(leftBitmap, matrix, paint);
            x = onRect.left;
            forceChecked = !forceChecked;
        }

        //对滑动过程中滑块的x进行异常判断
        if (x < 0) {
            x = 0;
        } else if (x > leftBitmap.getWidth() - thumbBitmap.getWidth()) {
            x = leftBitmap.getWidth() - thumbBitmap.getWidth();
        }

        //绘制滑块,完成滑动
        canvas.drawBitmap(thumbBitmap, x, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下点不在按钮范围内则不处理
                if (event.getX() > leftBitmap.getWidth() || event.getY() > leftBitmap.getHeight()) {
                    return false;
                }
                sliding = true;
                currentX = event.getX();
                downX = currentX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;
            case MotionEvent.ACTION_UP: {
                sliding = false;
                boolean lastChecked = checked;
                // The release x decides the state: with a left width of 100, a release at 50
                // checks it and one at 49 unchecks it.
                if (event.getX() >= (leftBitmap.getWidth() / 2)) {
                    currentX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
                    checked = true;
                } else {
                    currentX = currentX - thumbBitmap.getWidth() / 2;
                    checked = false;
                }
                // Called only when the state actually flipped, so a tap that ends where it started
                // gives no callback.
                if (hasListener) {
                    if (lastChecked != checked) {
                        listener.OnChanged(checked);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                sliding = false;
                boolean lastChecked = checked;
                // A cancel carries no useful position, so the last currentX decides the state
                // instead of the event's x.
                if (currentX >= (leftBitmap.getWidth() / 2)) {
                    currentX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
                    checked = true;
                } else {
                    currentX = currentX - thumbBitmap.getWidth() / 2;
                    checked = false;
                }
                if (hasListener) {
                    if (lastChecked != checked) {
                        listener.OnChanged(checked);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Every event that gets this far is redrawn and consumed by returning true.
        invalidate();
        return true;
    }


    @Override
    protected void onMeasure(int widthMeasureSpect, int heightMeasureSpect) {
        setMeasuredDimension(measureWidth(widthMeasureSpect), measureHeight
                (heightMeasureSpect));
    }

    /**
     * Receives the new state after a user drag changes it.
     */
    public interface OnChangedListener {
        void OnChanged(boolean checkState);//checkState为当前状态
    }
}

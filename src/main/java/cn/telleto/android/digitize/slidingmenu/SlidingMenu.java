package cn.telleto.android.digitize.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu behind a content view. The content slides right to uncover the menu, either by a
 * horizontal drag on the content or by showMenu/toggle. The menu is as wide as this view minus the
 * behind offset, so that much of the content stays visible while the menu is open.
 */
public class SlidingMenu extends ViewGroup {

    /**
     * Changes the canvas the menu is drawn on, from percentOpen 0 (closed) to 1 (open).
     */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final ViewDragHelper dragHelper;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final Rect hitRect = new Rect();

    private View menu;
    private View content;
    private CanvasTransformer transformer;
    private int behindOffset;
    /**
     * Current left edge of the content, 0 when closed and the menu width when open.
     */
    private int contentLeft;
    private boolean menuShowing;
    /**
     * Set for a gesture that starts on an ignored view; the whole gesture is left to the children.
     */
    private boolean touchIgnored;
    /**
     * Set for a gesture that starts on the content while the menu is open.
     */
    private boolean contentTouched;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(menu, 0);
    }

    public void setMenu(int layoutRes) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content);
    }

    public void setContent(int layoutRes) {
        setContent(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    /**
     * @param offset pixels of the content left visible at the right edge while the menu is open
     */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        this.transformer = transformer;
        invalidate();
    }

    /**
     * Touches that start on the view never slide the menu, so the view keeps its own horizontal
     * gestures (a pager, for example).
     */
    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        menuShowing = true;
        slideTo(getMenuWidth());
    }

    public void showContent() {
        menuShowing = false;
        slideTo(0);
    }

    private void slideTo(int left) {
        // Before the first layout there is nothing to animate; onLayout places the content from
        // menuShowing.
        if (content == null || getWidth() == 0) {
            requestLayout();
            return;
        }
        if (dragHelper.smoothSlideViewTo(content, left, content.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int getMenuWidth() {
        return Math.max(0, getMeasuredWidth() - behindOffset);
    }

    private float getPercentOpen() {
        int menuWidth = getMenuWidth();
        return menuWidth == 0 ? 0f : (float) contentLeft / menuWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY), heightSpec);
        }
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // While a drag or a slide runs, the content stays where the drag helper has put it.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            contentLeft = menuShowing ? getMenuWidth() : 0;
        }
        if (menu != null) {
            menu.layout(0, 0, getMenuWidth(), height);
        }
        if (content != null) {
            content.layout(contentLeft, 0, contentLeft + width, height);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == menu) {
            // A closed menu lies wholly under the content.
            if (contentLeft <= 0) {
                return false;
            }
            if (transformer != null) {
                canvas.save();
                transformer.transformCanvas(canvas, getPercentOpen());
                boolean result = super.drawChild(canvas, child, drawingTime);
                canvas.restore();
                return result;
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchIgnored = isInIgnoredView(ev);
            contentTouched = menuShowing && ev.getX() >= contentLeft;
        }
        if (touchIgnored) {
            return false;
        }
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        // While the menu is open the content takes no touches: a tap closes the menu, a drag
        // moves it.
        return intercept || contentTouched;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || touchIgnored) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        for (View view : ignoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(hitRect)
                    && hitRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getMenuWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == content ? getMenuWidth() : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // The menu is redrawn with the new percentOpen.
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int menuWidth = getMenuWidth();
            boolean open;
            if (contentTouched && xvel == 0 && contentLeft == menuWidth) {
                // A tap on the content of an open menu.
                open = false;
            } else if (xvel != 0) {
                open = xvel > 0;
            } else {
                open = contentLeft > menuWidth / 2;
            }
            menuShowing = open;
            dragHelper.settleCapturedViewAt(open ? menuWidth : 0, releasedChild.getTop());
            invalidate();
        }
    }
}

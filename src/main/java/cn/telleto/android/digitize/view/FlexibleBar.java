/*
 * Keeps a content view on top and a sliding view laid out right below it, with the sliding view's
 * top moving between the padding top plus collapsedHeight and expandedTop, which is the content
 * view's height. Touches reach a ViewDragHelper through onInterceptTouchEvent and onTouchEvent.
 * Its callback clamps and damps each move, updates currentTop, slideOffset and state, and then
 * requests a layout. onLayout places both children from currentTop and reports the content
 * rectangle to the listener. collapse, expand and state restoring go through slideTo, which either
 * starts a settle animation driven by computeScroll or only requests a layout.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import cn.telleto.android.digitize.AppResources;

/**
 * A layout whose top view slides vertically below the content view, between a
 * collapsed and an expanded position.
 */

public class FlexibleBar extends FrameLayout {

    /** ViewDragHelper from support library **/
    private ViewDragHelper dragHelper;
    /** The content view **/
    private View contentView;
    /** The sliding view, laid out below the content view **/
    private View topView;
    /** Offset of slide, 0 when collapsed and 1 when expanded **/
    private float slideOffset;
    /** listener **/
    private BarListener listener;
    /** Collapsed height **/
    private int collapsedHeight;
    /** Current top of the sliding view, changed while scrolling **/
    private int currentTop;
    /** Drag position beyond which the movement of the sliding view is damped **/
    private int anchorHeight;
    /** Height of the content view, the top of the sliding view when expanded **/
    private int expandedTop;
    /** Total height, used for calculating range of scrolling **/
    private int totalHeight;
    /** Whether the sliding view may be dragged below the expanded position **/
    private boolean bottomAnchored = true;
    /** Whether dragging the content view moves the sliding view, default yes **/
    private boolean contentDraggable = true;
    /** Content view id **/
    private int contentViewId = -1;
    /** Top view id **/
    private int topViewId = -1;

    /**
     * Reused on every layout and passed as the same instance to BarListener.onRectChanged.
     */
    private Rect contentRect = new Rect();
    private Rect topRect = new Rect();
    /**
     * When false, onInterceptTouchEvent never intercepts, so children get all touches.
     */
    private boolean interceptEnabled = true;
    /**
     * Overwritten by setInitialState from the XML attributes during construction.
     */
    private BarState state = BarState.EXPANDED;
    /**
     * These three fields track forwarding of touches to the top view while the bar is fully
     * collapsed; Float.MAX_VALUE keeps the check touchStartY < y false until a start position is
     * recorded.
     */
    private boolean touchRecorded = false;
    private boolean topDragging = false;
    private float touchStartY = Float.MAX_VALUE;

    /**
     * Field initializers run after super() and before the constructor body, so this is set before
     * initAttributes passes it to ViewDragHelper.create.
     */
    private DragHelperCallback dragCallback = new DragHelperCallback();

    /**
     * The enum for slide states.
     *
     */
    public enum BarState {
        /**
         * Collapsed state
         */
        COLLAPSED(0),
        /**
         * Expanded state
         */
        EXPANDED(1),
        /**
         * Sliding state
         */
        SLIDING(2);

        private int asInt;

        BarState(int asInt) {
            this.asInt = asInt;
        }

        /**
         * Any value other than 0 or 2, including 1, gives EXPANDED.
         */
        static BarState fromInt(int event) {
            switch (event) {
                case 0:
                    return COLLAPSED;
                case 2:
                    return SLIDING;
            }
            return EXPANDED;
        }

        public int toInt() {
            return asInt;
        }
    }

    /**
     * Listener for monitoring events about sliding panes.
     */
    public interface BarListener {
        /**
         * Called when a sliding pane's position changes
         * @param offset New offset of the sliding pane.
         */
        public void onSlide(float offset);

        /**
         * Called when a sliding draggable's state changes
         * @param state The new state of the panel.
         */
        public void onStateChanged(BarState state);

        /**
         * Called from onLayout with the content rectangle before the content view is laid out with
         * it.
         */
        public void onRectChanged(Rect rect, float offset);
    }

    /**
     * Only the bar state is saved, as its int code; the position is rebuilt from the state on
     * restore.
     */
    private static class SavedState extends BaseSavedState {

        int barState;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: the superclass state first, then the state
         * code.
         */
        private SavedState(Parcel in) {
            super(in);
            barState = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(barState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Both constructors go through initAttributes, which creates the drag helper and reads the XML
     * attributes.
     */
    public FlexibleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public FlexibleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * During construction topView is still null, so updateTopHeight does nothing and only the
     * field is stored; later calls also resize a top view that has already been laid out.
     */
    public FlexibleBar setCollapsedHeight(int collapsedHeight) {
        this.collapsedHeight = collapsedHeight;
        updateTopHeight();
        return this;
    }

    /**
     * Nothing is laid out again here; the value is used by the next onViewPositionChanged.
     */
    public void setAnchorHeight(int anchorHeight) {
        this.anchorHeight = anchorHeight;
    }

    public int getCollapsedHeight() {
        return collapsedHeight;
    }

    public int getAnchorHeight() {
        return anchorHeight;
    }

    public FlexibleBar setInterceptEnabled(boolean enabled) {
        interceptEnabled = enabled;
        return this;
    }

    public FlexibleBar setListener(BarListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Before the top view has any height, only state and the listener are updated; slideOffset and
     * currentTop keep their values until the next layout.
     */
    public void collapse(boolean anim) {
        if (topView.getHeight() == 0) {
            state = BarState.COLLAPSED;
            if (listener != null) {
                listener.onSlide(0f);
            }
        } else {
            slideTo(anim, getPaddingTop() + collapsedHeight);
        }
    }

    /**
     * The target is expandedTop, the content height as last seen by onLayout.
     */
    public void expand(boolean anim) {
        if (topView.getHeight() == 0) {
            state = BarState.EXPANDED;
            if (listener != null) {
                listener.onSlide(1f);
            }
        } else {
            int top = expandedTop;
            slideTo(anim, top);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superParcelable = super.onSaveInstanceState();
        SavedState ss = new SavedState(superParcelable);
        ss.barState = state.toInt();
        return ss;
    }

    /**
     * A restored SLIDING state is applied as expanded, and no animation is used.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable restoreState) {
        SavedState savedState;

        // For any other Parcelable, the superclass gets an empty state; the cast below then throws
        // and is caught, so the bar state stays as it was.
        if (!(restoreState instanceof SavedState)) {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }

        try {
            savedState = (SavedState) restoreState;
            super.onRestoreInstanceState(savedState.getSuperState());
            state = BarState.fromInt(savedState.barState);
            if (state == BarState.COLLAPSED) {
                collapse(false);
            } else {
                expand(false);
            }
        } catch (ClassCastException e) {
            // ignored
        }
    }

    /**
     * Each frame of a settle started by smoothSlideViewTo or settleCapturedViewAt moves the view
     * here, which calls onViewPositionChanged, and another frame is posted until the settle ends.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * A NullPointerException from the helper is printed, and the touch is not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return interceptEnabled && dragHelper.shouldInterceptTouchEvent(ev);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The two ids must be given together. If neither is given, the first child is the
        // content and the second the top view.
        if (getChildCount() < 2) {
            throw new RuntimeException("FlexibleBar must contains two child views at least.");
        }
        if (contentViewId != -1 && topViewId == -1) {
            throw new IllegalArgumentException("You have set contentView. Both are required!");
        }
        if (contentViewId == -1 && topViewId != -1) {
            throw new IllegalArgumentException("\"You have set topView. Both are required!\"");
        }
        // findViewById on this view searches all descendants, so the two ids may belong to nested
        // views.
        if (contentViewId != -1 && topViewId != -1) {
            findChildViews(FlexibleBar.this);
        } else {
            contentView = getChildAt(0);
            topView = getChildAt(1);
        }
    }

    /**
     * Always consumes the event. Touches whose y is at or above collapsedHeight never reach the
     * drag helper. While fully collapsed (slideOffset 0), a move starts forwarding events to the
     * top view instead: the first forwarded move is rewritten as ACTION_DOWN so the top view sees
     * a gesture start. Forwarding stops once the finger goes below its start y, or when the helper
     * moves the bar again, since updateSlideOffset resets the flags.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        if (!topDragging) {
            try {
                if (ev.getY() > collapsedHeight) {
                    dragHelper.processTouchEvent(ev);
                } else {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (action == MotionEvent.ACTION_MOVE && slideOffset == 0) {
            topDragging = true;
            if (!touchRecorded) {
                touchStartY = ev.getY();
                ev.setAction(MotionEvent.ACTION_DOWN);
                touchRecorded = true;
            }
            topView.dispatchTouchEvent(ev);
        }
        // A downward move from the recorded start hands later events back to the drag helper.
        if (topDragging && touchStartY < ev.getY()) {
            resetTouchState();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetTouchState();
            topView.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        totalHeight = getHeight();
        // Read before updateContentHeight, so this pass uses the previous top; a currentTop
        // changed there takes effect on the next layout.
        int top = currentTop;
        updateContentHeight();
        updateTopHeight();

        topRect.left = l;
        topRect.top = top;
        topRect.right = r;
        topRect.bottom = top + topView.getHeight();

        contentRect.left = l;
        // Keeps the content's bottom at the sliding view's top. Example with no padding:
        // expandedTop 600 and top 200 give a content top of -400, so the content keeps its 600
        // height and moves up; top 650 gives 0 to 650, so the content stretches by 50.
        contentRect.top = Math.min(contentView.getPaddingTop(), top - expandedTop);
        contentRect.right = r;
        contentRect.bottom = top;
        if (listener != null) {
            listener.onRectChanged(contentRect, slideOffset);
        }
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        topView.layout(topRect.left, topRect.top, topRect.right, topRect.bottom);
    }

    /**
     * Update the height of the topView. No more "wrap_content"
     */
    private void updateTopHeight() {
        // Sizing the view to getHeight() - collapsedHeight lets it fill the area below the
        // collapsed position; for example 1000 and 120 give 880. This is skipped until the top
        // view has been laid out once.
        if (topView != null && topView.getHeight() != 0) {
            ViewGroup.LayoutParams topParams = topView.getLayoutParams();
            topParams.height = getHeight() - collapsedHeight;
            topView.setLayoutParams(topParams);
        }
    }

    /**
     * Example with padding 0, collapsedHeight 100, expandedTop 600 and top 350: offset 0.5. The
     * result is not clamped, so top 650 gives 1.1, and equal expandedTop and collapsedHeight make
     * a float division by zero, which gives Infinity or NaN.
     */
    private void updateSlideOffset(float top) {
        slideOffset = (top - getPaddingTop() - collapsedHeight) / (expandedTop - collapsedHeight);
        // A move driven by the helper ends any forwarding of touches to the top view.
        if (topDragging) {
            resetTouchState();
        }
        if (listener != null) {
            listener.onSlide(slideOffset);
        }
    }

    private void resetTouchState() {
        touchRecorded = false;
        topDragging = false;
        touchStartY = Float.MAX_VALUE;
    }

    /**
     * Keeps expandedTop equal to the content height. On the first layout, expandedTop is 0, so
     * currentTop is set here from the initial state: the content height when expanded,
     * collapsedHeight when collapsed.
     */
    private void updateContentHeight() {
        int currentHeight = contentView.getHeight();
        if (expandedTop != currentHeight) {
            if (state == BarState.EXPANDED) {
                // Within 100 pixels of the new height, a layout is also requested. For example,
                // growing from 600 to 640 with currentTop 600 moves the bar with the content. In
                // both cases currentTop ends at the new height; while SLIDING only expandedTop
                // changes.
                if (Math.abs(currentHeight - currentTop) < 100) {
                    slideTo(false, currentHeight);
                }
                currentTop = currentHeight;
            } else if (state == BarState.COLLAPSED) {
                currentTop = collapsedHeight;
            }
            expandedTop = currentHeight;
        }
    }

    private void slideTo(boolean anim, final int top) {
        // Set before any animation starts. Animation steps then follow the moving view.
        currentTop = top;
        // new Handler() binds to the calling thread's looper; the post starts the settle after the
        // current work, and computeScroll steps it.
        if (anim) {
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dragHelper.smoothSlideViewTo(topView, FlexibleBar.this.getPaddingLeft(), top);
                    FlexibleBar.this.postInvalidate();
                }
            });
        } else {
            requestLayout();
        }
    }

    /**
     * Throws with the resource name of whichever id has no matching descendant.
     */
    private void findChildViews(View root) {
        contentView = root.findViewById(contentViewId);
        topView = root.findViewById(topViewId);
        if (contentView == null) {
            throw new IllegalArgumentException("With id = \"@id/" + getResources().getResourceEntryName(contentViewId)
                    + "\" has NOT been found. Is a child with that id in this " + getClass().getSimpleName() + "?");
        }
        if (topView == null) {
            throw new IllegalArgumentException("With id = \"@id/" + getResources().getResourceEntryName(topViewId)
                    + "\" has NOT been found. Is a child with that id in this " + getClass().getSimpleName() + "?");
        }
    }

    /**
     * Init attributes.
     *
     * @param attrs The attribute list.
     */
    private void initAttributes(AttributeSet attrs) {
        // The drag helper must exist before setCollapsedHeight runs, since every touch and layout
        // path uses it.
        dragHelper = ViewDragHelper.create(this, 1f, dragCallback);
        TypedArray ary = getContext().obtainStyledAttributes(attrs, AppResources.Styleables.FlexibleBar);

        // Defaults are the current field values, so the collapsed and anchor heights are 0 when
        // the attributes are absent; the bar starts expanded unless index 4 says otherwise.
        setCollapsedHeight(ary.getDimensionPixelSize(1, collapsedHeight));
        setAnchorHeight(ary.getDimensionPixelSize(3, anchorHeight));
        bottomAnchored = ary.getBoolean(5, bottomAnchored);
        contentDraggable = ary.getBoolean(0, contentDraggable);

        contentViewId = ary.getResourceId(6, -1);
        topViewId = ary.getResourceId(2, -1);
        boolean initiallyExpanded = ary.getBoolean(4, true);
        setInitialState(initiallyExpanded);
        ary.recycle();

    }

    /**
     * Only state and slideOffset are set; currentTop is derived from this state on the first
     * layout in updateContentHeight.
     */
    private void setInitialState(boolean expanded) {
        if (expanded) {
            state = BarState.EXPANDED;
            slideOffset = 1f;
        } else {
            state = BarState.COLLAPSED;
            slideOffset = 0f;
        }
    }

    /**
     * Overrided callback of the ViewDragHelper.
     */
    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child == contentView && contentDraggable) {
                dragHelper.captureChildView(topView, pointerId);
                return false;
            }
            return child == topView;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (bottomAnchored) {
                return Math.max(top, FlexibleBar.this.getPaddingTop() + collapsedHeight);
            }
            return Math.min(expandedTop, Math.max(top, FlexibleBar.this.getPaddingTop() + collapsedHeight));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return totalHeight;
        }
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if (top <= anchorHeight || dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
                currentTop = top;
            } else if (top <= anchorHeight * 3 / 2) {
                currentTop += dy / 2;
            } else {
                currentTop = currentTop + dy / 3;
            }
            updateSlideOffset(currentTop);
            updateState();
            requestLayout();
        }
        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);

            int top;
            if (yvel > 0 || currentTop > expandedTop) {
                top = expandedTop + getPaddingTop();
            } else {
                top = getPaddingTop() + collapsedHeight;
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            postInvalidate();
        }
    }

    /**
     * Update the bar state from the current top and notify the listener on change.
     */
    private void updateState() {
        BarState s;
        if (currentTop <= getPaddingTop() + collapsedHeight) {
            s = BarState.COLLAPSED;
        } else if (currentTop >= contentView.getHeight()) {
            s = BarState.EXPANDED;
        } else {
            s = BarState.SLIDING;
        }
        // The listener hears only real changes; the new state is stored after the comparison.
        if (listener != null && state.toInt() != s.toInt()) {
            listener.onStateChanged(s);
        }
        state = s;
    }
}

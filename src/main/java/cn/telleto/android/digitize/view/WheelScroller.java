package cn.telleto.android.digitize.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Vertical scrolling of a WheelView: follows the finger, flings, and after every scroll asks the
 * wheel to justify its items back onto the rest position.
 */
public class WheelScroller {

    /**
     * Callbacks of the scrolling. Distances are in pixels, positive downwards.
     */
    public interface ScrollerListener {
        void onScroll(int distance);

        void onStarted();

        void onFinished();

        /**
         * Called when a scroll or fling has stopped; the wheel answers by scrolling to rest.
         */
        void onJustify();
    }

    /**
     * Duration in ms used by scroll() when its time is 0.
     */
    private static final int SCROLLING_DURATION = 400;
    /**
     * Closer than this to the end, a scroll is taken as finished.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * The message kind says what follows when the scroller stops. After a scroll or fling comes
     * justify; after justify the scrolling is finished.
     */
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    private final Context context;
    private final ScrollerListener listener;
    private final GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Scroller position at the last step. Each step reports the difference from it, so it is set
     * to 0 whenever a scroll or fling starts at 0.
     */
    private int lastScrollY;
    private float lastTouchedY;
    private boolean scrollingPerformed;

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The move itself is handled in onTouchEvent.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The velocity is negated because each step reports lastScrollY - currY. A downward
            // fling (positive velocityY) then gives positive distances. The range is unbounded.
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            setNextMessage(MESSAGE_SCROLL);
            return true;
        }
    };

    private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Example: last 0 and curr -30 give a delta of 30, a 30 px move downwards.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScroll(delta);
            }
            // Within a pixel of the end the rest is dropped, so tiny tail steps do not keep the
            // loop running.
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            // The next frame is posted without delay, so frames come as fast as the main looper
            // delivers them.
            if (!scroller.isFinished()) {
                sendEmptyMessage(msg.what);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelScroller(Context context, ScrollerListener listener) {
        this.context = context;
        this.listener = listener;
        gestureDetector = new GestureDetector(context, gestureListener);
        // Off, so a finger held still during a drag does not become a long press and suppress the
        // fling on release.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    /**
     * Stops any running scroll and uses the interpolator from the next one on.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        // Rebuilt because a Scroller's interpolator is fixed when it is constructed.
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scrolls by distance pixels; time 0 takes the default duration.
     */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger takes over at once: the running animation stops and pending frames
                // are dropped.
                lastTouchedY = event.getY();
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchedY only moves on when a whole pixel was covered. Sub-pixel moves
                // therefore add up instead of being lost to the int cast.
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    listener.onScroll(distanceY);
                    lastTouchedY = event.getY();
                }
                break;
        }
        // A release that does not start a fling settles the wheel right away.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void setNextMessage(int message) {
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * onJustify may call scroll(), which posts a SCROLL message. Replacing that message with
     * JUSTIFY makes the animation end in finishScrolling instead of another justify.
     */
    private void justify() {
        listener.onJustify();
        setNextMessage(MESSAGE_JUSTIFY);
    }

    /**
     * The flag pairs onStarted with onFinished, so each fires once per gesture.
     */
    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            listener.onStarted();
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            listener.onFinished();
            scrollingPerformed = false;
        }
    }
}

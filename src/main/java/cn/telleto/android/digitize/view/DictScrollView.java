/*
 * ScrollView that lets a child keep a gesture that has been mostly horizontal so far, while mostly
 * vertical gestures still scroll it.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DictScrollView extends ScrollView {

	private float lastY;
	private float totalDy = 0;
	private float lastX;
	private float totalDx = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {

			totalDx = totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {

			final float curX = ev.getX();
			final float curY = ev.getY();
			// Absolute movement accumulates from the last down event. Moves of (10, 3) then (8,
			// -4) total 18 across and 7 down, so the event is not intercepted.
			totalDx += Math.abs(curX - lastX);
			totalDy += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;

			// 横向滑动大小大于纵向滑动大小
			if (totalDx > totalDy) {
				return false;
			}
		}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public DictScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}

/*
 * Builds one SlidingMenu.CanvasTransformer by stacking canvas steps. Each builder call wraps the
 * transformer built so far in a new one. That new transformer first replays all earlier steps and
 * then applies its own rotate, translate, scale or supplied transformer to the same canvas. It
 * becomes both the builder's stored state and the return value. Because the canvas keeps a running
 * matrix, steps compose in call order, and every step receives the same percentOpen mapped through
 * its own interpolator.
 */
package cn.telleto.android.digitize.slidingmenu;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

public class TransformBuilder {
	
	/**
	 * Identity interpolator shared by the Linear variants, so the fraction used in each formula
	 * equals percentOpen.
	 */
	private static Interpolator linearInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float input) {
			return input;
		}
	};
	private SlidingMenu.CanvasTransformer previousTransformer;
	
	/**
	 * Lazily seeds the chain with a no-op transformer, so the first real step always has a
	 * previous link to call.
	 */
	private void ensureBaseTransformer() {
		if (previousTransformer == null) {
			previousTransformer = new SlidingMenu.CanvasTransformer() {
				@Override
				public void transformCanvas(Canvas canvas, float percentOpen) {}
			};
		}
	}
	
	/**
	 * Appends a caller-supplied transformer that runs after every step added earlier, with the
	 * same percentOpen.
	 */
	public SlidingMenu.CanvasTransformer chain(final SlidingMenu.CanvasTransformer transformer) {
		ensureBaseTransformer();
		// Captured in a final local so the new link keeps calling the chain as it was at this
		// moment, even after later calls replace previousTransformer.
		final SlidingMenu.CanvasTransformer previous = previousTransformer;
		previousTransformer = new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				previous.transformCanvas(canvas, percentOpen);
				transformer.transformCanvas(canvas, percentOpen);
			}
		};
		return previousTransformer;
	}
	
	public SlidingMenu.CanvasTransformer rotate(final int startDegrees, final int endDegrees,
			final int pivotX, final int pivotY, final Interpolator interpolator) {
		ensureBaseTransformer();
		final SlidingMenu.CanvasTransformer previous = previousTransformer;
		previousTransformer = new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				previous.transformCanvas(canvas, percentOpen);
				final float interpolatedRelativeTime = interpolator.getInterpolation(percentOpen);
				// The angle runs from endDegrees at fraction 0 to startDegrees at fraction 1; for
				// example rotate(0, 90, ...) with a linear fraction of 0.25 gives 90 + (0 - 90) *
				// 0.25 = 67.5 degrees.
				final float degrees = endDegrees + ((startDegrees - endDegrees) * interpolatedRelativeTime);
				canvas.rotate(degrees, pivotX, pivotY);
			}
		};
		return previousTransformer;
	}
	
	public SlidingMenu.CanvasTransformer translate(final int fromXDelta, final int toXDelta, 
			final int fromYDelta, final int toYDelta, final Interpolator interpolator) {
		ensureBaseTransformer();
		final SlidingMenu.CanvasTransformer previous = previousTransformer;
		previousTransformer = new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				previous.transformCanvas(canvas, percentOpen);
				final float interpolatedRelativeTime = interpolator.getInterpolation(percentOpen);
				// Same mapping as the angle, toXDelta at fraction 0 and fromXDelta at fraction 1;
				// with from -100 and to 0, a fraction of 0.5 shifts by -50 pixels.
				final float dx = toXDelta + ((fromXDelta - toXDelta) * interpolatedRelativeTime);
				final float dy = toYDelta + ((fromYDelta - toYDelta) * interpolatedRelativeTime);
				canvas.translate(dx, dy);
			}
		};
		return previousTransformer;
	}
	
	public SlidingMenu.CanvasTransformer scale(final int fromX, final int toX, final int fromY, 
			final int toY, final int pivotX, final int pivotY, final Interpolator interpolator) {
		ensureBaseTransformer();
		final SlidingMenu.CanvasTransformer previous = previousTransformer;
		previousTransformer = new SlidingMenu.CanvasTransformer() {			
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				previous.transformCanvas(canvas, percentOpen);
				final float interpolatedRelativeTime = interpolator.getInterpolation(percentOpen);
				// The factors arrive as int, so whole values are given only at the ends; fraction
				// 0.5 between fromX 0 and toX 1 yields 0.5, applied around the pivot point.
				final float sx = toX + ((fromX - toX) * interpolatedRelativeTime);
				final float sy = toY + ((fromY - toY) * interpolatedRelativeTime);
				canvas.scale(sx, sy, pivotX, pivotY);
			}
		};
		return previousTransformer;
	}
	
	public SlidingMenu.CanvasTransformer rotateLinear(final int startDegrees, final int endDegrees,
	                                       final int pivotX, final int pivotY) {
		return rotate(startDegrees, endDegrees, pivotX, pivotY, linearInterpolator);
	}

	public SlidingMenu.CanvasTransformer translateLinear(final int fromXDelta, final int toXDelta, 
                                              final int fromYDelta, final int toYDelta) {
		return translate(fromXDelta, toXDelta, fromYDelta, toYDelta, linearInterpolator);
	}

	public SlidingMenu.CanvasTransformer scaleLinear(final int fromX, final int toX, final int fromY, 
			final int toY, final int pivotX, final int pivotY) {
		return scale(fromX, toX, fromY, toY, pivotX, pivotY, linearInterpolator);
	}

}

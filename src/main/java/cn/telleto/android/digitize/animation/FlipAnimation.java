/*
 * Animates a 3D flip around the Y axis for a view of width w. The constructor fixes the horizontal
 * pivot from the direction and reverse flag. Each frame, the angle is interpolated, the camera's Y
 * rotation is turned into the transform matrix, and the result is slid horizontally by up to half
 * the width. initialize must run before any frame, because it creates the Camera.
 */
package cn.telleto.android.digitize.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	public final String TAG = this.getClass().getSimpleName();
	private final float fromDegrees;
	private final float toDegrees;
	/** 点X */
	private float pivotX;
	/** 点Y */
	private final float pivotY;
	private Camera camera;
	/** 宽 */
	private int w;
	private AnimationFactory.FlipDirection dir;
	/** 是否是反转 */
	private boolean reverse;

	public FlipAnimation(float fromDegrees, float toDegrees, boolean reverse, float y,
                         AnimationFactory.FlipDirection dir, int w) {
		super();
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		// The pivot is the right edge (w) for a forward LEFT_RIGHT flip or a reversed RIGHT_LEFT
		// flip; otherwise it is the left edge (0).
		pivotX = dir == AnimationFactory.FlipDirection.LEFT_RIGHT && reverse == false || dir == AnimationFactory.FlipDirection.RIGHT_LEFT && reverse == true ? w : 0.0F;
		pivotY = y;
		this.w = w;
		this.dir = dir;
		this.reverse = reverse;

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		// This is a linear interpolation; for example, 0 to 90 degrees at interpolatedTime 0.5
		// gives 45.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

		final float y = pivotY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();
		int i = dir == AnimationFactory.FlipDirection.LEFT_RIGHT ? 1 : -1;
		int u = dir == AnimationFactory.FlipDirection.RIGHT_LEFT ? w : 0;
		// A non-reversed flip always starts from the centre, w / 2, in either direction.
		u = reverse == false ? w / 2 : u;
		// The integer division truncates, so with w = 200, LEFT_RIGHT and not reversed, x at time
		// 0.5 is 100 + 100 * 0.5 = 150.
		float x = u + (w / 2 * interpolatedTime * i);
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// The pivot is moved to the origin before the rotation, and the result is then placed at
		// (x, y).
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(x, y);

	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		// A fresh Camera is created on each initialize, so applyTransformation never sees a null
		// camera once initialize has run.
		camera = new Camera();
	}
}

package welderex.hub;

import android.view.View;

public class ViewUtil {

	/**
	 * Alpha is kept between 0 and 1.
	 */
	public static void setAlpha(View view, float alpha) {
		if (view == null) return;
		// Example: 1.3 becomes 1 and -0.2 becomes 0.
		view.setAlpha(Math.max(0f, Math.min(1f, alpha)));
	}
}

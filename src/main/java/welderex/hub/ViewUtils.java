/*
 * Delegates to ViewUtil.setAlpha, which ignores a null view and clamps alpha.
 */
package welderex.hub;

import android.view.View;

public class ViewUtils {

	public static void setAlpha(View view, float alpha) {
		ViewUtil.setAlpha(view, alpha);
	}
}

/*
 * Two names for one conversion: both forward to DisplayUtils.dip2px, so they return identical
 * pixel values.
 */
package welderex.hub;

import android.content.Context;

public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		return DisplayUtils.dip2px(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return DisplayUtils.dip2px(context, dp);
	}
}

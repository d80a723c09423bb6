/*
 * Further aliases for dp-to-pixel conversion. Both forward to DensityUtil, which in turn calls
 * DisplayUtils.dip2px.
 */
package welderex.hub;

import android.content.Context;

public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		return DensityUtil.dpToPx(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return DensityUtil.dip2px(context, dp);
	}
}

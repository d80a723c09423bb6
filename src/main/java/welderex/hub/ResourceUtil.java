package welderex.hub;

import android.content.Context;

public class ResourceUtil {

	public static int getColorIdByName(String name) {
		return ResourceUtils.getColorId(name);
	}

	public static String getStringByName(Context context, String name) {
		return ResourceUtils.getStringByName(context, name);
	}
}

package welderex.hub;

import android.content.Context;

import com.welderex.framework.base.AppBaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks resources up by name. Ids found are kept until release(); a name that has no resource
 * of that type gives 0.
 */
public class ResourceUtils {

	private static final Map<String, Integer> ids = new HashMap<String, Integer>();

	private static Context getContext() {
		return AppBaseApplication.Companion.getApplication();
	}

	public static int getIdentifier(Context context, String name, String type) {
		if (name == null) return 0;
		String key = type + "/" + name;
		synchronized (ids) {
			Integer id = ids.get(key);
			if (id == null) {
				id = context.getResources().getIdentifier(name, type, context.getPackageName());
				ids.put(key, id);
			}
			return id;
		}
	}

	public static int getIdentifier(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static void release() {
		synchronized (ids) {
			ids.clear();
		}
	}

	public static int getArrayId(String name) {
		return getArrayId(getContext(), name);
	}

	public static int getArrayId(Context context, String name) {
		return getIdentifier(context, name, "array");
	}

	public static int getColorId(String name) {
		return getIdentifier(getContext(), name, "color");
	}

	public static int getColor(String name) {
		return getColorId(name);
	}

	public static int getColorByName(String name) {
		return getColorId(name);
	}

	public static int getIdByName(String name) {
		return getColorId(name);
	}

	public static int getResId(String name) {
		return getColorId(name);
	}

	public static int getDrawableId(String name) {
		return getDrawableId(getContext(), name);
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getDrawableIdByName(Context context, String name) {
		return getDrawableId(context, name);
	}

	public static int getDrawableResId(String name) {
		return getDrawableId(name);
	}

	public static int getResId(Context context, String name) {
		return getDrawableId(context, name);
	}

	public static int getResourceId(Context context, String name) {
		return getDrawableId(context, name);
	}

	public static int getBackgroundId(Context context, String name) {
		return getDrawableId(context, name);
	}

	public static int getInt(String name) {
		Context context = getContext();
		int id = getIdentifier(context, name, "integer");
		return id == 0 ? 0 : context.getResources().getInteger(id);
	}

	public static String getString(String name) {
		return getString(getContext(), name);
	}

	public static String getString(Context context, String name) {
		int id = getIdentifier(context, name, "string");
		return id == 0 ? "" : context.getString(id);
	}

	public static String getStringByName(String name) {
		return getString(name);
	}

	public static String getStringByName(Context context, String name) {
		return getString(context, name);
	}

	/**
	 * A text that names a string resource is replaced by that string; any other text is kept.
	 */
	public static String formatText(Context context, String text) {
		int id = getIdentifier(context, text, "string");
		return id == 0 ? text : context.getString(id);
	}
}

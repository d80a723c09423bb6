/*
 * Forwards emptiness checks for collections and character sequences to StringUtils2 and adds no
 * logic of its own.
 */
package welderex.hub;

import java.util.Collection;

public class CommonUtils {

	public static boolean isEmptyList(Collection<?> list) {
		return StringUtils2.isEmptyList(list);
	}

	public static boolean isEmptyString(CharSequence s) {
		return StringUtils2.isEmptyString(s);
	}
}

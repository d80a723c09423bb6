/*
 * Delegates both emptiness checks to the matching StringUtils2 overloads.
 */
package welderex.hub;

import java.util.Collection;

public class EmptyUtils {

	public static boolean isEmpty(CharSequence s) {
		return StringUtils2.isEmpty(s);
	}

	public static boolean isEmpty(Collection<?> list) {
		return StringUtils2.isEmpty(list);
	}
}

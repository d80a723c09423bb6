/*
 * Holds one string resource ID, equal to ResourceIds5.StringRes.STRING_7F110087.
 */
package welderex.hub;

/**
 * 字符串资源 ID；常量名取自其 ID 值
 */
public final class StringIds {

	private StringIds() {}

	public static final class Strings {

		private Strings() {}

		public static final int STRING_7F110087 = 2131820679;
	}
}

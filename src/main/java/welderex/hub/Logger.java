/*
 * Funnels all log calls into WelderexLogApi: the debug-style aliases go to debug, the info aliases
 * to info, and every Throwable method ends in exception, so the level recorded follows the
 * argument type more than the method name.
 */
package welderex.hub;

import com.welderex.log.api.WelderexLogApi;

/**
 * App log calls, written through WelderexLogApi.
 */
public class Logger {

	public static void debug(String tag, String msg) {
		WelderexLogApi.INSTANCE.debug(tag, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		WelderexLogApi.INSTANCE.info(tag, msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		info(tag, msg);
	}

	public static void error(String tag, Throwable e) {
		WelderexLogApi.INSTANCE.exception(tag, e);
	}

	public static void e(String tag, Throwable e) {
		error(tag, e);
	}

	public static void exception(String tag, Throwable e) {
		error(tag, e);
	}

	public static void logException(String tag, Throwable e) {
		error(tag, e);
	}

	public static void logError(String tag, Throwable e) {
		error(tag, e);
	}

	/**
	 * Despite its name, it logs through the exception channel like error.
	 */
	public static void warn(String tag, Throwable e) {
		error(tag, e);
	}
}

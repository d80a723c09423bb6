/*
 * Time helpers: five aliases that all return System.currentTimeMillis, and two format overloads
 * that render a timestamp with a SimpleDateFormat in the default locale and time zone.
 */
package welderex.hub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    // Formats the current time.
    public static String format(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    // A null pattern means "yyyy-MM-dd HH:mm:ss".
    public static String format(long milliseconds, String pattern) {
        // A new formatter is built on each call, so no formatter state is shared between callers.
        // With the default pattern in a UTC zone, 0 gives "1970-01-01 00:00:00", and an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault());
        return format.format(new Date(milliseconds));
    }
}

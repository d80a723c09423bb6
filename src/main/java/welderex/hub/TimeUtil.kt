/*
 * Formats timestamps, finds the local start of a day and renders second counts as clock strings.
 * Each call builds its own SimpleDateFormat or Calendar, so no formatter is shared between
 * threads.
 */
package welderex.hub

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtil {

    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    fun formatDateNow(pattern: String?): String {
        return formatDate(System.currentTimeMillis(), pattern)
    }

    fun formatDate(timestamp: Long, pattern: String?): String {
        return SimpleDateFormat(pattern ?: DEFAULT_PATTERN, Locale.getDefault()).format(Date(timestamp))
    }

    // 当天零点的时间戳
    fun zeroTime(timestamp: Long): Long {
        // Calendar.getInstance uses the default time zone, so the midnight is local: a timestamp
        // at 14:30:15.250 comes back as 00:00:00.000 on the same local day.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    // 秒数转 "mm:ss"，满一小时为 "hh:mm:ss"
    fun secondToTime(second: Int): String {
        // For 3725 seconds this gives hours 1, minutes 2 and seconds 5, so the result is 01:02:05.
        // For 125 seconds the hour part is dropped, giving 02:05.
        val hours = second / 3600
        val minutes = second % 3600 / 60
        val seconds = second % 60
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    // 秒数转 "hh:mm:ss"
    fun secondToTimePoint(second: Int): String {
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60)
    }
}

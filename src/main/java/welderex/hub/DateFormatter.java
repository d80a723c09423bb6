/*
 * Formats a timestamp as date plus time using the context's own date and time format settings.
 */
package welderex.hub;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public class DateFormatter {

    // Date and time in the user's locale settings.
    public static String formatTime(long milliseconds, Context context) {
        Date date = new Date(milliseconds);
        // The date part and the time part are joined with a single space.
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}

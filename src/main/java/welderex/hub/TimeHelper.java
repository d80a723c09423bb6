package welderex.hub;

public class TimeHelper {
    private static final long SECONDS_PER_DAY = 24L * 60 * 60;

    // Moves a time in seconds by a number of days (negative goes back).
    public static long addDays(long seconds, int days) {
        // days is widened to long before the multiply, so it cannot overflow int; addDays(0, 2) =
        // 172800.
        return seconds + days * SECONDS_PER_DAY;
    }
}

/*
 * Returns the milliseconds from the given date to now; the result is negative for a future date.
 */
package app.speech;

import java.util.Date;

public class TimeUtil {
    public static long elapsedSince(Date date) {
        return new Date().getTime() - date.getTime();
    }
}

/*
 * Formats a millisecond count as seconds with exactly three decimals, using integer division and
 * remainder.
 */
package app.speech;

public class TimeFormat {
    public static String formatSeconds(long ms) {
        // 12345 gives "12.345" and 12005 gives "12.005", while 0 gives "-".
        String str = (ms / 1000) + "." + String.format("%03d", ms % 1000);
        if (ms == 0) str = "-";
        return str;
    }
}

package app.speech;

public class TimeFormat {
    public static String formatSeconds(long ms) {
        // 12345 gives "12.345", while 0 gives "-".
        String str = (ms / 1000) + "." + (ms % 1000);
        if (ms == 0) str = "-";
        return str;
    }
}

/*
 * Logging helpers that prefix each message with the calling class and method, read from a new
 * stack trace, and log it under the tag MDL.
 */
package app.speech;

import android.util.Log;

public class DebugLog {
    public static void debug(Object... args) {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        // Index 0 is this method, so index 1 is whoever called it.
        StackTraceElement caller = ste[1];
        // %-150s pads with trailing spaces to at least 150 characters.
        Log.d("MDL", String.format("%-150s", "[" + caller.getClassName() + "::" + caller.getMethodName() + "] " + formatArgs(args)));
    }

    public static void error(Object... args){
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement caller = ste[1];
        Log.e("MDL", String.format("%-150s", "[" + caller.getClassName() + "::" + caller.getMethodName() + "] " + formatArgs(args)));
    }

    /**
     * Joins arguments with single spaces; a null element prints as null, and no arguments give an
     * empty string.
     */
    private static String formatArgs(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(" ");
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }

    public static void info(Object... args) {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement caller = ste[1];
        Log.i("MDL", String.format("%-150s", "[" + caller.getClassName() + "::" + caller.getMethodName() + "] " + formatArgs(args)));
    }
}

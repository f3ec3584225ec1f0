package app.util2;

// Logging hooks: messages are only formatted, nothing is written out.
public class Logger {
    /**
     * Off by default. When on, calls still only build a string and discard it.
     */
    public static boolean enabled;

    public static String formatMessage(String message) {
        // The prefix is always "[:]", e.g. "x" gives "[:]x". Tags are not used.
        return new StringBuffer().append("[").append(":").append("]").append(message).toString();
    }


    public static void logDebugWithTag(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void logInfoWithTag(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void logInfo(String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void logErrorWithTag(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }

    }
}

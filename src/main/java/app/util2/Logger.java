/*
 * Collects the program's log calls behind one static switch. Each method checks enabled and then
 * passes its text through formatMessage; the tag argument of every overload is ignored. The
 * template variants first fill the template through format, so a bad template cannot make a log
 * call throw.
 */
package app.util2;

// Logging hooks: messages are only formatted, nothing is written out.
public class Logger {
    /**
     * Defaults to false, so every log call is skipped until some code sets this to true.
     */
    public static boolean enabled;

    public static String formatMessage(String message) {
        // Prefixes the message with "[:]", e.g. "ready" becomes "[:]ready". A null message gives
        // "[:]null" because StringBuffer.append writes "null".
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

    /**
     * Fills template with args as String.format does. A template that does not fit its args
     * (e.g. a lone "%") is returned unchanged instead of throwing.
     */
    public static String format(String template, Object... args) {
        // A null template comes back as null, and a template with no args is returned untouched.
        // So "100%" logged with no args stays "100%" instead of failing.
        if (template == null || args == null || args.length == 0) {
            return template;
        }
        try {
            return String.format(template, args);
        } catch (java.util.IllegalFormatException e) {
            return template;
        }
    }

    public static void log(String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void log(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void logWithTag(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void logFormat(String tag, String template, Object... args) {
        if (enabled) {
            // Formatting happens only when enabled, so a disabled call does no String.format work.
            formatMessage(format(template, args));
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void info(String tag, String template, Object... args) {
        if (enabled) {
            formatMessage(format(template, args));
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void warnf(String tag, String template, Object... args) {
        if (enabled) {
            formatMessage(format(template, args));
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void e(String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    public static void e(String tag, String message) {
        if (enabled) {
            formatMessage(message);
        }
    }

    /**
     * The detail is appended to the message, e.g. a directory and a file name give the path.
     */
    public static void trace(String tag, String message, String detail) {
        if (enabled) {
            // No separator is inserted, so the directory part must end with one; a null detail
            // adds the text "null".
            formatMessage(message + detail);
        }
    }
}

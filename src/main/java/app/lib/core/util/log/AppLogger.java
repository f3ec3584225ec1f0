package app.lib.core.util.log;

import android.util.Log;

/**
 * 应用日志
 * Writes each line to logcat and, while fileLogEnabled is set, to the file logger given to start
 * or setFileLogger.
 */
public class AppLogger {

    /**
     * Off by default. While off, lines go to logcat only and start does not open the file.
     */
    public static boolean fileLogEnabled;

    /**
     * The current file logger; null until start or setFileLogger is called.
     */
    public static Logger fileLogger;

    /**
     * Installs the file logger and opens it when file logging is on.
     */
    public static synchronized void start(Logger logger) {
        setFileLogger(logger);
        if (fileLogEnabled && logger != null) {
            logger.openLogFile();
        }
    }

    /**
     * Replaces the file logger without opening the new one; the old one is closed first. A logger
     * that is not open drops what it is given, so this is also how file logging is stopped.
     */
    public static synchronized void setFileLogger(Logger logger) {
        if (fileLogger != null && fileLogger != logger) {
            fileLogger.close();
        }
        fileLogger = logger;
    }

    /**
     * Fills message with args as String.format does. A message that does not fit its args is
     * returned unchanged instead of throwing.
     */
    public static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (java.util.IllegalFormatException e) {
            return message;
        }
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        Logger logger = fileLogger;
        if (fileLogEnabled && logger != null) {
            logger.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        Logger logger = fileLogger;
        if (fileLogEnabled && logger != null) {
            logger.i(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
        Logger logger = fileLogger;
        if (fileLogEnabled && logger != null) {
            logger.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        Logger logger = fileLogger;
        if (fileLogEnabled && logger != null) {
            logger.e(tag, message);
        }
    }

    /**
     * The file gets the message followed by the cause's stack trace.
     */
    public static void errorWithCause(String tag, String message, Throwable cause) {
        Log.e(tag, String.valueOf(message), cause);
        Logger logger = fileLogger;
        if (fileLogEnabled && logger != null) {
            logger.e(tag, message + "\n" + Log.getStackTraceString(cause));
        }
    }
}

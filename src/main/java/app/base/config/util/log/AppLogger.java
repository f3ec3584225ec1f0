package app.base.config.util.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用日志
 * Hands each line to every Logger given to setLogger (DLCoreApplication gives the file logger and
 * then the console logger). With none set, lines are dropped.
 */
public class AppLogger {

    private static final List<Logger> loggers = new ArrayList<Logger>();

    /**
     * Adds logger to the outputs and opens it; a logger already added is not added twice.
     */
    public static void setLogger(Logger logger) {
        if (logger == null) {
            return;
        }
        synchronized (loggers) {
            if (loggers.contains(logger)) {
                return;
            }
            loggers.add(logger);
        }
        logger.openLogFile();
    }

    /**
     * Closes and removes every output.
     */
    public static void closeAll() {
        List<Logger> current;
        synchronized (loggers) {
            current = new ArrayList<Logger>(loggers);
            loggers.clear();
        }
        for (Logger logger : current) {
            logger.close();
        }
    }

    private static List<Logger> snapshot() {
        synchronized (loggers) {
            return new ArrayList<Logger>(loggers);
        }
    }

    /**
     * Fills format with args as String.format does. A format that does not fit its args is
     * returned unchanged instead of throwing.
     */
    public static String format(String format, Object... args) {
        return app.lib.core.util.log.AppLogger.format(format, args);
    }

    public static void debug(Object tag, String msg) {
        for (Logger logger : snapshot()) {
            logger.d(String.valueOf(tag), msg);
        }
    }

    public static void info(Object tag, String msg) {
        for (Logger logger : snapshot()) {
            logger.i(String.valueOf(tag), msg);
        }
    }

    public static void warn(Object tag, String msg) {
        for (Logger logger : snapshot()) {
            logger.w(String.valueOf(tag), msg);
        }
    }

    public static void error(Object tag, String msg) {
        for (Logger logger : snapshot()) {
            logger.e(String.valueOf(tag), msg);
        }
    }
}

package app.lib.core.util.log;

/**
 * 日志输出
 * A log destination that AppLogger hands its lines to, e.g. the player's encrypted log file
 * (com.obdera.player.util.DLPlayerFileLogger).
 */
public interface Logger {

    /**
     * Opens the destination; lines written before it is open may be dropped.
     */
    void openLogFile();

    void close();

    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void verbose(String tag, String message, Object... args);

    void d(String tag, String message, Object... args);

    void info(String tag, String message, Object... args);

    void warn(String tag, String message, Object... args);

    void e(String tag, String message, Object... args);
}

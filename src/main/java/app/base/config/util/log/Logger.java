package app.base.config.util.log;

/**
 * 日志输出
 * A log destination that AppLogger hands its lines to, e.g. the encrypted log file
 * (com.obdera.dlconfig.util.log.FileNewLogger) or logcat (ConsoleLogger). The methods ending in f,
 * and the d/e overloads with args, fill the message with args as String.format does.
 */
public interface Logger {

    /**
     * Opens the destination; lines written before it is open may be dropped.
     */
    void openLogFile();

    void close();

    void v(String TAG, String msg);

    void d(String TAG, String msg);

    void i(String TAG, String msg);

    void w(String TAG, String msg);

    void e(String TAG, String msg);

    void verbosef(String TAG, String format, Object... args);

    void d(String TAG, String format, Object... args);

    void infof(String TAG, String format, Object... args);

    void warnf(String TAG, String format, Object... args);

    void e(String TAG, String format, Object... args);
}

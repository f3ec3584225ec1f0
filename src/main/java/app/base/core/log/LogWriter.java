package app.base.core.log;

/**
 * 日志写入
 * A log destination with one method per level (v, d, i, w, e), each also taking a template filled
 * with params as String.format does; com.obdera.framework.log.FileNewLogger writes to a file.
 */
public interface LogWriter {

    /**
     * Opens the destination; lines written before it is open may be dropped.
     */
    void openFile();

    void v(String tag, String message);

    void v(String tag, String template, Object... params);

    void d(String tag, String message);

    void d(String tag, String template, Object... params);

    void i(String tag, String message);

    void i(String tag, String template, Object... params);

    void w(String tag, String message);

    void w(String tag, String template, Object... params);

    void e(String tag, String message);

    void e(String tag, String template, Object... params);
}

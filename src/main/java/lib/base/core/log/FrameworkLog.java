package lib.base.core.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * 框架日志
 */
public class FrameworkLog {

    /**
     * Marks every line, so the lines of one session can be found together. The application sets it
     * to the session id; empty adds nothing.
     */
    public static String key;

    public static void debug(String tag, String message) {
        Log.d(tag, format(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, format(message));
    }

    /**
     * For example key "s1" and "x" give "[s1] x".
     */
    public static String format(String message) {
        if (TextUtils.isEmpty(key)) {
            return String.valueOf(message);
        }
        return "[" + key + "] " + message;
    }
}

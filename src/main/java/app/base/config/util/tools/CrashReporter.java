package app.base.config.util.tools;

import android.content.Context;

import com.obdera.framework.utils.Crash;

/**
 * 崩溃记录
 * Registers the framework's uncaught-exception handler (Crash), which logs the crash and passes it
 * on to the previous handler.
 */
public class CrashReporter {

    public static void init(Context context) {
        Crash.getInstance().init(context);
    }
}

/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (not served by any registry). Only the members that
 * player/log/DLPlayerLog calls: d/i/w/e go to the LogImp set with setLogImp (Xlog writes a file), or, with none
 * set, straight to android.util.Log; appenderFlush/appenderClose hand on to the LogImp.
 */
package com.tencent.mars.xlog;

public class Log {

    /** What Log hands each line to; Xlog is the one implementation. */
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static LogImp logImp;

    public static synchronized void setLogImp(LogImp imp) {
        logImp = imp;
    }

    private static synchronized LogImp getImpl() {
        return logImp;
    }

    public static void d(String tag, String msg) {
        log(Xlog.LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Xlog.LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Xlog.LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Xlog.LEVEL_ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Xlog.LEVEL_ERROR, tag, msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    public static void appenderFlush(boolean isSync) {
        LogImp imp = getImpl();
        if (imp != null) {
            imp.appenderFlush(isSync);
        }
    }

    public static void appenderClose() {
        LogImp imp = getImpl();
        if (imp != null) {
            imp.appenderClose();
        }
    }

    private static void log(int level, String tag, String msg) {
        LogImp imp = getImpl();
        if (imp != null) {
            imp.log(level, tag, msg);
        } else {
            toConsole(level, tag, msg);
        }
    }

    static void toConsole(int level, String tag, String msg) {
        switch (level) {
            case Xlog.LEVEL_DEBUG:
                android.util.Log.d(tag, msg);
                break;
            case Xlog.LEVEL_INFO:
                android.util.Log.i(tag, msg);
                break;
            case Xlog.LEVEL_WARNING:
                android.util.Log.w(tag, msg);
                break;
            default:
                android.util.Log.e(tag, msg);
                break;
        }
    }
}

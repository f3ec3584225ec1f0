/*
 * Sends each line to Android's logcat at the level of the method called. Each formatting overload
 * fills its template through AppLogger.format and then calls the plain method of the same level.
 */
package app.base.config.util.log;

import android.util.Log;

/**
 * 控制台日志
 * Writes to logcat; nothing to open or close.
 */
public class ConsoleLogger implements Logger {

    /**
     * Logcat needs no setup, so when AppLogger.setLogger opens this output, nothing happens.
     */
    @Override
    public void openLogFile() {
    }

    @Override
    public void close() {
    }

    @Override
    public void v(String TAG, String msg) {
        // String.valueOf writes a null msg as the text "null" rather than passing null to Log.
        Log.v(TAG, String.valueOf(msg));
    }

    @Override
    public void d(String TAG, String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    @Override
    public void i(String TAG, String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    @Override
    public void w(String TAG, String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    @Override
    public void e(String TAG, String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    @Override
    public void verbosef(String TAG, String format, Object... args) {
        // If the template does not fit args, the template is logged unchanged instead of throwing.
        v(TAG, AppLogger.format(format, args));
    }

    @Override
    public void d(String TAG, String format, Object... args) {
        // With two String arguments, Java picks the plain d over this varargs overload, so this
        // call does not recurse.
        d(TAG, AppLogger.format(format, args));
    }

    @Override
    public void infof(String TAG, String format, Object... args) {
        i(TAG, AppLogger.format(format, args));
    }

    @Override
    public void warnf(String TAG, String format, Object... args) {
        w(TAG, AppLogger.format(format, args));
    }

    @Override
    public void e(String TAG, String format, Object... args) {
        // As with d, two Strings resolve to the plain e, not to this overload.
        e(TAG, AppLogger.format(format, args));
    }
}

/*
 * Logging hooks whose methods all have empty bodies, so a call only evaluates its arguments and
 * produces no output.
 */
package app.pool;

public final class DebugLog {
    public static void logStart(String tag) {}
    public static void logValue(String tag, Object value) {}
    public static void logValues(String tag, Object value1, Object value2, Object value3) {}
    public static void logEnd() {}
}

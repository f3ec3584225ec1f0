/*
 * Contract for reporting a named event with optional action strings, or a page report.
 */
package app.web.bridge;

public interface StatsReporter {
    void reportEvent(String eventKey, String... action);

    void reportPage(String report);
}

/*
 * Empty type; DownloadRegistry keeps one as its state field.
 */
package app.download.task;

public class TaskMarker {
}

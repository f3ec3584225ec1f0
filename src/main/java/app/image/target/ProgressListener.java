/*
 * Receives download progress as a whole percent from ProgressResponseBody whenever the value
 * changes.
 */
package app.image.target;

public interface ProgressListener {
    void onProgress(int progress);
}

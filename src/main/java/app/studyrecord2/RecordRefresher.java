/*
 * Callback whose flag says whether a refresh should also upload to the server.
 */
package app.studyrecord2;

public interface RecordRefresher {
    void refresh(boolean online);
}

/*
 * Receives the outcome of an update check: onSuccess with the parsed details, or onFailure when
 * the server code is not 1, the JSON fails to parse, or the request errors.
 */
package app.update;

public interface UpdateCallback {
    void onSuccess(UpdateInfo info);

    void onFailure();
}

/*
 * Receives the HTTP status code and message of a non-successful response.
 */
package app.network.callback;

public interface ErrorCallback {

    void onError(int code, String msg);
}

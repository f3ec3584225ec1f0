package app.network.callback;

/**
 * Receives the body of a successful response; exceptions it throws are caught and logged.
 */
public interface SuccessCallback {

    void onSuccess(String response);
}

package app.network.callback;

/**
 * onRequestStart runs before the call is created. onRequestEnd runs when the call ends, from
 * onResponse or onFailure.
 */
public interface RequestListener {
    void onRequestStart();
    void onRequestEnd();
}

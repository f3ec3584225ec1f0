package app.network.callback;

/**
 * onRequestStart runs before the call is created. onRequestEnd is called from onFailure.
 */
public interface RequestListener {
    void onRequestStart();
    void onRequestEnd();
}

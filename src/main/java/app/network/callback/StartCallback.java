package app.network.callback;

/**
 * Called by RequestCallback from onFailure only, before RequestListener.onRequestEnd.
 */
public interface StartCallback {
    void onStart();
}

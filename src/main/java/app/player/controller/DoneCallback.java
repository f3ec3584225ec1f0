/*
 * Signals that an asynchronous load has finished, passing no result value.
 */
package app.player.controller;

public interface DoneCallback {
    void onDone();
}

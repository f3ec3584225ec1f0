/*
 * Callback interface that passes one int index to its implementer.
 */
package app.player.controller;

public interface IndexCallback {
    void onIndex(int index);
}

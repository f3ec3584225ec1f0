/*
 * Callback interface that hands one value of type S to its implementer.
 */
package app.player.controller;

public interface ValueCallback2<S> {
    void onValue(S value);
}

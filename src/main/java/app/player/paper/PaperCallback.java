/*
 * Callback that receives loaded notes as one string.
 */
package app.player.paper;

public interface PaperCallback {
    void onPaperLoaded(String paper);
}

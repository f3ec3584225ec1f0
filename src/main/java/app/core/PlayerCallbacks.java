package app.core;

/**
 * What a player screen does for its player: show the status bar styled for portrait, or hide the
 * system bars for landscape (full screen). The player screens call it when the orientation
 * changes.
 */
public interface PlayerCallbacks {

    /**
     * @param show true for portrait (status bar shown), false for landscape (bars hidden)
     */
    void setBar(boolean show);
}

/*
 * Holds three int constants for the player, control and list layouts, assigned together in a
 * static block.
 */
package app.player.ui;

public final class PlayerLayoutIds {

    public static final int layoutPlayer;
    public static final int layoutControl;
    public static final int layoutList;



    static {
        layoutPlayer = 2131427408;
        layoutControl = 2131427410;
        layoutList = 2131427411;
    }
}

/*
 * Holds one int constant for the play icon, set in a static block.
 */
package app.player.ui;

public final class PlayerIconIds {

    public static final int playIcon;

    static {
        playIcon = 2131165429;
    }
}

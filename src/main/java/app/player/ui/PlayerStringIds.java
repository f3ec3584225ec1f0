/*
 * Holds int constants for the player's texts, assigned in a static block: title, play, pause and
 * close get literal values, while the no-item and no-network texts come from R.string.
 */
package app.player.ui;

import com.obdera.gdjianli.R;

public final class PlayerStringIds {
    public static final int titleText;
    public static final int pauseText;
    public static final int playText;
    public static final int closeText;
    public static final int noItemText;
    public static final int noNetworkText;


    static {
        titleText = 2131755160;

        playText = 2131755195;
        pauseText = 2131755167;
        closeText = 2131755222;
        noItemText = R.string.dlplayer_no_item;
        noNetworkText = R.string.dlplayer_no_network;
    }

}

/*
 * Exposes the string resource id lib_player_download_begin as a constant set when the class loads.
 */
package app.player2;

import com.obdera.gdjianli.R;

public final class PlayerResIds {
    public static final int resourceId;

    static {
        resourceId = R.string.lib_player_download_begin;
    }

}

package app.player.ui;

import com.obdera.gdjianli.R;

/**
 * Buttons of the business video player's control panel (PlayerItemActionsHolder) in
 * res/layout/biz_player_control.xml, read from R when the class is initialised. prevButton is the
 * panel's left button, the one PlayerControlPanel also routes to onPrevClick.
 */
public final class ControlIds {
    public static final int prevButton = R.id.dlplayer_panel_left;
    public static final int titleButton = R.id.biz_player_title_button;
    public static final int downloadButton = R.id.biz_player_download_button;
    public static final int closeButton = R.id.biz_player_close_button;
    public static final int playButton = R.id.biz_player_play_button;
}

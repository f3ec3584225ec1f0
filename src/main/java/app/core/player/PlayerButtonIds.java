package app.core.player;

import com.obdera.gdjianli.R;

/**
 * Buttons of the business audio player's extra row (res/layout/biz_player_layout.xml,
 * BizAudioPlayerView), read from R when the class is initialised.
 */
public final class PlayerButtonIds {
    public static final int prevButton = R.id.biz_player_prev;
    public static final int nextButton = R.id.biz_player_next;
    public static final int playPauseButton = R.id.biz_player_play_pause;
}

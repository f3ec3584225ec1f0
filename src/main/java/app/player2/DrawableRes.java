/*
 * Maps the player engine's image names onto the app's R.drawable entries, grouped by the class
 * that shows them. Several names share one resource: every playing state points at pause_button
 * and every paused state at play_button. Changing either image therefore changes the notification,
 * both players and the float view together.
 */
package app.player2;

import com.obdera.gdjianli.R;

/**
 * Images of the player engine, read from R when the class is initialised. THUMB_LOADING and
 * PLAYING_ANIMATION must stay animation drawables: the views cast them to Animatable.
 */
public final class DrawableRes {
    // notification (NotificationHelper)
    public static final int smallIcon = R.drawable.ic_launcher;
    /**
     * The notification reuses the players' play and pause images instead of having images of its
     * own.
     */
    public static final int playIcon = R.drawable.play_button;
    public static final int pauseIcon = R.drawable.pause_button;

    // BaseBizPlayerManager, PlayerControlPanel
    public static final int defaultCover = R.drawable.dlplayer_default_cover;
    /**
     * Playing maps to the pause image and paused maps to the play image, so the centre button
     * shows the action a tap would take.
     */
    public static final int centerPlayingIcon = R.drawable.pause_button;
    public static final int centerPausedIcon = R.drawable.play_button;
    public static final int evaluateIcon = R.drawable.dlplayer_evaluate;

    // AudioPlayerView
    public static final int ic_play_state_playing = R.drawable.pause_button;
    public static final int ic_play_state_paused = R.drawable.play_button;
    public static final int ic_cover_playing = R.drawable.dlplayer_cover_playing;
    public static final int ic_cover_paused = R.drawable.dlplayer_cover_paused;

    // AudioFloatView
    public static final int PLAYING_ANIMATION = R.drawable.dlplayer_playing_animation;
    /**
     * PAUSED_ICON is a separate float image, distinct from PAUSE_ICON, which is the shared
     * pause_button.
     */
    public static final int PAUSED_ICON = R.drawable.dlplayer_float_paused;
    public static final int PAUSE_ICON = R.drawable.pause_button;
    public static final int PLAY_ICON = R.drawable.play_button;

    // BaseAudioPlayerViewHelp
    public static final int SPEED_ACTIVE_ICON = R.drawable.dlplayer_speed_active;
    public static final int SPEED_NORMAL_ICON = R.drawable.dlplayer_speed_normal;
    public static final int THUMB_LOADING = R.drawable.dlplayer_thumb_loading;
    public static final int THUMB_NORMAL = R.drawable.dlplayer_thumb_normal;

    // VideoSettingPop
    public static final int button_normal_bg = R.drawable.dlplayer_button_normal_bg;
    public static final int button_selected_bg = R.drawable.dlplayer_button_selected_bg;

    // VideoPlayerView
    public static final int lock_off = R.drawable.dlplayer_lock_off;
    public static final int lock_on = R.drawable.dlplayer_lock_on;
    public static final int play_state_playing = R.drawable.pause_button;
    public static final int play_state_paused = R.drawable.play_button;
    public static final int switch_landscape = R.drawable.dlplayer_switch_landscape;
    public static final int switch_portrait = R.drawable.dlplayer_switch_portrait;
}

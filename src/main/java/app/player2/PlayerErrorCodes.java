/*
 * Keeps the string resource ids the player engine shows, as public int constants read from R and
 * grouped under the class named in each group comment. Some texts look alike but are separate
 * resources, so each can be edited on its own without touching the other.
 */
package app.player2;

import com.obdera.gdjianli.R;

/**
 * String resources of the player engine's messages (res/values/player_engine.xml), read from R
 * when the class is initialised. SPEED_FORMAT and speed_format are the same format.
 */
public final class PlayerErrorCodes {
    // BaseAudioPlayerViewHelp
    public static final int TIP_MESSAGE = R.string.dlplayer_tip_message;
    /**
     * OK and CANCEL are separate resources from CONFIRM_TEXT and CANCEL_TEXT below, so changing
     * these button texts leaves the network dialog's buttons as they are.
     */
    public static final int OK = R.string.dlplayer_ok;
    public static final int CANCEL = R.string.dlplayer_cancel;
    public static final int LOCK_PROMPT = R.string.dlplayer_lock_prompt;
    public static final int EMPTY_ERROR = R.string.dlplayer_empty_error;
    public static final int RETRY = R.string.dlplayer_retry;
    public static final int CACHE_TITLE = R.string.dlplayer_cache_title;
    public static final int CELLULAR_TITLE = R.string.dlplayer_cellular_title;
    public static final int CONTINUE_PLAY = R.string.dlplayer_continue_play;
    public static final int PLAY_ONLY = R.string.dlplayer_play_only;
    /**
     * The lower and upper speed limits each have their own tip string rather than one shared
     * format.
     */
    public static final int MIN_SPEED_TIP = R.string.dlplayer_min_speed_tip;
    public static final int MAX_SPEED_TIP = R.string.dlplayer_max_speed_tip;
    public static final int SPEED_FORMAT = R.string.dlplayer_speed_format;
    // AudioPlayerView
    public static final int speed_format = R.string.dlplayer_speed_format;
    public static final int tip_content = R.string.dlplayer_tip_content;
    public static final int tip_highlight = R.string.dlplayer_tip_highlight;
    // AudioNetDialog
    public static final int TITLE_TEXT = R.string.dlplayer_net_title;
    public static final int CONFIRM_TEXT = R.string.dlplayer_net_confirm;
    public static final int CANCEL_TEXT = R.string.dlplayer_net_cancel;
    // ProgressDialog, VideoDefinitionPop, VideoPlayerView
    public static final int secondUnit = R.string.dlplayer_second_unit;
    public static final int definitionClear = R.string.dlplayer_definition_clear;
    public static final int definitionSmooth = R.string.dlplayer_definition_smooth;
    public static final int next_countdown = R.string.dlplayer_next_countdown;
    public static final int player_error = R.string.dlplayer_player_error;
    // BaseBizPlayerManager
    public static final int playErrorMessage = R.string.dlplayer_play_error_message;
}

/*
 * Maps the player engine's colour names onto the app's R.color entries. Each value is a resource
 * id, not a colour, so it must be resolved through the resources before anything is painted with
 * it.
 */
package app.player2;

import com.obdera.gdjianli.R;

/**
 * Colours of the player engine (res/values/player_engine.xml), read from R when the class is
 * initialised.
 */
public final class ColorRes {
    // BaseAudioPlayerViewHelp
    public static final int TEXT_HIGHLIGHT = R.color.dlplayer_text_highlight;
    public static final int TEXT_NORMAL = R.color.dlplayer_text_normal;
    public static final int POSITIVE_COLOR = R.color.dlplayer_positive;
    public static final int THUMB_COLOR = R.color.dlplayer_thumb;
    // AudioNetDialog
    public static final int CANCEL_COLOR = R.color.dlplayer_cancel;
    /**
     * Cancel and confirm point at separate resources, so either dialog button can be recoloured
     * without touching the other.
     */
    public static final int CONFIRM_COLOR = R.color.dlplayer_confirm;
    // VideoSettingPop
    public static final int button_selected_text = R.color.dlplayer_button_selected_text;
    // AudioPlayerView
    public static final int tip_highlight_color = R.color.dlplayer_tip_highlight;
    // SectionItemAdapter
    public static final int highlightColor = R.color.dlplayer_section_highlight;
    public static final int normalColor = R.color.dlplayer_section_normal;
}

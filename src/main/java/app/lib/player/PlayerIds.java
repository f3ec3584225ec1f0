package app.lib.player;

import com.obdera.gdjianli.R;

/**
 * View ids of the business video player: the handout panel (res/layout/biz_player_control.xml,
 * BizVideoPlayerView) and the handout, mode and line rows of its settings pop
 * (res/layout/biz_player_list.xml, BizVideoSettingPop). Read from R when the class is initialised.
 */
public final class PlayerIds {
    // biz_player_control
    public static final int panelLayout = R.id.biz_player_panel;
    public static final int paperContainer = R.id.biz_player_paper_container;
    public static final int toggleText = R.id.biz_player_toggle;
    public static final int closeIcon = R.id.biz_player_close;
    public static final int downloadButton = R.id.biz_player_download_button;

    // biz_player_list
    public static final int speed60Button = R.id.biz_player_font_small;
    public static final int speed100Button = R.id.biz_player_font_middle;
    public static final int speed140Button = R.id.biz_player_font_large;
    public static final int lightStyleButton = R.id.biz_player_style_light;
    public static final int darkStyleButton = R.id.biz_player_style_dark;
    public static final int firstModeButton = R.id.biz_player_mode_first;
    public static final int secondModeButton = R.id.biz_player_mode_second;
    public static final int modeLayout = R.id.biz_player_mode_layout;
    public static final int lineLayout = R.id.biz_player_line_layout;
    public static final int lineContainer = R.id.biz_player_line_container;
}

/*
 * Maps the view names that the player engine's classes use onto the app's R.id entries, grouped by
 * layout and by the class that looks them up. The fields only carry ids, and findViewById returns
 * null when an id is absent from the inflated layout. Renaming an id in XML therefore means
 * changing the matching field here. Several fields share an id with each other or with ControlIds,
 * and some names differ from the id they hold, so check the R name before reusing a field.
 */
package app.player2;

import com.obdera.gdjianli.R;

/**
 * View ids of the player engine's layouts (res/layout/dlplayer_*.xml), read from R when the class is
 * initialised. Some names stand for the same view: SPEED_DECREASE/SPEED_INCREASE are the speed
 * pop's PRIMARY_ICON/SECONDARY_ICON, error_text is the error view's text, capture_button is the
 * capture icon.
 */
public final class IdRes {

    // dlplayer_audio_player_view (BaseAudioPlayerViewHelp)
    public static final int BUFFER_VIEW = R.id.dlplayer_audio_buffer;
    public static final int COVER_IMAGE = R.id.dlplayer_audio_cover;
    public static final int TOUCH_LAYOUT = R.id.dlplayer_audio_touch;
    public static final int PLAY_BUTTON = R.id.dlplayer_audio_play;
    /**
     * STOP_BUTTON holds the layout's dlplayer_audio_next id and RESTART_BUTTON holds its
     * dlplayer_audio_previous id, so the XML names and these field names do not match.
     */
    public static final int STOP_BUTTON = R.id.dlplayer_audio_next;
    public static final int RESTART_BUTTON = R.id.dlplayer_audio_previous;
    public static final int SEEK_BAR = R.id.dlplayer_audio_seek;
    public static final int TITLE_VIEW = R.id.dlplayer_audio_title;
    public static final int CURRENT_TIME = R.id.dlplayer_audio_time;
    public static final int DURATION_VIEW = R.id.dlplayer_audio_duration;
    public static final int BACK_BUTTON = R.id.dlplayer_audio_back;
    public static final int REWIND_BUTTON = R.id.dlplayer_audio_rewind;
    public static final int FORWARD_BUTTON = R.id.dlplayer_audio_forward;
    public static final int CACHE_BUTTON = R.id.dlplayer_audio_cache;
    public static final int INFO_VIEW = R.id.dlplayer_audio_info;
    public static final int CHILD_CONTAINER = R.id.dlplayer_audio_children;
    // dlplayer_audio_player_children, biz_player_layout
    public static final int SPEED_BUTTON = R.id.dlplayer_audio_speed;
    // dlplayer_audio_pop (AudioPop)
    public static final int PRIMARY_ICON = R.id.dlplayer_audio_speed_decrease;
    public static final int MESSAGE_TEXT = R.id.dlplayer_audio_speed_value;
    public static final int SECONDARY_ICON = R.id.dlplayer_audio_speed_increase;
    public static final int SPEED_DECREASE = R.id.dlplayer_audio_speed_decrease;
    public static final int SPEED_INCREASE = R.id.dlplayer_audio_speed_increase;
    // dlplayer_audio_float (AudioFloatView)
    public static final int JUMP_ICON = R.id.dlplayer_float_jump;
    /**
     * This PAUSE_ICON is a view id in the float layout and is unrelated to DrawableRes.PAUSE_ICON,
     * which is an image.
     */
    public static final int PAUSE_ICON = R.id.dlplayer_float_pause;
    public static final int EXPAND_ICON = R.id.dlplayer_float_expand;
    // dlplayer_audio_tip_popup (AudioPlayerView)
    public static final int tv_tip_content = R.id.dlplayer_tip_content;

    // dlplayer_notification (NotificationHelper)
    public static final int contentView = R.id.dlplayer_notification_content;
    public static final int iconView = R.id.dlplayer_notification_icon;
    public static final int titleView = R.id.dlplayer_notification_title;
    public static final int previousButton = R.id.dlplayer_notification_previous;
    public static final int playPauseButton = R.id.dlplayer_notification_play;
    public static final int nextButton = R.id.dlplayer_notification_next;

    // dlplayer_video_player_view (VideoPlayerView)
    public static final int control_layout = R.id.dlplayer_control_layout;
    public static final int top_layout = R.id.dlplayer_top_layout;
    public static final int bottom_layout = R.id.dlplayer_bottom_layout;
    public static final int cover_image = R.id.dlplayer_cover_image;
    public static final int time_text = R.id.dlplayer_time_text;
    /**
     * error_text and capture_button hold ids outside the dlplayer_ prefix, layout_error_tv and
     * iv_capture, so a search for the prefix will not find them.
     */
    public static final int error_text = R.id.layout_error_tv;
    public static final int capture_button = R.id.iv_capture;
    // dlplayer_video_player_view (PlayerControlPanel)
    public static final int panelTitle = R.id.dlplayer_panel_title;
    /**
     * panelLeftButton is the same id as ControlIds.prevButton, so the panel's left button is
     * reached through both classes.
     */
    public static final int panelLeftButton = R.id.dlplayer_panel_left;
    public static final int panelCenterButton = R.id.dlplayer_panel_center;
    public static final int panelRightButton = R.id.dlplayer_panel_right;
    public static final int panelVolumeButton = R.id.dlplayer_panel_volume;
    public static final int panelShareButton = R.id.dlplayer_panel_share;

    // dlplayer_video_setting_pop, biz_player_list (VideoSettingPop)
    public static final int setting_layout = R.id.dlplayer_setting_layout;
    public static final int volume_seekbar = R.id.dlplayer_setting_volume_seekbar;
    public static final int brightness_seekbar = R.id.dlplayer_setting_brightness_seekbar;
    /**
     * auto_brightness_button holds the dlplayer_setting_system_player id and
     * manual_brightness_button holds the soft_player one, so the field names and id names differ.
     */
    public static final int auto_brightness_button = R.id.dlplayer_setting_system_player;
    public static final int manual_brightness_button = R.id.dlplayer_setting_soft_player;
    public static final int brightness_layout = R.id.dlplayer_setting_brightness_layout;
    /**
     * There are seven speed ids, one field per button, and the suffix in each field name matches
     * the suffix of its id.
     */
    public static final int speed_08 = R.id.dlplayer_setting_speed_08;
    public static final int speed_10 = R.id.dlplayer_setting_speed_10;
    public static final int speed_12 = R.id.dlplayer_setting_speed_12;
    public static final int speed_14 = R.id.dlplayer_setting_speed_14;
    public static final int speed_16 = R.id.dlplayer_setting_speed_16;
    public static final int speed_18 = R.id.dlplayer_setting_speed_18;
    public static final int speed_20 = R.id.dlplayer_setting_speed_20;
    /**
     * There are five aspect ids, and the last two carry numbered names, type4 and type5, in both
     * the field and the id.
     */
    public static final int aspect_fit = R.id.dlplayer_setting_aspect_fit;
    public static final int aspect_stretch = R.id.dlplayer_setting_aspect_stretch;
    public static final int aspect_crop = R.id.dlplayer_setting_aspect_crop;
    public static final int aspect_type4 = R.id.dlplayer_setting_aspect_type4;
    public static final int aspect_type5 = R.id.dlplayer_setting_aspect_type5;

    // dlplayer_video_definition_pop (VideoDefinitionPop)
    public static final int definitionClear = R.id.dlplayer_definition_clear;
    public static final int definitionSmooth = R.id.dlplayer_definition_smooth;
    // dlplayer_brightness_dialog (BrightnessDialog)
    public static final int brightnessValue = R.id.dlplayer_brightness_value;
    public static final int brightnessProgress = R.id.dlplayer_brightness_progress;
    // dlplayer_volume_dialog (VolumeDialog)
    public static final int volumeIcon = R.id.dlplayer_volume_icon;
    public static final int volumeValue = R.id.dlplayer_volume_value;
    public static final int volumeProgress = R.id.dlplayer_volume_progress;
    // dlplayer_progress_dialog (ProgressDialog)
    public static final int progressDialogBar = R.id.dlplayer_progress_bar;
    public static final int progressCurrent = R.id.dlplayer_progress_current;
    public static final int progressTotal = R.id.dlplayer_progress_total;
    public static final int progressOffset = R.id.dlplayer_progress_offset;

    // dlplayer_video_chapter_pop (VideoChapterPop)
    public static final int chapter_recycler_view = R.id.dlplayer_chapter_recycler_view;
    // dlplayer_section_group (SectionListAdapter)
    public static final int sectionTitle = R.id.dlplayer_section_title;
    public static final int sectionItemList = R.id.dlplayer_section_item_list;
    // dlplayer_section_item (SectionItemAdapter)
    public static final int itemTitle = R.id.dlplayer_section_item_title;
    public static final int itemFooter = R.id.dlplayer_section_item_footer;
}

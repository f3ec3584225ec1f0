/*
 * Keeps the layout resource ids of the player engine as public int constants read from R. They are
 * grouped into the notification, the audio player with its pops and tip, the video player with its
 * pops and dialogs, and the chapter pop with its section rows.
 */
package app.player2;

import com.obdera.gdjianli.R;

/**
 * Layouts of the player engine's views, pops, dialogs and notification, read from R when the class
 * is initialised.
 */
public final class NotificationLayouts {
    public static final int remoteLayout = R.layout.dlplayer_notification;

    public static final int audio_player_view = R.layout.dlplayer_audio_player_view;
    public static final int audio_player_children = R.layout.dlplayer_audio_player_children;
    /**
     * POP and FLOAT use a different naming style from their neighbours; being public constants,
     * renaming either changes every reference to it.
     */
    public static final int POP = R.layout.dlplayer_audio_pop;
    public static final int FLOAT = R.layout.dlplayer_audio_float;
    public static final int audio_tip_popup = R.layout.dlplayer_audio_tip_popup;

    public static final int video_player_view = R.layout.dlplayer_video_player_view;
    public static final int video_setting_pop = R.layout.dlplayer_video_setting_pop;
    public static final int videoDefinitionPop = R.layout.dlplayer_video_definition_pop;
    public static final int brightnessDialog = R.layout.dlplayer_brightness_dialog;
    public static final int volumeDialog = R.layout.dlplayer_volume_dialog;
    public static final int progressDialog = R.layout.dlplayer_progress_dialog;

    /**
     * The chapter pop and the section group and item layouts are kept together here as one group.
     */
    public static final int video_chapter_pop = R.layout.dlplayer_video_chapter_pop;
    public static final int sectionGroupLayout = R.layout.dlplayer_section_group;
    public static final int sectionItemLayout = R.layout.dlplayer_section_item;
}

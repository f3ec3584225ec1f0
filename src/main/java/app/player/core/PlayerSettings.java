/*
 * Lazily created shared instance that reads display options from the preferences AppPrefs
 * provides, with defaults when a key is missing: background color "#ecedee", text size 100 and
 * false for the video-domain flag.
 */
package app.player.core;

import app.prefs.AppPrefs;

public class PlayerSettings extends AppPrefs {

    public static PlayerSettings INSTANCE;

    public static PlayerSettings getInstance2(){
        if(INSTANCE==null){
            INSTANCE=new PlayerSettings();
        }
        return INSTANCE;
    }

    public String getBackgroundColor() {
        return getPreferences().getString("background_color", "#ecedee");
    }

    public int getPaperTextSize() {
        return getPreferences().getInt("paper_text_size", 100);
    }

    public boolean isPlayVideoDomain() {
        return getPreferences().getBoolean("play_video_domain", false);
    }
}

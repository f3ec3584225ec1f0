/*
 * Keeps player preferences in one process-wide instance backed by BasePreferences. It stores the
 * play-line list, the host of the last successful play URL, and the paper day/night and font-size
 * options. Each getter reads its key with a fixed default, and each setter writes the value back
 * under the same key.
 */
package app.player.ui;

import app.common.BasePreferences;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Player Cache  Manager
 */
public class PlayerSettings extends BasePreferences {

    private static final String TAG_PLAY_LINE_LIST = "dlPlayerPlayLineListTag";
    private static final String TAG_PLAY_URL = "dlPlayerPlayUrlTag";

    private static final String TAG_PAPER_DRIVER_DN = "dlPlayerPaperDayNightTag";
    private static final String TAG_PAPER_DRIVER_FONT_SIZE = "dlPlayerPaperFontSize";

    public PlayerSettings() {
        super();
    }

    public static PlayerSettings getInstance() {
        return PlayerSettings.SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is created when the holder class is first initialized; the JVM's class
     * initialization makes that creation thread-safe.
     */
    public static final class SingletonHolder {
        public static final PlayerSettings INSTANCE = new PlayerSettings();
        public static PlayerSettings getInstance(){ return INSTANCE; }
    }

    /**
     * *****************************************************************************
     * play line list
     */

    public String getPlayLineList() {
        // Returns an empty string when no line list has been stored.
        return getString(TAG_PLAY_LINE_LIST, "");
    }

    public void setPlayLineList(String playLineList) {
        putString(TAG_PLAY_LINE_LIST, playLineList);
    }

    /**
     * *****************************************************************************
     * play url host
     */

    public String getPlayUrl() {
        return getString(TAG_PLAY_URL, "");
    }

    /**
     * Only the host part is stored. A malformed URL prints the stack trace and keeps the
     * previously stored host.
     */
    public void setPlayUrl(String playUrl) {
        try {
            URL url = new URL(playUrl);
            String host = url.getHost();
            putString(TAG_PLAY_URL, host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public boolean isPaperDayNight() {
        // Day/night defaults to true and the font size to 100 while nothing has been stored.
        return getBoolean(TAG_PAPER_DRIVER_DN, true);
    }

    public void setPaperDayNight(boolean paperDayNight) {
        putBoolean(TAG_PAPER_DRIVER_DN, paperDayNight);
    }

    public void setPaperFontSize(int size) {
        putInt(TAG_PAPER_DRIVER_FONT_SIZE, size);
    }

    public int getPaperFontSize() {
        return getInt(TAG_PAPER_DRIVER_FONT_SIZE, 100);
    }

}

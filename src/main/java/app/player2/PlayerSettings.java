/*
 * Player preferences behind a process-wide singleton. Most flags go through the inherited
 * getBoolean, putBoolean, getInt and putInt. Both speeds use the app's default SharedPreferences
 * through saveFloat and getFloat2. The audio/video player-type flag uses the file returned by
 * getPreferences. Each value must be read with the accessor that wrote it, and getters return
 * fixed defaults for keys never written.
 */
package app.player2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.core2.AppEnvironment;
import android.preference.PreferenceManager;

import app.common.BasePreferences;

public class PlayerSettings extends BasePreferences {
    private  static  final  String ASPECT_RATIO="aspectRatio";

    /**
     * Holds the same key string as VIDEO_SHOW_GUIDE, so isShowGuideEnabled and isVideoShowGuide
     * read one stored value, and both guide setters overwrite it.
     */
    private static  final String SHOW_GUIDE_ENABLED="dlplayerVideoShowGuide";

    private static final String PLAYER_TYPE = "dlPlayerType";//标识当前播放器类型(true:Audio false:Video)
    private static final String AUDIO_SPEED = "dlPlayerAudioSpeed";//Audio播放器播放速度
    private static final String VIDEO_SPEED = "dlPlayerSpeed";//Video播放器播放速度
    private static final String VIDEO_SHOW_GUIDE = "dlplayerVideoShowGuide";//视频引导页是否显示
    private static final String ALLOW_NOT_WIFI = "allowNotWifi";//非WIFI是否允许播放


    private static final String SWITCH_TO_AUDIO = "dlPlayerSwitchToAudio";//自动切换到Audio
    private static final String SWITCH_TO_VIDEO = "dlPlayerSwitchToVideo";//自动切换到Video
    private static final String SWITCH_AUDIO_STATUS = "dlPlayerSwitchAudioStatus";//自动切换到Audio Status
    private static final String SWITCH_VIDEO_STATUS = "dlPlayerSwitchVideoStatus";//自动切换到VideoStatus

    private static final String VIDEO_PLAYER_TYPE = "dlVideoPlayerType"; //视频当前的播放线路 ，里面存放的是int类型的lineID
    private static final String AUDIO_PLAYER_TYPE = "dlAudioPlayerType"; //音频当前播放线路，ID

    private static final String CONTINUED_PLAY = "dlPlayerContinuedPlay";//是否是续播

    public PlayerSettings() {
    }

    public final static PlayerSettings getInstance() {
        return SettingsHolder.getInstance();
    }

    public static final class SettingsHolder {
        public final static PlayerSettings getInstance() {
            return Holder;
        }

        public final static PlayerSettings Holder = new PlayerSettings();

    }


    /**
     * 视频是否显示引导，否，表示引导过了
     *
     * @return
     */
    public boolean isVideoShowGuide() {
        // Defaults to true when never set.
        return getBoolean(VIDEO_SHOW_GUIDE, true);
    }

    /**
     * 是否允许非WIFI环境播放
     *
     * @return
     * 默认是false
     */
    public boolean isAllowNotWifi() {
        return getBoolean(ALLOW_NOT_WIFI, false);
    }


    /**
     * 是否是续播
     *
     * @return boolean
     * 默认为true
     */
    public boolean isContinuedPlay() {
        return getBoolean(CONTINUED_PLAY, true);
    }

    /**
     * 是否自动切换到Audio
     *
     * @return boolean
     * 默认false
     */
    public boolean isSwitchToAudio(){
        return getBoolean(SWITCH_TO_AUDIO, false);
    }

    /**
     * 是否自动切换到Video
     *
     * @return boolean
     * 默认false
     */
    public boolean isSwitchToVideo(){
        return getBoolean(SWITCH_TO_VIDEO, false);
    }

    /**
     * 获取当前的播放器类型
     *
     * @return boolean
     * true   => audio type
     * false  => video type
     */
    public boolean isAudioPlayerType() {
        // Returns false when there is no app context or the flag was never written.
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(PLAYER_TYPE, false);
    }

    /**
     * 视频是否显示引导,true,显示引导
     */
    public void setVideoShowGuide(boolean showVideoGuide) {
        putBoolean(VIDEO_SHOW_GUIDE, showVideoGuide);
    }


    /**
     * 设置非WiFi环境是否允许播放
     *
     * @param allow
     */
    public void setAllowNotWifi(boolean allow) {
        putBoolean(ALLOW_NOT_WIFI, allow);
    }


    /**
     * 保存Audio倍速
     *
     * @param speed
     * 默认是1
     */
    public void setAudioSpeed(float speed) {
        saveFloat(AUDIO_SPEED, speed);
    }

    /**
     * 设置视频倍速
     * 默认1
     * @param speed
     */
    public void setSpeed(float speed) {
        saveFloat(VIDEO_SPEED, speed);
    }

    /**
     * 是否自动切换到Audio
     *
     * @param audio
     * 默认false
     */
    public void setSwitchToAudio(boolean audio){
        putBoolean(SWITCH_TO_AUDIO, audio);
    }

    /**
     * 是否自动切换到Video
     *
     * @param video
     * 默认false
     */
    public void setSwitchToVideo(boolean video){
        putBoolean(SWITCH_TO_VIDEO, video);
    }

    /**
     * 自动切换Audio状态
     *
     */
    public void setSwitchAudioStatus(boolean status){
        putBoolean(SWITCH_AUDIO_STATUS, status);
    }

    /**
     * 自动切换Video状态
     *
     */
    public void setSwitchVideoStatus(boolean status){
        putBoolean(SWITCH_VIDEO_STATUS, status);
    }
    /**
     * 视频是否显示引导，否，表示引导过了
     */
    public void setVideoShowGuideEnabled(boolean showGuide) {
        putBoolean(SHOW_GUIDE_ENABLED, showGuide);
    }

    /**
     * Writes to the default SharedPreferences, not to the getPreferences file. commit blocks until
     * the value is stored, and getFloat2 reads it back.
     */
    public final void saveFloat(String key, float value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppEnvironment.getAppContext()).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void setAspectRatio(int aspectRatio) {
        putInt(ASPECT_RATIO, aspectRatio);
    }

    /**
     * 消除当前播放器类型
     */
    public void clearAudioPlayerType() {
        // Writes false rather than removing the key; either way, isAudioPlayerType then reads
        // false.
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return ;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PLAYER_TYPE, false);
        editor.commit();
    }


    /**
     * 设置当前播放器类型TRUE
     */
    public void setAudioPlayerType() {
        // Below Android M, both saved speeds are first reset to 1.0; from M on they are kept.
        // Without an app context it returns before doing either.
        SharedPreferences preferences = getPreferences();
        if (preferences == null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setSpeed(1.0F);
            setAudioSpeed(1.0F);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PLAYER_TYPE,true);
        editor.commit();
    }

    public int getAspectRatio() {
        return getInt(ASPECT_RATIO, 0);
    }
    /**
     * Returns 15 when no code has been stored. AudioServiceImpl.clearPlaylist passes this value to
     * reinitPlayer.
     */
    public int getAudioPlayerTypeCode() {
        return getInt(AUDIO_PLAYER_TYPE, 15);
    }

    /**
     * 是否显示引导页
     * @return
     */
    public boolean isShowGuideEnabled() {
        return getBoolean(SHOW_GUIDE_ENABLED, true);
    }
    /**
     * The stored value must be a float, because SharedPreferences.getFloat throws
     * ClassCastException for another type.
     */
    public final float getFloat2(String key, float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppEnvironment.getAppContext()).getFloat(key, defaultValue);
    }

    public float getAudioSpeed() {
        return getFloat2(AUDIO_SPEED, 1.0F);
    }


    /**
     * Returns null when there is no app context; callers treat that as nothing to read or write.
     * The file name comes from AppEnvironment's APP_NAME, falling back to PlayerSetting.
     * MODE_MULTI_PROCESS asks Android to reload the file when another process has changed it.
     */
    public SharedPreferences getPreferences() {
        if (AppEnvironment.getAppContext() == null) {
            return null;
        } else {
        String name = (String) AppEnvironment.getValue("APP_NAME");
        if (name == null) {
            name = "PlayerSetting";
            return AppEnvironment.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        return AppEnvironment.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }
    }

    /**
     * 获取视频播放器的线路
     */
    public int getVideoPlayerType() {
        // Returns 14 when no video line has been stored.
        return getInt(VIDEO_PLAYER_TYPE, 14);
    }

    /**
     * 获取视频播放器速度
     *
     * @return float
     * 默认1
     */
    public float getSpeed() {
        // Read from the same default SharedPreferences that setSpeed writes.
        return getFloat2(VIDEO_SPEED, 1);
    }

    /**
     * 获取是否自动切换Audio状态
     *
     * @return boolean
     * 默认false
     */
    public boolean isSwitchAudioStatus(){
        return getBoolean(SWITCH_AUDIO_STATUS, false);
    }

    /**
     * 获取是否自动切换视频状态
     *
     * @return boolean
     * 默认false
     */
    public boolean isSwitchVideoStatus(){
        return getBoolean(SWITCH_VIDEO_STATUS, false);
    }

}

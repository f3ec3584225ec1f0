/*
 * Callback contracts for a player. PlayerEventListener receives playback lifecycle, seek, speed,
 * volume, buffering, progress and media-change events. The nested PlayerInfoListener receives
 * video-size, back-button and title changes. Only signatures are defined here; the player holding
 * a listener decides when each method is called.
 */
package player.callback;

import com.obdera.dlplayer.domain.PlayerItem;

/**
 * 播放器用于监听播放事件的监听器，播放的状态都在此通知并且调用
 *
 */
public interface PlayerEventListener {
    //------------------------回调部分

    /**
     * 播放准备完成调用
     */
    void onPrepared();

    /**
     * 快进完成
     */
    void onSeekComplete(int currentPosition, int duration);

    /**
     * 播放器进度状态发生改变，用于实时监听当前播放状态
     */
    void onPlayStateChange(int state);

    /**
     * 播放结束
     */
    void onComplete2();

    /**
     * 暂停
     */
    void onPause2();

    /**
     * 停止
     */
    void onStop2();

    /**
     * 播放
     */
    void onPlay();

    /**
     * 倍速改变
     */
    void onSpeedChange(int mode, float speedRate);

    /**
     * 音量改变
     */
    void onVolumeChange(int mode, float volumeRate);

    /**
     * 视频缓冲加载
     */
    void onBuffering(int precent);

    /**
     * 播放进度更新
     */
    void onProgressUpdate(int bufferPercentage, int totalDuration, float duration);

    /**
     * 媒体源item转换
     */
    void onMediaChanged(PlayerItem item, int mediaState);

    /**
     * Takes no arguments and returns nothing, so an implementation must reach any state it saves
     * on its own.
     */
    void onSaveInstanceState();

    public interface PlayerInfoListener {

        /**
         * 当前视频的宽高变化了
         */
        void onSizeChanged(int width, int height);


        /**
         * 点击播放器的返回按钮
         */
        void onFinish();


        /**
         * 新标题
         */
        void onTitleChanged(String title);
    }
}

package app.player.base;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * Type constants are what getPlayerType returns and what PlayerFactory switches on; they must stay
 * distinct.
 */
public interface Player2 {

    /**
     * 原生播放器
     */
    int MEDIA_PLAYER = 1;

    /**
     * Vitamio 播放器
     */
    int MEDIA_PLAYER2 = 2;

    /**
     * 原生播放器，绑定 Surface
     */
    int MEDIA_PLAYER3 = 3;

    /**
     * Vitamio 播放器，可获取视频的宽高
     */
    int MEDIA_PLAYER4 = 4;

    /**
     * PlayerFactory builds this type and MEDIA_EXO_PLAYER from the player.exo classes; any other
     * unlisted value gets the Vitamio video player.
     */
    int MEDIA_SIZE_PLAYER = 14;

    int MEDIA_EXO_PLAYER = 15;

    /**
     * 渲染视图setSurface
     * @param surface
     */
    void setSurface(Surface surface);

    /**
     * 准备视频源
     * @param path
     * @param headers
     */
    void prepare(String path, Map<String, String> headers);

    /**
     * 开始播放
     */
    void start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * seek
     * @param msec
     */
    void seekTo(int msec);

    /**
     * 设置显示的 SurfaceHolder
     * @param holder
     */
    void setDisplay(SurfaceHolder holder);

    /**
     * 音量
     * @param leftVolume
     * @param rightVolume
     * @return
     */
    boolean setVolume(float leftVolume, float rightVolume);

    /**
     * 设置播放速度
     * @param speed
     */
    void setSpeed(float speed);

    /**
     * 是否正在播放中
     * @return
     */
    boolean isPlaying();

    /**
     * 获取当前的播放位置
     * @return
     */
    int getCurrentPosition();

    /**
     * 获取视频的长度
     * @return
     */
    int getDuration();

    /**
     * 获取播放速度
     * @return
     */
    float getSpeed();

    /**
     * 获取播放器类型
     * @return
     */
    int getPlayerType();

    /**
     * 资源释放
     */
    void release();
}

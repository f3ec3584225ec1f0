/*
 * Audio player manager built on BaseBizPlayerManager for a BaseAudioPlayerViewController, shared
 * through getShared. Pause and progress events are first passed to the bound controller's
 * callback, then to the base handling.
 */
package app.player.ui.controller;

import android.os.RemoteException;

import app.player.ui.BaseBizPlayerManager;
import com.obdera.dlplayer.base.BaseAudioPlayerViewController;

public class AudioPlayerController extends
        BaseBizPlayerManager<BaseAudioPlayerViewController> {


    public static AudioPlayerController getShared() {
        return InstanceHolder.getInstance();
    }


    /**
     * Holder idiom: the instance is built when InstanceHolder is first initialized, which the JVM
     * does once and thread-safely.
     */
    public static final class InstanceHolder {
        public static final AudioPlayerController instance =  new AudioPlayerController();
        public static AudioPlayerController getInstance() {
            return InstanceHolder.instance;
        }
    }

    public AudioPlayerController() {}


    @Override
    public void release() {
        super.release();
    }

    public void releaseService() {
        if (playSession != null) {
            playSession.dispose();
        }
    }

    /**
     * 设置播放控制器
     */
    public void bindController(BaseAudioPlayerViewController controller) {
        super.setPlayerController(controller);
    }

    /**
     * Empty override: position updates get no handling in this class.
     */
    @Override
    public void updatePosition(int position) {
    }

    /**
     * Tells the controller's callback onCompletion on pause; a RemoteException is only printed, so
     * the base pause handling still runs.
     */
    @Override
    public void onPause2() {
        if (isPlayerControllerNotNull2()) {
            if (getPlayerController().getCallback() != null) {
                try {
                    getPlayerController().getCallback().onCompletion();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onPause2();
    }

    /**
     * Calls the callback's onPrepare on every progress update, so it fires repeatedly during
     * playback, then runs the base update.
     */
    @Override
    public void onProgressUpdate(int position, int duration, float speed) {
        if (isPlayerControllerNotNull2()) {
            if (getPlayerController().getCallback() != null) {
                try {
                    getPlayerController().getCallback().onPrepare();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onProgressUpdate(position, duration, speed);
    }

    /**
     * 监听音量变化
     */
    @Override
    public void onVolumeChange(int position, float volume) {
        super.onVolumeChange(position, volume);
    }

}

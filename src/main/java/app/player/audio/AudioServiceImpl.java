/*
 * In-process implementation of the AudioPlayerInterface stub that AudioManager2 calls once bound.
 * Most methods look up the service's playerViewController through the weak reference on every
 * call. When the service is gone or has no controller, BasePlayerControllerNull logs a warning and
 * the method returns without acting, or with a fixed default: 0, null, 1.0, true for isPrepared
 * and isPlaying, false for setLooping. Otherwise each method forwards to one controller method,
 * often under a different name. setPlaylist alone calls the service itself rather than the
 * controller.
 */
package app.player.audio;

import java.lang.ref.WeakReference;
import java.util.List;

import app.player2.AudioCallback;
import app.player2.AudioPlayerInterface;
import app.player2.PlayerSettings;
import player.log.DLPlayerLog;
import com.obdera.dlplayer.base.BaseAudioPlayerViewController;
import com.obdera.dlplayer.base.audio.BaseAudioService;
import com.obdera.dlplayer.domain.PlayerItem;

public class AudioServiceImpl<T extends BaseAudioService> extends AudioPlayerInterface.AudioPlayerStub {
    /**
     * Once the garbage collector clears this reference, every controller lookup returns null.
     */
    public WeakReference<T> serviceRef;
    public AudioServiceImpl(T service) {
        this.serviceRef = new WeakReference(service);
        // Only a weak reference is kept, and every method reads the service through it.
    }

    /**
     * Maps to the controller's startPlayback.
     */
    @Override
    public void reset() {
        if(BasePlayerControllerNull()) return;
        getBasePlayerController().startPlayback();
    }

    /**
     * Answered by the controller's getVolume(index).
     */
    @Override
    public int getItemDuration(int index) {
        return BasePlayerControllerNull() ? 0 : getBasePlayerController().getVolume(index);
    }

    /**
     * Answered by canPlayNext; returns true when there is no controller.
     */
    @Override
    public boolean isPrepared() {
        return BasePlayerControllerNull() ? true : getBasePlayerController().canPlayNext();
    }

    @Override
    public void setMuted(boolean isComplete) {
        if(BasePlayerControllerNull()) return;
        getBasePlayerController().setCompleteStatus(isComplete);
    }

    /**
     * Answered by the controller's getMaxVolume(index).
     */
    @Override
    public int getItemStatus(int index) {
        return BasePlayerControllerNull() ? 0 : getBasePlayerController().getMaxVolume(index);
    }

    @Override
    public void setPlayRange(int progress, int max, int volume) {
        if(BasePlayerControllerNull()) return;
        getBasePlayerController().setVolume(progress, max, volume);
    }



    /**
     * Reinitializes the controller with the stored audio line code, which is 15 when none was ever
     * saved.
     */
    @Override
    public void clearPlaylist() {
        if(BasePlayerControllerNull()) return;
        getBasePlayerController().reinitPlayer(PlayerSettings.getInstance().getAudioPlayerTypeCode());
    }

    /**
     * Skips the controller check: list and index go unchanged to the service's playItemAt. Nothing
     * happens, and nothing is logged, once the service has been collected.
     */
    @Override
    public void setPlaylist(List<PlayerItem> list, int index) {
        T service = this.serviceRef.get();
        if (service != null) {
            service.playItemAt(list, index);
        }
    }

    @Override
    public int getPlayMode() {   //避免出现NullPointerException,这里加一层判断，不能进行return的直接return默认值
        if(BasePlayerControllerNull()) return 0;
        return getBasePlayerController().getTempPostion();
    }

    @Override
    public void seekTo(int position) {
        if(BasePlayerControllerNull()) return;
        getBasePlayerController().seekTo(position);
    }

    /**
     * Reads the weak reference afresh each time. Returns null when the service was collected or
     * its playerViewController is unset.
     */
    public final BaseAudioPlayerViewController getBasePlayerController() {

        T service = this.serviceRef.get();
        if (service != null && service.playerViewController != null) {
            BaseAudioPlayerViewController controller = service.playerViewController;
            return controller;
        }
        else
               return null;

    }
    /**
     * Maps to the controller's openFloat.
     */
    @Override
    public void fastRewind() {
        if(BasePlayerControllerNull()) return;
        getBasePlayerController().openFloat();
    }

    @Override
    public void setSpeed(float speed) {
        DLPlayerLog.debug("IAudioServiceStub", "setSpeed: speed - " + speed);
        if (BasePlayerControllerNull()) {
            return;
        }
        getBasePlayerController().setSpeed(speed);
    }

    /**
     * Maps to the controller's clickPlay.
     */
    @Override
    public void resume() {
        if (BasePlayerControllerNull()) {
            return;
        }
        getBasePlayerController().clickPlay();
    }

    @Override
    public int getDuration() {
        return BasePlayerControllerNull() ? 0 : getBasePlayerController().getDuration();
    }

    @Override
    public PlayerItem getPlayerItem() {
        return BasePlayerControllerNull() ? null : getBasePlayerController().getPlayerItem();
    }

    @Override
    public int getPosition() {
        return BasePlayerControllerNull() ? 0 : getBasePlayerController().getPosition();
    }

    @Override
    public float getSpeed() {
        return BasePlayerControllerNull() ? 1.0f : getBasePlayerController().getSpeed();
    }

    /**
     * Answered by the controller's getPlayStatus.
     */
    @Override
    public int getBufferPercent() {
        return BasePlayerControllerNull() ? 0 : getBasePlayerController().getPlayStatus();

    }

    /**
     * The controller holds a single callback, so registering replaces any earlier one. Without a
     * controller the callback is dropped, with only the warning logged.
     */
    @Override
    public void registerCallback(AudioCallback audioCallback) {
        if(BasePlayerControllerNull()) return;
        getBasePlayerController().setCallback(audioCallback);
    }

    public final boolean isServiceNull() {
        return serviceRef.get() == null;
    }

    /**
     * Runs before each forwarded call and logs one warning for every call made while no controller
     * is available.
     */
    public final boolean BasePlayerControllerNull(){
        if (getBasePlayerController() == null) {
            DLPlayerLog.warn("IAudioServiceStub", "isBasePlayerControllerNull getBasePlayerController is null~");
            return  true;
        } else {
            return false;
        }
    }

    /**
     * Returns the controller's setMute result for the given flag, or false when there is no
     * controller.
     */
    @Override
    public boolean setLooping(boolean isMute) {
        return BasePlayerControllerNull()?false:getBasePlayerController().setMute(isMute);
    }

    /**
     * Answered by canPlayPrevious; returns true when there is no controller.
     */
    @Override
    public boolean isPlaying() {
        return BasePlayerControllerNull() ? true : getBasePlayerController().canPlayPrevious();
    }

    /**
     * The argument is not compared: whatever callback the controller holds is cleared.
     */
    @Override
    public void unregisterCallback(AudioCallback audioCallback) {
        if(BasePlayerControllerNull()) return;
        getBasePlayerController().setCallback((AudioCallback)null);
    }


    /**
     * Answered by the controller's getBasePlayerType.
     */
    @Override
    public int getCurrentIndex() {
      return BasePlayerControllerNull() ? 0 : getBasePlayerController().getBasePlayerType();
    }
    /**
     * Stored through the controller's setTempPostion and read back by getPlayMode.
     */
    @Override
    public void setRepeatMode(int repeatMode) {
        if(BasePlayerControllerNull()) return;
            getBasePlayerController().setTempPostion(repeatMode);
    }

    @Override
    public void pause() {
        if (BasePlayerControllerNull()) {
           return;
        }
        getBasePlayerController().pause();
    }

    @Override
    public void play() {
        if (BasePlayerControllerNull()) {
            return;
        }
        getBasePlayerController().play();
    }

    @Override
    public void playPrevious() {
        if (BasePlayerControllerNull()) {
            return;
        }
       getBasePlayerController().playPreMediaFile();
    }

    @Override
    public void release() {
        if (BasePlayerControllerNull()) {
            return;
        }
        getBasePlayerController().release();
    }

    @Override
    public void stop() {
        if (BasePlayerControllerNull()) {
            return;
        }
        getBasePlayerController().stop();
    }

    /**
     * Maps to the controller's preparedMedia.
     */
    @Override
    public void togglePlayPause() {
        if(BasePlayerControllerNull()) return;
        getBasePlayerController().preparedMedia();
    }

    /**
     * Maps to the controller's closeFloat.
     */
    @Override
    public void fastForward() {
        if(BasePlayerControllerNull()) return;
        getBasePlayerController().closeFloat();
    }

    @Override
    public void playNext() {
        if (BasePlayerControllerNull()) {
            return;
        }
        getBasePlayerController().playNextMediaFile();
    }
}

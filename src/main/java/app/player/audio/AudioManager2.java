/*
 * Client-side facade for the bound audio service. bindService resolves the service action from
 * manifest metadata and binds with the shared connection, which stores the binder's local
 * AudioPlayerInterface in the static audioService field. Each playback command or query then
 * checks audioService for null and forwards to one interface method; a RemoteException is caught
 * and printed, and a fixed default comes back. Because audioService is static, every AudioManager2
 * instance, including the one getInstance returns, reaches the same service, and nothing reaches
 * it until bindService has run and the connection has been made.
 */
package app.player.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import app.core2.AppEnvironment;
import app.player2.AudioPlayerInterface;
import player.log.DLPlayerLog;
import com.obdera.dlplayer.base.audio.AudioPlayerView;
import com.obdera.dlplayer.base.audio.BaseAudioService;
import com.obdera.dlplayer.domain.PlayerItem;

public class AudioManager2<T extends BaseAudioService> {

    /**
     * Static and shared by all instances, and set only by the connection callbacks. It stays null
     * before the first connection and after a disconnect, which is why every method below guards
     * against null.
     */
    public static AudioPlayerInterface audioService;
    public PlaybackListener listener;
    public AudioPlayerView playerView;
    /**
     * Reads the string stored under audio_jump_path in this application's manifest metadata.
     * NotificationHelper uses it as the action of the activity intent that notification taps
     * start. Throws NameNotFoundException if the package lookup fails.
     */
    public static String getJumpPath()
            throws PackageManager.NameNotFoundException
    {
        ApplicationInfo appInfo = AppEnvironment.getAppContext().getPackageManager().getApplicationInfo(AppEnvironment.getAppContext().getPackageName(), 128);
        return appInfo.metaData.getString("audio_jump_path");
    }

    /**
     * Same metadata lookup under the key audio_jump_service. bindService treats a null or
     * zero-length result as unset.
     */
    public static String getJumpServiceName()
            throws PackageManager.NameNotFoundException
    {
        ApplicationInfo appInfo = AppEnvironment.getAppContext().getPackageManager().getApplicationInfo(AppEnvironment.getAppContext().getPackageName(), 128);
        return appInfo.metaData.getString("audio_jump_service");
    }

    /**
     * Holds audioService while the audio service is bound: the service's binder, which in this
     * process is the AudioServiceImpl itself.
     */
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // queryLocalInterface returns the local object only when the binder was attached under
            // this same descriptor string. Otherwise it returns null, and every command stays a
            // no-op.
            audioService = (AudioPlayerInterface) binder.queryLocalInterface("com.obdera.dlplayer.IAudioAidlInterface");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the connection to the service is lost, so later calls fall back to the
            // defaults below.
            audioService = null;
        }
    };

    /**
     * Binds to the audio service named by the manifest's audio_jump_service (else
     * BaseAudioService.defaultServiceAction), creating it when needed; the commands here reach it
     * once it is connected.
     */
    public void bindService(Context context) {
        try {
            // The metadata is looked up twice: once for the emptiness test and once for the value.
            String action = TextUtils.isEmpty(getJumpServiceName()) ? BaseAudioService.defaultServiceAction : getJumpServiceName();
            // Made explicit because bindService does not accept implicit service intents on
            // current Android. A null result means no installed service answers the action; then
            // nothing is bound and nothing is logged.
            Intent intent = IntentResolver.toExplicitIntent(context, new Intent(action));
            if (intent != null) {
                // Binding through the application context keeps the binding independent of the
                // caller's lifecycle. BIND_AUTO_CREATE starts the service if it is not already
                // running.
                context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            DLPlayerLog.warn("DLAudioManager", "bindService is fail because " + e.toString());
        }
    }

    /**
     * Returns the single instance held by AudioManagerHolder; Java builds it when that holder
     * class is first loaded, on the first call.
     */
    public static final  AudioManager2 getInstance() {
        return  AudioManager2.AudioManagerHolder.getInstance();
    }
    public static final class AudioManagerHolder {
        public final static  AudioManager2 getInstance() {
            return Holder;
        }
        public final static  AudioManager2 Holder = new  AudioManager2();
    }



    /**
     * Sends index to the service's setRepeatMode, which AudioServiceImpl passes to the
     * controller's setTempPostion. getTempPosition reads the value back through getPlayMode.
     */
    public void setTempPosition(int index){
        if (audioService != null) {
            try {
                audioService.setRepeatMode(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop(){
        try {
            if(audioService!=null){
                audioService.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the service through BaseAudioService.closeService. It does not use audioService, so
     * it acts even when nothing is bound.
     */
    public void stopService(Context context) {
        if (context == null) {
            DLPlayerLog.warn("DLAudioManager", "stopAudioService context is null, return!");
             return;
        }
        BaseAudioService.closeService(context);
    }

    /**
     * Forwards to the service's fastForward, which AudioServiceImpl maps to the controller's
     * closeFloat.
     */
    public void resetPlayback(){
        try {
            if(audioService!= null) {
                audioService.fastForward();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to resume, which AudioServiceImpl maps to the controller's clickPlay.
     */
    public void startPlayback(){
        if(audioService!= null){
            try {
                audioService.resume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when unbound or when the remote call fails, so callers cannot tell those cases
     * from a real zero.
     */
    public int getDuration(){
        try {
            if (audioService != null) {
                return audioService.getDuration();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Forwards to getBufferPercent, which AudioServiceImpl answers from the controller's
     * getPlayStatus.
     */
    public int getPlayStatus(){
        try {
            if(audioService!= null){
                return audioService.getBufferPercent();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return  0;
    }

    /**
     * Forwards to getCurrentIndex, which AudioServiceImpl answers from the controller's
     * getBasePlayerType.
     */
    public int getPlayerType(){
        try {
            if(audioService!= null){
                return audioService.getCurrentIndex();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return  0;
    }

    /**
     * Returns null when unbound or when the call fails.
     */
    public PlayerItem getPlayerItem() {
        try {
            if(audioService!= null) {
                return  audioService.getPlayerItem();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getPosition(){
        try {
            if(audioService!= null){
                return audioService.getPosition();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Zero is mapped to normal speed. For example, a service reporting 0 gives 1.0, and 1.5 gives
     * 1.5. An unbound service or a failed call also gives 1.0.
     */
    public float getSpeed(){
        try {
            if(audioService!= null){
               return audioService.getSpeed()!=0 ? audioService.getSpeed() : 1.0f;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 1.0f;
    }

    /**
     * Forwards index to getItemStatus, which AudioServiceImpl answers with the controller's
     * getMaxVolume(index).
     */
    public int getPlaylistIndex(int index){
        try {
            if(audioService!= null){
               return audioService.getItemStatus(index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Forwards index to getItemDuration, which AudioServiceImpl answers with the controller's
     * getVolume(index).
     */
    public int getItemIndex(int index){
        try {
            if(audioService!= null){
                return audioService.getItemDuration(index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the value setTempPosition stored, through getPlayMode.
     */
    public int getTempPosition(){
        try {
            if(audioService!= null){
                return audioService.getPlayMode();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Forwards to isPlaying, which AudioServiceImpl answers with canPlayPrevious. Unlike the
     * numeric getters, this returns true when unbound or on failure.
     */
    public boolean isCompleteStatus(){
        try {
            if(audioService!= null) {
                return audioService.isPlaying();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Forwards to isPrepared, which AudioServiceImpl answers with canPlayNext. Returns true when
     * unbound or on failure.
     */
    public boolean isAtEnd(){
        try {
            if(audioService!= null) {
                return audioService.isPrepared();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Forwards to playNext, which AudioServiceImpl maps to playNextMediaFile.
     */
    public void skipNext(){
        try {
            if(audioService!= null) {
                audioService.playNext();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to playPrevious, which AudioServiceImpl maps to playPreMediaFile.
     */
    public void seekToStart(){
        try {
            if(audioService!= null){
                audioService.playPrevious();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to togglePlayPause, which AudioServiceImpl maps to the controller's preparedMedia.
     */
    public void nextTrack(){
        try {
            if(audioService!= null){
                audioService.togglePlayPause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to fastRewind, which AudioServiceImpl maps to the controller's openFloat.
     */
    public void previousTrack(){
        try {
            if(audioService!= null){
                audioService.fastRewind();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to reset, which AudioServiceImpl maps to the controller's startPlayback.
     */
    public void restartAudio(){
        try {
            if(audioService!= null){
                audioService.reset();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int position){
        try {
            if(audioService!= null){
                audioService.seekTo(position);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the flag to setMuted, which AudioServiceImpl hands to the controller's
     * setCompleteStatus.
     */
    public void setCompleteStatus(boolean mute){
        try {
            if(audioService!= null){
                audioService.setMuted(mute);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to clearPlaylist, which AudioServiceImpl turns into reinitPlayer with the audio
     * line code from PlayerSettings.
     */
    public void restartPlayer(){
        try {
            if(audioService!= null){
                audioService.clearPlaylist();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The requested speed is logged even when nothing is bound. It is not saved to PlayerSettings
     * here.
     */
    public void setPlaybackSpeed(float speed) {
        DLPlayerLog.debug("DLAudioManager", "setSpeed: speed -" + speed);
        try {
            if(audioService!= null){
                audioService.setSpeed(speed);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three values keep their order through setPlayRange down to the controller's
     * setVolume(progress, max, volume).
     */
    public void setProgressRange(int progress, int max, int volume){
        try {
            if(audioService!= null){
                audioService.setPlayRange(progress, max, volume);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Drives a single media player created through PlayerFactory and tracks its state in the integer
 * playStatus, which is written here only through updatePlayStatus, the one place that notifies the
 * PlayerEventListener of state changes. createPlayer stores the item, resets the status to 0 and
 * builds a player, then either hands control to the listener or calls clickPlay. clickPlay routes
 * on the status to preparedMedia, play or pause. The player's callbacks then continue the cycle:
 * onPrepared seeks to the saved position and calls play, and onCompletion may move to the next
 * item of the shared PlayerListManager list. play() acquires audio focus, the media-button
 * receiver and the orientation and phone-state listeners; release() gives them back, together with
 * the player, the list and the network receiver that init registered.
 */
package com.obdera.dlplayer.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.obdera.dlplayer.base.audio.NotificationStatusBarReceiver;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlplayer.util.NetWorkStateReceiver;

import app.core2.AppEnvironment;
import com.obdera.framework.utils.ButtonUtil;
import app.player3.PlayerFactory;
import app.player.base.BasePlayer2;
import app.player.base.Player2;
import app.player.base.PlayerListener;
import player.log.DLPlayerLog;
import app.player2.PlayerSettings;
import player.callback.PlayerEventListener;
import app.player.controller2.PlayerController;
import app.player.gesture.AudioFocusManager;
import app.player.gesture.ConnectionChecker;
import app.player.gesture.OrientationManager;
import app.player.gesture.PhoneStateManager;
import app.player.gesture.PlayerListManager;

import java.util.List;

/**
 * One object receives player events, orientation changes, phone-call states and audio-focus
 * changes, so interruptions act directly on playback; subclasses customise behaviour through the
 * empty hooks shouldSkipPlay, shouldBlockPlay, getAudioSpeed, onSeekUpdate, onBackPressed and
 * onOrientationChanged.
 */
public class BasePlayerController extends FrameLayout implements PlayerListener,
        OrientationManager.OrientationCallback, PhoneStateManager.PhoneStateCallback, AudioFocusManager.FocusCallback {
    private static final String TAG = "BasePlayerController";
    /**
     * Replaced on every createPlayer call and released in release().
     */
    public PlayerFactory playerCreator;
    /**
     * Null until createPlayer runs; most methods below check for null and then do nothing.
     */
    public BasePlayer2 basePlayer;

    public PlayerItem playerItem;
    public FrameLayout containerLayout;
    /**
     * 视频播放器回调
     */
    public PlayerEventListener playerStateListener;
    /**
     * Shared instance obtained in setPlayerItemList; release() clears its list.
     */
    public PlayerListManager playerListManager;

    /**
     * Values as set in this class: 0 by createPlayer and release, 1 by preparedMedia, 2 by play, 3
     * by pause, 4 by onCompletion, -1 by onError.
     */
    public int playStatus = 0;
    /**
     * Every call in this class passes statusExtra back in, so it stays 10 unless an outside caller
     * supplies a different extra; the listener's onBuffering fires only when it changes.
     */
    public int statusExtra = 10;
    public int bufferedBytes = 0;
    /**
     * Set when the user pauses through clickPlay; it stops onAudioFocusChange and autoPlayByBack
     * from resuming on their own.
     */
    public boolean manualPause = false;
    /**
     * Recomputed in play, playNextMediaFile and playPreMediaFile from isFirstItem; hasNext is
     * recomputed the same way from isLastItem.
     */
    public boolean hasPrevious = true;
    public boolean hasNext = true;
    public AudioManager audioManager;
    public ComponentName mediaButtonReceiver;
    public boolean showLastRecord = true;
    /**
     * Copied from playerItem.isLocal() in createPlayer.
     */
    public boolean live = false;
    public int basePlayerType;
    public PhoneStateManager receiverManager;
    public OrientationManager sessionManager;
    public AudioFocusManager audioSessionManager;
    /**
     * 记录滑动的位置
     */
    public int tempPosition;
    /**
     * Set back to true by onPrepared and onSeekComplete; it must be true for a completion to count
     * as normal.
     */
    public boolean completeStatus = true;
    // 监听网络变化广播
    public NetWorkStateReceiver networkReceiver = null;

    /**
     * Each constructor ends in init, which registers this instance with the PlayerController
     * singleton.
     */
    public BasePlayerController(final Context context) {
        super(context);
        init(context);
    }

    public BasePlayerController(final Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BasePlayerController(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Resets completion tracking, seeks to the resumable position if there is an item and the
     * player reports a positive duration, notifies the listener and then starts playback through
     * play().
     */
    @Override
    public void onPrepared(final Player2 player) {
        DLPlayerLog.info(TAG, "onPrepared");
        completeStatus = true;
        tempPosition = 0;
        if (playerItem != null) {
            if (basePlayer != null && basePlayer.getDuration() > 0) {
                // getLastPosition also writes its result back into the item.
                basePlayer.seekTo(getLastPosition());
            }
        }
        if (playerStateListener != null) {
            playerStateListener.onPrepared();
        }
        play();
        if (basePlayer != null) {
            DLPlayerLog.info(TAG, "onPrepared getCurrentPosition position: " + basePlayer.getCurrentPosition() + ",duration: " + basePlayer.getDuration());
        }
    }

    /**
     * Compares the player's duration with the item's saved position and restarts from 0 when they
     * are within 5000 of each other: with duration 600000 and saved 597000 the gap is 3000, so 0
     * is returned; with saved 300000 the result is 300000. The result is stored back into the
     * item.
     */
    private int getLastPosition() {
        int position = basePlayer.getDuration();
        int duration = playerItem.getPosition();
        if (Math.abs(position - duration) <= 5000) {
            duration = 0;
        }
        playerItem.setPosition(duration);
        return duration;
    }

    @Override
    public void onBufferingUpdate(final Player2 player, final float percent) {
    }

    @Override
    public void onVideoSize(Player2 player, int width, int height) {

    }

    /**
     * 播放完成的回调 Notify the completion of the play
     */
    @Override
    public void onCompletion(final Player2 player) {
        DLPlayerLog.info(TAG, "onCompletion");
        int duration = getDuration();
        int duration2 = getPosition();
        DLPlayerLog.info(TAG, duration2 + "...." + tempPosition + "....." + completeStatus);
        // A completion counts as normal only when completeStatus is set and the position is under
        // 5000 past tempPosition. For example, with tempPosition 120000 and position 122000 the
        // gap is 2000, so status 4 is set; at 130000 the call goes to onError with 5001 and 5051
        // instead.
        if (completeStatus && (duration2 - tempPosition) < 5000) {
            DLPlayerLog.info(TAG, "onCompletion: duration-->"+duration + " position-->"+duration2);
            updatePlayStatus(4, statusExtra);
            // Moves to the next item automatically only when continued play is enabled in
            // PlayerSettings.
            if (PlayerSettings.getInstance().isContinuedPlay()) {
                playNextMediaFile();
            }
        } else {
            onError(player, 5001, 5051);
        }
    }

    @Override
    public void onInfo(final Player2 player, final int what, final int extra) {
        // 701 and 702 are only logged; for 901 the extra is multiplied by 1024 into bufferedBytes,
        // so an extra of 64 gives 65536.
        switch (what) {
            case 1:
                DLPlayerLog.info(TAG, "onInfo MEDIA_INFO_UNKNOWN");
                break;
            case 701:
                DLPlayerLog.info(TAG, "onInfo MEDIA_INFO_BUFFERING_START buffering: " + extra + "%");
                break;
            case 702:
                DLPlayerLog.info(TAG, "onInfo MEDIA_INFO_BUFFERING_END");

                break;
            case 901:
                bufferedBytes = 0;
                bufferedBytes = extra * 1024;
                break;
        }
    }

    @Override
    public void onSeekComplete(final Player2 player) {
        // Sets completeStatus again and reports the new position and speed through the listener's
        // onSpeedChange.
        DLPlayerLog.info(TAG, "onSeekComplete");
        if (playerStateListener != null) {
            playerStateListener.onSpeedChange(getPosition(), getSpeed());
        }
        completeStatus = true;
    }

    @Override
    public void onError(final Player2 player, final int what, final int extra) {
        DLPlayerLog.info(TAG, "onError what: " + what + ", extra: " + extra);
        // Status -1 makes the next clickPlay prepare the media again; the listener receives what
        // and extra through its onSeekComplete.
        updatePlayStatus(-1, statusExtra);
        if (playerStateListener != null) {
            playerStateListener.onSeekComplete(what, extra);
        }
    }

    public void init(final Context context) {
        PlayerController.getInstance().setController(this);

        containerLayout = new FrameLayout(context);
        // Focus is needed so that headset and media keys reach onKeyDown.
        setFocusable(true);
        setFocusableInTouchMode(true);

        if (networkReceiver == null) {
            // No receiver is registered for an audio controller subclass while ConnectionChecker's
            // check is enabled; otherwise the receiver goes on the application context and must be
            // removed by release().
            if (ConnectionChecker.isCheckEnabled()
                    && this instanceof BaseAudioPlayerViewController) {
                // 此时不注册网络变化监听
            } else {
                networkReceiver = new NetWorkStateReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                AppEnvironment.getAppContext().registerReceiver(networkReceiver, filter);
            }
        }
    }

    /**
     * 播放器是否可在播放
     */
    public boolean isPlaybackActive() {
        // False for statuses 0, 1 and -1, which are set by createPlayer, preparedMedia and
        // onError; true otherwise. seekTo does nothing while this is false.
        return (playStatus == 0
                || playStatus == 1
                | playStatus == -1) ? false : true;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isShowLastRecord() {
        return showLastRecord;
    }

    public boolean canPlayPrevious() {
        return hasPrevious;
    }

    public boolean canPlayNext() {
        return hasNext;
    }

    /**
     * 当前是否在直播中
     */
    public boolean isPlayerItemLive() {
        // Returns the item's isLocal flag, the same value createPlayer copies into live.
        if (playerItem != null) {
            return playerItem.isLocal();
        } else {
            return false;
        }
    }

    /**
     * 是否在播放中
     */
    public boolean isPlaying() {
        return basePlayer != null && basePlayer.isPlaying();
    }

    public void play() {
        // Runs on every play, so focus is requested and all listeners are registered again each
        // time playback starts or resumes.
        setupManagers(true);
        if (playerListManager != null) {
            hasPrevious = playerListManager.isFirstItem(playerItem);
            hasNext = playerListManager.isLastItem(playerItem);
        }
        if (basePlayer != null) {
            DLPlayerLog.info(TAG, "play");
            basePlayer.start();
            updatePlayStatus(2, statusExtra);
        }
        // Reports position, duration and speed after the start so the listener can refresh its
        // progress display.
        if (this.playerStateListener != null) {
            this.playerStateListener.onProgressUpdate(getPosition(), getDuration(), getSpeed());
        }
    }

    public void startPlayback() {
        // When a listener is present, it decides what to do through onPlay and the player is not
        // touched here.
        if (playerStateListener != null) {
            playerStateListener.onPlay();
        } else {
            clickPlay();
        }
    }

    /**
     * 点击播放
     */
    public void clickPlay() {
        DLPlayerLog.info(TAG, "clickPlay playerState: " + playStatus);
        manualPause = false;
        // Branches on the current status: 0, 4 and -1 prepare the media from its URL, 3 resumes,
        // and 2 pauses.
        switch (playStatus) {
            case 0:
                if (!isPlayerItemLive()) {
                    // A non-local item in status 0 must first pass a hook: shouldSkipPlay when the
                    // player type matches the configured video type or equals 3, and
                    // shouldBlockPlay otherwise. Both return false here, so only an override can
                    // stop the prepare.
                    if (basePlayer != null
                            && (basePlayer.getPlayerType() == PlayerSettings.getInstance().getVideoPlayerType()
                            || basePlayer.getPlayerType() == 3)) {
                        if (shouldSkipPlay()) {
                            return;
                        }
                    } else {
                        if (shouldBlockPlay()) {
                            return;
                        }
                    }
                }
                preparedMedia();
                break;
            case 4:
                preparedMedia();
                break;
            case 3:
                play();
                break;
            case -1:
                preparedMedia();
                break;
            case 2:
                pause();
                // Set after pause() so that focus gain and the return from a call do not resume
                // playback the user paused.
                manualPause = true;
                break;
        }
    }

    public boolean shouldSkipPlay() {
        return false;
    }

    public boolean shouldBlockPlay() {
        return false;
    }

    /**
     * Status 3 is set only when a player exists, but the listener's onPause2 is called in every
     * case.
     */
    public void pause() {
        if (basePlayer != null) {
            DLPlayerLog.info(TAG, "pause");
            basePlayer.pause();
            updatePlayStatus(3, statusExtra);
        }
        if (playerStateListener != null) {
            playerStateListener.onPause2();
        }
    }

    /**
     * Leaves playStatus as it was; only the player is stopped.
     */
    public void stop() {
        DLPlayerLog.info(TAG, "stop");
        if (basePlayer != null) {
            basePlayer.stop();
        }
    }

    public void playNextMediaFile() {
        // Calls within 500 of the previous frequent-click check are dropped, which debounces
        // repeated next-button presses.
        if (ButtonUtil.isFrequentClick(500)) {
            return;
        }
        // Needs a list with at least two items, and nothing happens at the last item.
        if (playerListManager == null || playerListManager.getPlayerItems() == null
                || playerListManager.getPlayerItems().size() <= 1) {
            return;
        } else {
            if (playerListManager == null) {
                DLPlayerLog
                        .warn(TAG, "playNextMediaFile mPlayerListManager is null,return!");
                return;
            }
            if (playerListManager.isLastItem(playerItem)) {// 最后一个东西
                return;
            }
            // playerItem is overwritten before the null check, so if findNextItem returns null the
            // field stays null and no player is created.
            playerItem = playerListManager.findNextItem(playerItem,
                    2);
            if (playerItem != null) {
                if (playerStateListener != null) {
                    playerStateListener.onComplete2();
                }
                // createPlayer either hands the new item to the listener or calls clickPlay, which
                // prepares it from status 0.
                createPlayer(playerItem, basePlayerType);
                DLPlayerLog
                        .info(TAG, "playNextMediaFile mPlayerItem: " + playerItem);

                hasPrevious = playerListManager.isFirstItem(playerItem);
                hasNext = playerListManager.isLastItem(playerItem);
            }
        }
    }

    /**
     * 获取下一个要播放的视频
     */
    public PlayerItem getNextMediaFile() {
        // Same lookup as playNextMediaFile, but it changes no state and does not debounce.
        if (playerListManager == null || playerListManager.getPlayerItems() == null
                || playerListManager.getPlayerItems().size() <= 1) {
            return null;
        }
        if (playerListManager == null) {
            DLPlayerLog
                    .warn(TAG, "playNextMediaFile mPlayerListManager is null,return!");
            return null;
        }
        return playerListManager.findNextItem(playerItem,
                2);
    }

    /**
     * Mirror of playNextMediaFile: a 500 debounce, at least two items, a stop at the first item,
     * and onStop2 before the new player is built.
     */
    public void playPreMediaFile() {
        if (ButtonUtil.isFrequentClick(500)) {
            return;
        }
        if (playerListManager == null || playerListManager.getPlayerItems() == null
                || playerListManager.getPlayerItems().size() <= 1) {
            return;
        } else {

            if (playerListManager == null) {
                DLPlayerLog
                        .warn(TAG, "playPreMediaFile mPlayerListManager is null,return!");
                return;
            }
            if (playerListManager.isFirstItem(playerItem)) {// 第一个东西
                return;
            }
            playerItem = playerListManager.findPreviousItem(playerItem,
                    2);
            if (playerItem != null) {
                if (playerStateListener != null) {
                    playerStateListener.onStop2();
                }
                createPlayer(playerItem, basePlayerType);
                DLPlayerLog
                        .info(TAG, "playPreMediaFile mPlayerItem: " + playerItem);

                hasPrevious = playerListManager.isFirstItem(playerItem);
                hasNext = playerListManager.isLastItem(playerItem);
            }
        }
    }

    /**
     * A null item only logs a warning. Otherwise the item, its live flag and the player type are
     * stored, the status is reset to 0, and a fresh factory built with this as listener provides
     * the player before control goes to the listener or to clickPlay.
     */
    public void createPlayer(PlayerItem playerItem, int basePlayerType) {
        if (playerItem == null) {
            DLPlayerLog.warn(TAG, "createPlayer playerItem is null~");
            return;
        }
        live = playerItem.isLocal();
        this.playerItem = playerItem;
        this.basePlayerType = basePlayerType;
        updatePlayStatus(0, statusExtra);

        playerCreator = PlayerFactory.getInstance(getContext(), this, basePlayerType);

        basePlayer = playerCreator.getBasePlayer2();
        if (playerStateListener != null) {
            playerStateListener.onMediaChanged(playerItem, basePlayerType);
        } else {
            clickPlay();
        }
    }

    /**
     * Rebuilds the player for the current item with a different player type.
     */
    public void reinitPlayer(int basePlayerType) {
        if (playerItem == null) {
            return;
        }
        createPlayer(playerItem, basePlayerType);
    }


    /**
     * Starts an asynchronous prepare whose completion arrives in onPrepared. Player type 1 or the
     * configured audio type uses getAudioSpeed, which is 1 here; every other type uses the speed
     * from PlayerSettings. Status 1 is set last.
     */
    public void preparedMedia() {
        if(playerItem == null || basePlayer == null) {
            return;
        }
        String playUrl = playerItem.getPlayUrl();
        DLPlayerLog.info(TAG, "preparedMedia playUrl: " + playUrl);

        basePlayer.prepare(playUrl, null);
        if (basePlayer.getPlayerType() == 1
                || basePlayer.getPlayerType() == PlayerSettings.getInstance().getAudioPlayerTypeCode()) {
            setSpeed(getAudioSpeed());
        } else {
            setSpeed(PlayerSettings.getInstance().getSpeed());
        }
        updatePlayStatus(1, statusExtra);
    }

    public float getAudioSpeed() {
        return 1;
    }

    /**
     * True acquires audio focus, enables and registers the media-button receiver component, and
     * registers the orientation and phone-state listeners; false releases whichever of these are
     * non-null.
     */
    public final void setupManagers(boolean setup) {
        if (setup) {
            audioSessionManager = AudioFocusManager.getInstance(getContext());
            audioSessionManager.requestFocus(this);
            audioManager = audioSessionManager.getAudioManager();

            this.mediaButtonReceiver = new ComponentName(getContext().getPackageName(), NotificationStatusBarReceiver.class.getName());
            // The component is enabled before AudioManager registers it for media-button events.
            getContext().getPackageManager().setComponentEnabledSetting(
                    this.mediaButtonReceiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            audioManager.registerMediaButtonEventReceiver(this.mediaButtonReceiver);

            sessionManager = OrientationManager.getInstance(getContext());
            sessionManager.register(this);

            DLPlayerLog.warn("BasePlayerController", "looper" + Looper.myLooper());

            // Phone-state listening is skipped when the calling thread has no Looper.
            if(Looper.myLooper()!=null){
                receiverManager = PhoneStateManager.getInstance(getContext());
                receiverManager.register(this);
            }


        } else {
            if (audioManager != null && mediaButtonReceiver != null) {
                audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            }
            if (audioSessionManager != null) {
                audioSessionManager.release();
            }
            if (sessionManager != null) {
                sessionManager.unregister();
            }
            if (receiverManager != null) {
                receiverManager.unregister();
            }
        }
    }

    /**
     * Without a player these return 0, 0 and 1.0.
     */
    public int getPosition() {
        return basePlayer != null ? basePlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return basePlayer != null ? basePlayer.getDuration() : 0;
    }

    public float getSpeed() {
        return basePlayer != null ? basePlayer.getSpeed() : 1.0f;
    }

    /**
     * 销毁播放器
     */
    public void release() {
        // Releases the player, resets the status to 0, undoes setupManagers, clears the shared
        // list and the factory, and unregisters the network receiver; nulling the receiver keeps a
        // second release from unregistering it twice.
        DLPlayerLog.info(TAG, "release");
        if (basePlayer != null) {
            basePlayer.release();
        }
        updatePlayStatus(0, statusExtra);
        setupManagers(false);
        bufferedBytes = 0;
        setShowLastRecord(false);
        if (playerListManager != null) {
            playerListManager.clearList();
        }
        if (playerCreator != null) {
            playerCreator.release();
        }

        if (networkReceiver != null) {
            AppEnvironment.getAppContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * The list lives in the PlayerListManager singleton, so other holders of that instance see the
     * change.
     */
    public void setPlayerItemList(List<PlayerItem> playerItems) {
        playerListManager = PlayerListManager.getInstance();
        playerListManager.setPlayerItems(playerItems);
    }


    public void seekTo(int position) {
        // Seeks only while isPlaybackActive. The target is recorded in tempPosition so that
        // completion is judged from the seek point, and a paused or completed player (status 3 or
        // 4) is started again.
        if (isPlaybackActive()) {
            if (basePlayer != null) {
                basePlayer.seekTo(position);
                tempPosition = position;
                onSeekUpdate(true);
                if (playStatus == 3
                        || playStatus == 4) {
                    play();
                }
            }
        }
    }

    /**
     * Hook called after every accepted seek; it does nothing here.
     */
    public void onSeekUpdate(boolean isSeek) {

    }



    public boolean getCompleteStatus() {
        // Same test onCompletion uses to tell a normal end from a premature one.
        return completeStatus && (getPosition() - tempPosition) < 5000 ? true : false;
    }

    /**
     * 设置静音或者恢复音量
     *
     * @param isMute true表示静音，false表示恢复音量
     */
    public boolean setMute(boolean isMute) {
        if (basePlayer == null) {
            DLPlayerLog.warn(TAG, "setMute mBasePlayer is null, return !");
            return false;
        }
        // Sets both channels to 0 to mute or to 1 to restore; the player's boolean result is
        // passed on.
        int value = isMute ? 0 : 1;
        DLPlayerLog.info(TAG, "setMute isMute: " + value);
        return basePlayer.setVolume(value, value);
    }

    /**
     * onPlayStateChange fires only when the status differs from the previous one, and onBuffering
     * only when the extra differs, so repeated equal updates produce no callbacks.
     */
    public void updatePlayStatus(int status, int extra) {
        int oldStatus = playStatus;
        int oldStatusExtra = statusExtra;
        playStatus = status;
        statusExtra = extra;

        if (playerStateListener != null) {
            if (oldStatus != status) {
                playerStateListener.onPlayStateChange(status);
            }
            if (oldStatusExtra != extra) {
                playerStateListener.onBuffering(extra);
            }
        }
    }

    /**
     * 对其他应用播放打断audio focus变化提醒
     */
    @Override
    public void onAudioFocusChange(int change) {
        DLPlayerLog.info(TAG, "onAudioFocusChange: " + change);
        // Focus gain resumes unless the user paused; full loss pauses; any other change value
        // falls through with no action.
        switch (change) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!manualPause)
                    play();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pause();
                break;
        }
    }

    /**
     * 对于耳机按键的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DLPlayerLog.info(TAG, "onKeyDown: " + keyCode);
        // Headset and play/pause keys toggle through clickPlay, while next and previous move in
        // the list. Only back is reported as consumed (true); handled media keys still return
        // false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                clickPlay();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                playNextMediaFile();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                playPreMediaFile();
                break;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                break;
        }
        return false;
    }

    public void onBackPressed() {

    }

    @Override
    public void onCallState(final int state) {
        // Ringing or off-hook pauses without setting manualPause, so returning to idle lets
        // autoPlayByBack resume playback.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                autoPlayByBack(true);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                pause();
                break;
            default:
                break;
        }
    }

    @Override
    public void onOrientationChanged(int newOrientation) {

    }


    @Override
    public Parcelable onSaveInstanceState() {
        // The listener is notified before the view's own state is saved.
        if (playerStateListener != null) {
            playerStateListener.onSaveInstanceState();
        }
        return super.onSaveInstanceState();
    }

    public void autoPlayByBack(boolean value) {
        DLPlayerLog.info(TAG, "autoPlayByBack onWindowFocusChanged: " + value
                + ",playerState: " + playStatus + ",isManualPause: "
                + manualPause);
        // Resumes only when value is true, the pause was not manual and the status is 3; for a
        // video controller subclass the ConnectionChecker check is turned back on.
        if (value && !manualPause
                && 3 == playStatus) {
            play();
        }
        if (value && this instanceof BaseVideoPlayerViewController) {
            ConnectionChecker.setCheckEnabled(getContext(), true);
        }
    }

    public void setPlayerStateListener(PlayerEventListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    public int getBasePlayerType() {
        return basePlayerType;
    }

    public PlayerItem getPlayerItem() {
        return this.playerItem;
    }

    public void setPlayerItem(PlayerItem playerItem) {
        this.playerItem = playerItem;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setVolume(int streamType, int index, int flags) {
        if (audioManager == null) {
            return;
        }
        audioManager.setStreamVolume(streamType, index, flags);
    }

    public int getMaxVolume(int steamType) {
        if (audioManager == null) {
            // Returns 100 when no AudioManager exists yet, which is the case before the first
            // play().
            return 100;
        }
        return audioManager.getStreamMaxVolume(steamType);
    }

    public int getVolume(int streamType) {
        if (audioManager == null) {
            return 0;
        }
        return audioManager.getStreamVolume(streamType);
    }

    public void setSpeed(float speed) {
        if (basePlayer == null) {
            DLPlayerLog.warn(TAG, "setSpeed mBasePlayer is null, return !");
            return;
        }
        DLPlayerLog.info(TAG, "setSpeed speed: " + speed);
        // After changing the speed, the listener is notified through its onVolumeChange with the
        // current position and the new speed.
        basePlayer.setSpeed(speed);
        if (playerStateListener != null) {
            playerStateListener.onVolumeChange(getPosition(), speed);
        }
    }

    public void setShowLastRecord(boolean showLastRecord) {
        this.showLastRecord = showLastRecord;
    }

    public void setTempPostion(int tempPosition) {
        this.tempPosition = tempPosition;
    }


    public int getTempPostion() {
        return tempPosition;
    }

    public void setCompleteStatus(boolean completeStatus) {
        this.completeStatus = completeStatus;
    }



}

/*
 * Extends the base player controller with an audio service link: it fills the view with the
 * container layout, holds a service, a float view and an AudioCallback, and forwards player events
 * to them. Playback actions refresh the service's notification through NotificationHelper, while
 * buffering, progress and status changes go to the callback and are mirrored in the float view.
 * setService has to run before playback so that the notification helper and float view exist.
 * Every callback call is null-checked, and a RemoteException from it is printed and otherwise
 * ignored.
 */
package com.obdera.dlplayer.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.dlplayer.base.audio.BaseAudioService;
import com.obdera.dlplayer.base.audio.dialog.AudioFloatView;
import com.obdera.dlplayer.domain.PlayerItem;

import app.player.base.Player2;
import app.player2.AudioCallback;
import app.player.audio.NotificationHelper;
import app.player.gesture.ConnectionChecker;

import java.lang.ref.WeakReference;

/**
 * T is the concrete audio service type that setService receives.
 */
public class BaseAudioPlayerViewController<T extends BaseAudioService> extends BasePlayerController {
    public BaseAudioPlayerViewController(Context context) {
        super(context);
        init(context);
    }

    public BaseAudioPlayerViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseAudioPlayerViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public T service;
    public AudioFloatView floatView;//悬浮播放器
    public AudioCallback callback;

    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Each constructor calls init, which adds containerLayout as a child filling both
        // dimensions.
        addView(containerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Initialises the NotificationHelper singleton and builds the float view from the given
     * service; until this runs, floatView is null and the notification calls are passed a null
     * service.
     */
    public void setService(T service) {
        this.service = new WeakReference<T>(service).get();
        NotificationHelper.getInstance().init(service);
        floatView = new AudioFloatView(service);
    }

    @Override
    public void onBufferingUpdate(Player2 player, float percent) {
        super.onBufferingUpdate(player, percent);
        try {
            // The buffering percent is reported to the callback as onSpeedChanged.
            if (null != callback) callback.onSpeedChanged(percent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInfo(Player2 player, int what, int extra) {
        super.onInfo(player, what, extra);
        // Buffering start and end go through onSeekUpdate, so MEDIA_INFO_BUFFERING_START gives
        // callback.onBuffering(true) and sets the float view to not playing unless a manual pause
        // blocks it.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                onSeekUpdate(true);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                onSeekUpdate(false);
                break;
        }
    }

    @Override
    public void play() {
        super.play();
        NotificationHelper.getInstance().showPlayingNotification(service, getPlayerItem());
    }

    @Override
    public void pause() {//重写此方法 实现播放器状态栏刷新Notification
        super.pause();
        // Each pause shows the non-playing notification variant and reports onCompletion to the
        // callback.
        NotificationHelper.getInstance().showNotification(service, getPlayerItem());
        try {
            if (null != callback) callback.onCompletion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createPlayer(PlayerItem playerItem, int index) {
        super.createPlayer(playerItem, index);
        try {
            if (null != callback) callback.onPrepare();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A newly created player shows as not playing in the float view until buffering ends.
        if (null != floatView) floatView.setPlaying(false);
    }

    @Override
    public void onSeekUpdate(boolean flag) {
        super.onSeekUpdate(flag);
        try {
            if (null != callback) callback.onBuffering(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The float view shows playing when not buffering, e.g. flag false gives setPlaying(true),
        // unless a manual pause blocks the update.
        if (null != floatView && !isFloatUpdateBlocked()) floatView.setPlaying(!flag);
    }

    @Override
    public void playPreMediaFile() {
        super.playPreMediaFile();
        NotificationHelper.getInstance().showPlayingNotification(service, getPlayerItem());
    }

    @Override
    public void playNextMediaFile() {
        super.playNextMediaFile();
        NotificationHelper.getInstance().showPlayingNotification(service, getPlayerItem());
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
    }

    @Override
    public void updatePlayStatus(int status, int extra) {
        super.updatePlayStatus(status, extra);
        // The float view gets status and extra, while the callback's onProgress receives the
        // inherited statusExtra field.
        if (null != floatView) floatView.updateState(status, extra);
        try {
            if (null != callback) callback.onProgress(status, statusExtra);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // 状态为 1 时通知回调进入缓冲
        if (status == 1) {
            try {
                if (null != callback) callback.onBuffering(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base handling, finishes the activity found for this view's context.
        ConnectionChecker.getActivity(getContext()).finish();
    }

    @Override
    public boolean shouldBlockPlay() {
        // The base result is ignored: play is blocked only when the callback reports buffering as
        // active, and never without a callback or after a RemoteException.
        super.shouldBlockPlay();
        try {
            if (null != callback) return callback.isBufferingActive();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A pause made by the user keeps the float view showing "paused" through buffering updates.
     */
    public boolean isFloatUpdateBlocked() {
        return manualPause;
    }

    /**
     * Both float methods do nothing until setService has created the float view.
     */
    public void closeFloat() {
        if (null != floatView)
            floatView.addToWindow();
    }

    public void openFloat() {
        if (null != floatView)
            floatView.removeFromWindow();
    }

    @Override
    public float getAudioSpeed(){
        // Returns the callback's getVolume value as the audio speed, and falls back to 1 when
        // there is no callback or the call throws.
        try {
            if(null != callback) {
                return callback.getVolume();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public void sendMessage(String msg) {
        try {
            if(null != callback) {
                // Passes msg to the callback's onError; it is dropped when no callback is set.
                callback.onError(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public AudioCallback getCallback() {
        return callback;
    }
}

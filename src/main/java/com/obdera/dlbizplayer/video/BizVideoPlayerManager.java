/*
 * Holds the single player manager that drives a BizVideoPlayerView through its base class. It sets
 * the flash media type before each URL request, restarts playback from the last saved position,
 * and links paper views to playback both ways. attachView must supply the player view first.
 * bindPaperViews sets prepared, so the next progress update starts exactly one PaperLoader load.
 * The lifecycle callbacks pause, dispose and finally clear the shared state in onDestroy.
 */
package com.obdera.dlbizplayer.video;

import com.obdera.dlbizplayer.paper.weight.DLPaperView;
import com.obdera.dlplayer.base.video.VideoPlayerView;
import com.obdera.dlplayer.domain.PlayerItem;

import app.player.ui.BaseBizPlayerManager;
import app.player.ui.BizErrorException;
import app.player.ui.PlayerActions;
import app.player.ui.PlayerIconIds;

import app.player2.PlayerSettings;

import app.player.paper2.PaperLoader;
import app.player.paper2.PaperException;
import app.player.paper.model.PaperRequest;
import app.player.paper.model.PaperTime;
import app.player.paper.callback.PaperListCallback;
import app.player.paper.callback.PaperView;

import i.d.g.play.PlayUrlClient;

import app.playlist.PlaylistListener;
import app.playlist.section.SectionGroup;

import app.studyrecord2.RecordDBManager;

import app.util3.NetUtil2;
import app.util3.StringUtil2;

import app.core2.AppEnvironment;

import app.player.gesture.ConnectionChecker;

import player.callback.PlayerEventListener;

import player.log.DLPlayerLog;

import player.model2.PlayerDisplayConfig;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BizVideoPlayerManager extends BaseBizPlayerManager<BizVideoPlayerView>
        implements PlayerEventListener.PlayerInfoListener, LifecycleObserver {

    /**
     * Gets item-delete and section-change events, and is cleared in onDestroy.
     */
    public PlaylistListener listener;
    /**
     * Chooses the media type written by applyFlash: true gives "flash_g" and false gives
     * "flash_c".
     */
    public boolean flashEnabled = true;
    /**
     * False by default, so onCreate skips the server IP fetch unless this is set first.
     */
    public boolean serverIpListEnabled = false;
    /**
     * Subscription from the onCreate fetch, disposed and cleared in onDestroy.
     */
    private Disposable serverIpDisposable;
    public List<PaperView> paperViews;
    /**
     * Loader returned by the one paper load started in onProgressUpdate; released in onDestroy.
     */
    public PaperLoader loadTask;
    public boolean fullscreen = false;

    /**
     * The JVM runs this holder's initialiser once, on first access, so the single instance is
     * created lazily and safely across threads.
     */
    public static final class InstanceHolder {
        public final static BizVideoPlayerManager INSTANCE = new BizVideoPlayerManager();

        public static BizVideoPlayerManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    private BizVideoPlayerManager() {
        super();
    }

    public static BizVideoPlayerManager obtainInstance() {
        return BizVideoPlayerManager.InstanceHolder.getInstance();
    }

    /**
     * The flash media type is applied before super runs, so the URL request carries the current
     * flashEnabled choice.
     */
    @Override
    public void startUrlRequest(final PlayerItem playerItem) {
        applyFlash(flashEnabled, playerItem);
        super.startUrlRequest(playerItem);
    }
  
    /**
     * Passes each playback time to every bound paper view so that their progress follows the
     * video.
     */
    @Override
    public void updatePosition(int time) {
        if (paperViews != null) {
            for (PaperView paperView : paperViews) {
                paperView.showProgress(time);
            }
        }
    }

    public boolean isServerIpListEnabled() {
        return serverIpListEnabled;
    }

    public void retryPlay(String newIP) {
        if (!isPlayerControllerNotNull2()) {
            DLPlayerLog.warn("BizVideoPlayerManager", "retryPlay: mPlayerController == null");
            return;
        }
        PlayerItem playerItem = playerController.getPlayerItem();
        if (playerItem == null) {
            DLPlayerLog.warn("BizVideoPlayerManager", "retryPlay: playerItem == null");
            throwBizException(new BizErrorException(1, "BizVideoPlayerManager retryPlay: playerItem == null"));
            return;
        }
        String hlsPlayUrl = playerItem.getHlsIpSsecPlayUrl();
        String oldIP = StringUtil2.getHost(hlsPlayUrl);
        hlsPlayUrl = hlsPlayUrl.replace(oldIP, newIP);
        playerItem.setPlayUrl(hlsPlayUrl);
        playerItem.setCurrentSourceType(1);
        playerItem.setTargetSourceType(1);
        // The old stream is stopped and playStatus reset before the position is restored and
        // clickPlay starts the new URL.
        releasePlayer();
        playerController.playStatus = 0;
        // Resumes from the position saved for this user, subject, course and video.
        int lastPosition = RecordDBManager.getInstance().getLastPlayPosition(
                playerItem.getUid(),
                playerItem.getEduSubjectID(), playerItem.getCourseId(),
                playerItem.getVideoId());
        playerItem.setPosition(lastPosition);
        playerController.clickPlay();
        // This is app.player.ui.PlayerSettings, a different class from the imported
        // app.player2.PlayerSettings used elsewhere here.
        app.player.ui.PlayerSettings.getInstance().setPlayUrl(playerItem.getPlayUrl());
    }

    /**
     * Stores the flag first so later URL requests also use it. applyFlash accepts a null item, so
     * it can run before the null check. Playback then restarts through onMediaChanged with type 3
     * for audio, or the configured video type otherwise.
     */
    public void retryPlayWithFlash(boolean newFlashEnabled) {
        if (!isPlayerControllerNotNull2()) {
            DLPlayerLog.warn("BizVideoPlayerManager", "retryPlay: mPlayerController == null");
            return;
        }
        flashEnabled = newFlashEnabled;
        PlayerItem playerItem = playerController.getPlayerItem();
        applyFlash(newFlashEnabled, playerItem);
        if (playerItem == null) {
            DLPlayerLog.warn("BizVideoPlayerManager", "retryPlay: playerItem == null");
            throwBizException(new BizErrorException(1, "BizVideoPlayerManager retryPlay: playerItem == null"));
            return;
        }
        releasePlayer();
        playerController.playStatus = 0;
        int lastPosition = RecordDBManager.getInstance().getLastPlayPosition(
                playerItem.getUid(),
                playerItem.getEduSubjectID(), playerItem.getCourseId(),
                playerItem.getVideoId());
        playerItem.setPosition(lastPosition);
        onMediaChanged(playerItem, PlayerSettings.getInstance().isAudioPlayerType() ?
                3 : PlayerSettings.getInstance().getVideoPlayerType());
    }

    public final void applyFlash(boolean newFlashEnabled, PlayerItem playerItem) {
        if (playerItem == null) {
            return;
        }
        if (newFlashEnabled) {
            playerItem.setMediaType("flash_g");
        } else {
            playerItem.setMediaType("flash_c");
        }
    }

    public List<PaperView> getPaperViews() {
        return paperViews;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Pauses only if playing, then always stops and calls onSeekUpdate(true). It does nothing when
     * no player is attached.
     */
    public final void releasePlayer() {
        if (playerController == null) {
            return;
        }
        if (playerController.isPlaying()) {
            playerController.pause();
        }
        playerController.stop();
        playerController.onSeekUpdate(true);
    }

    /**
     * Goes straight to throwBizException; dispatchError sends PaperException here.
     */
    public final void reportError(Exception e) {
        throwBizException(e);
    }

    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }


    /**
     * The private constructor means the holder's instance is the only one, so obtainInstance() is
     * this same object.
     */
    @SuppressWarnings("unchecked")
    public <T extends SectionGroup> void
    setChapters2(List<T> list) {
        if (obtainInstance().getPlayerController() != null)
            obtainInstance().getPlayerController().setChapters(list);
    }

 
    /**
     * A PaperRequest is built on every tick, but the loader starts only while prepared is true.
     * Clearing it right after limits loading to once per bindPaperViews call.
     */
    @Override
    public void onProgressUpdate(final int currentPosition, int bufferPosition, float advert) {
        super.onProgressUpdate(currentPosition, bufferPosition, advert);
        if (playerController == null) {
            return;
        }
        PlayerItem playerItem = playerController.getPlayerItem();
        if (playerItem == null) {
            DLPlayerLog.warn("BizVideoPlayerManager", "onPlay: playerItem = null");
            return;
        }
        String videoId = playerItem.getVideoId();
        String downloadPath = playerItem.getDownloadPath();
        playerItem.setDownloadPath(downloadPath);
        PaperRequest params = new PaperRequest(2, playerItem.getCourseId(), playerItem.getCwareUrl()
                , videoId
                , downloadPath, playerItem.getMediaType(), playerItem.getAndroidId());
        if (prepared) {
            // Loaded time lists go to the base class's action callback when one is set. Load
            // errors go through dispatchError, which sends PaperException to reportError.
            loadTask = PaperLoader.getInstance().init(params, paperViews, new PaperListCallback() {
                @Override
                public void onListLoaded(List<PaperTime> list) {
                    PlayerActions.PlayerActionListener actionListener = callback;
                    if (actionListener != null) {
                        actionListener.onTimeListUpdate(list);
                    }
                }

                @Override
                public void onListError(PaperException e) {
                    dispatchError(e);
                }
            });
            prepared = false;
        }
    }

    
    /**
     * A null config becomes one with all seven flags false. Type 3 is chosen when the settings say
     * the player is audio.
     */
    public void initPlayerView(final VideoPlayerView playerView,
                               final PlayerItem playerItem, PlayerDisplayConfig playerDisplayConfig) {
        if (playerDisplayConfig == null) {
            playerDisplayConfig = new PlayerDisplayConfig(false, false, false, false, false, false, false);
        }
        playerView.createPlayer(playerItem, PlayerSettings.getInstance().isAudioPlayerType() ?
                3 : PlayerSettings.getInstance().getVideoPlayerType());
        playerView.getCoverImageView().setImageResource(PlayerIconIds.playIcon);
        playerView.setAspectRatio(PlayerSettings.getInstance().getAspectRatio());
        playerView.setSpeed(1.0F);
        playerView.setTinyGesture(true);
        playerView.setMute(false);
        playerView.setShowCaptureIv(false);
        playerView.setPlayerViewShow(playerDisplayConfig);
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    public void setFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;
    }

    public final void setPaperViews(List<PaperView> paperViews) {
        this.paperViews = paperViews;
    }

    /**
     * Saves the float argument as the speed in PlayerSettings after the base class handles the
     * change.
     */
    @Override
    public void onVolumeChange(int i, float v) {
        super.onVolumeChange(i, v);
        PlayerSettings.getInstance().setSpeed(v);
    }

 
    /**
     * Sets prepared so the next progress update starts the paper load. Clicks on DLPaperView
     * instances seek the player; other views are stored but get no click listener.
     */
    public void bindPaperViews(final List<PaperView> papers) {
        prepared = true;

        PaperView.PlayProgressCallback callback = new PaperView.PlayProgressCallback() {
            @Override
            public void onProgressChanged(final int progress) {
                // Returns early when no player is attached, so clicks before attachView or after
                // release do nothing.
                BizVideoPlayerView mPlayerController = getPlayerOrNull(BizVideoPlayerManager.this);
                if (mPlayerController == null) {
                    return;
                }
                // The seek is posted to the player and the controller is read again inside the
                // runnable, because it may have changed by the time the runnable runs.
                getPlayerForPost(BizVideoPlayerManager.this).post(new Runnable() {
                    @Override
                    public void run() {
                        BizVideoPlayerView player = getPlayerForRunnable(BizVideoPlayerManager.this);
                        if (player != null) {
                            player.seekTo(progress);
                        }
                    }
                });
            }
        };
        if (papers != null) {
            for (PaperView paperView : papers) {
                if (paperView instanceof DLPaperView) {
                    DLPaperView paper = (DLPaperView) paperView;
                    paper.setClickPaperListener(callback);
                }
            }
        }
        setPaperViews(papers);
    }

    /**
     * All three static accessors return the same playerController field.
     */
    public static BizVideoPlayerView getPlayerOrNull(BizVideoPlayerManager stvPlayer) {
        return stvPlayer.playerController;
    }

    public static BizVideoPlayerView getPlayerForRunnable(BizVideoPlayerManager stvPlayer) {
        return stvPlayer.playerController;
    }

    public static BizVideoPlayerView getPlayerForPost(BizVideoPlayerManager stvPlayer) {
        return stvPlayer.playerController;
    }

    /**
     * Runs only when both listener and player exist. It sets switch-to-audio in the settings, then
     * asks the listener to delete the current item.
     */
    @Override
    public void onFinish() {
        if (listener != null) {
            if (playerController != null) {
                PlayerSettings.getInstance().setSwitchToAudio(true);
                listener.onItemDelete(playerController.getPlayerItem());
            }
        }
    }

   
    @Override
    public void onTitleChanged(final String outLine) {
        if (listener != null) {
            listener.onSectionChange(outLine);
        }
    }

    /**
     * Fetches only when enabled and the network is up. The result is only logged, and the
     * subscription is kept so onDestroy can dispose it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (!serverIpListEnabled) {
            return;
        }
        if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
            return;
        }
        PlayUrlClient.getInstance().fetchServerIpList()
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        serverIpDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        DLPlayerLog.debug("BizVideoPlayerManager", "getServerIPList:" + s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DLPlayerLog.debug("BizVideoPlayerManager", "onError:" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    /**
     * Pauses only when the network is connected and the player is playing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        DLPlayerLog.debug("BizVideoPlayerManager", "onStop: ");
        if (playerController != null) {
            if (ConnectionChecker.isNetworkConnected(playerController.getContext())) {
                if (playerController.isPlaying()) {
                    playerController.pause();
                }
            }
        }

    }

    /**
     * Disposes the base class's playSession when it exists.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        DLPlayerLog.debug("BizVideoPlayerManager", "onPlayPause: ");
        if (playSession != null) {
            playSession.dispose();
        }
    }

    /**
     * Because this manager is a shared singleton, every per-screen reference is dropped here.
     * prepared is cleared, so a later progress update cannot start a load, and paper views are
     * reset to loading before being dropped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        DLPlayerLog.debug("BizVideoPlayerManager", "onDestroy: ");
        if (serverIpDisposable != null) {
            serverIpDisposable.dispose();
            serverIpDisposable = null;
        }
        release();
        prepared = false;
        if (paperViews != null) {
            for (PaperView paperView : paperViews) {
                paperView.showLoading();
            }
            paperViews = null;
        }
        if (loadTask != null) {
            loadTask.release();
            loadTask = null;
        }
        if (listener != null) {
            listener = null;
        }

    }

    /**
     * PaperException goes to reportError; every other exception follows the base class handling.
     */
    @Override
    public void dispatchError(Exception e) {
        boolean flagNew = e instanceof PaperException;
        if (flagNew) {
            reportError(e);
        } else {
            super.dispatchError(e);
        }
    }

    /**
     * Must run before any method that needs playerController; it also registers this manager as
     * the view's state listener.
     */
    public void attachView(BizVideoPlayerView playerView) {
        super.setPlayerController(playerView);
        playerController.setIVideoStateListener(this);
    }

    /**
     * Only stores the flag, which takes effect at the next startUrlRequest; retryPlayWithFlash
     * also restarts playback.
     */
    public void setFlashEnabled(boolean b) {
        this.flashEnabled = b;
    }
}

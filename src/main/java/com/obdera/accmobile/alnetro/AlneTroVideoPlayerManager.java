/*
 * Connects a video player to a lifecycle owner and forwards playback events. When enabled,
 * ON_CREATE fetches a server IP list and only logs the result. ON_DESTROY disposes that
 * subscription, releases the player and drops the views, loader and playlist listener. While
 * playing, progress ticks build a PaperRequest from the current item and, while `prepared` is set,
 * start a PaperLoader once; its list goes to `callback` and its errors go through dispatchError,
 * which sends PaperException to handleException. Position updates fan out to the paper views, and
 * title changes and the finish event go to the playlist listener.
 */
package com.obdera.accmobile.alnetro;

import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.dlplayer.domain.PlayerItem;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.util2.Logger;
import app.player.ui.BaseBizPlayerManager;
import app.player.paper2.PaperException;
import app.player.paper2.PaperLoader;
import app.player.paper.callback.PaperListCallback;
import app.player.paper.callback.PaperView;
import app.player.paper.model.PaperRequest;
import app.player.paper.model.PaperTime;
import app.playlist.PlaylistListener;
import app.util3.NetUtil2;
import app.core2.AppEnvironment;
import app.player2.PlayerSettings;
import app.player.gesture.ConnectionChecker;
import player.callback.PlayerEventListener.PlayerInfoListener;
import i.d.g.play.PlayUrlClient;
import player.log.DLPlayerLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AlneTroVideoPlayerManager extends BaseBizPlayerManager<BizVideoPlayerView> implements PlayerInfoListener, LifecycleObserver {

    /**
     * Views that get each position in updatePosition and are handed to the loader; after each is
     * told showLoading on destroy, the list is dropped.
     */
    public List<PaperView> listeners;

    /**
     * Holds the loader returned by init in onProgressUpdate; onDestroy releases and clears it.
     */
    public PaperLoader statsManager;

    /**
     * Picks which media type tag startUrlRequest writes onto the item.
     */
    public boolean flashEnabled = true;

    /**
     * False by default, so onCreate does nothing unless this is set before ON_CREATE is
     * dispatched.
     */
    public boolean serverCheckEnabled = false;

    /**
     * Gets section titles and, on finish, the current item to delete; cleared on destroy.
     */
    public PlaylistListener playerController2;

    public boolean manualStop = false;

    /**
     * Kept so onDestroy can cancel a fetch that is still running; stays null if no fetch started.
     */
    private Disposable serverIpDisposable;

    private AlneTroVideoPlayerManager() {
    }

    @Override
    public void startUrlRequest(PlayerItem playerItem) {
        // Tagged before calling super so the item passed on already carries the media type.
        applyFlashTag(flashEnabled, playerItem);
        super.startUrlRequest(playerItem);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (!serverCheckEnabled) {
            return;
        }

        // Without a network nothing is subscribed and serverIpDisposable stays null.
        if (NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
            PlayUrlClient.getInstance().fetchServerIpList().subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    serverIpDisposable = d;
                }

                @Override
                public void onNext(String serverIpList) {
                    // The list is only logged and nothing else reads it.
                    DLPlayerLog.debug("BizVideoPlayerManager", "getServerIPList:" + serverIpList);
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
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        DLPlayerLog.debug("BizVideoPlayerManager", "onDestroy: ");
        if (serverIpDisposable != null) {
            serverIpDisposable.dispose();
            serverIpDisposable = null;
        }
        release();
        // Cleared so a late progress tick after destroy cannot start a new loader.
        prepared = false;
        if (listeners != null) {
            for (PaperView paperView : listeners) {
                paperView.showLoading();
            }
            listeners = null;
        }

        if (statsManager != null) {
            statsManager.release();
            statsManager = null;
        }

        if (playerController2 != null) {
            playerController2 = null;
        }
    }

    @Override
    public void updatePosition(int msec) {
        Logger.logInfo("onUpdatePlayPosition position = " + msec);

        // After onDestroy the list is null, so later updates are dropped.
        if (listeners != null) {
            for (PaperView paperView : listeners) {
                paperView.showProgress(msec);
            }
        }
    }

    @Override
    public void onTitleChanged(String title) {
        if (playerController2 != null) {
            playerController2.onSectionChange(title);
        }
    }


    public final void applyFlashTag(boolean flashEnabled, PlayerItem playerItem) {
        // A null item is ignored and keeps no tag.
        if (playerItem != null) {
            if (flashEnabled) {
                playerItem.setMediaType("flash_g");
            } else {
                playerItem.setMediaType("flash_c");
            }
        }
    }

    public final void handleException(Exception e) {
        throwBizException(e);
    }

    @Override
    public void onProgressUpdate(int position, int buffer, float speed) {
        super.onProgressUpdate(position, buffer, speed);

        if (playerController != null) {
            PlayerItem playerItem = playerController.getPlayerItem();
            // Without an item, no request is built and no loader starts for this tick.
            if (playerItem == null) {
                DLPlayerLog.warn("BizVideoPlayerManager", "onPlay: playerItem = null");
                return;
            }
            playerItem.setDownloadPath(playerItem.getDownloadPath());
            PaperRequest request = new PaperRequest(2, playerItem.getCourseId(),
                                                    playerItem.getCwareUrl(),
                                                    playerItem.getVideoId(),
                                                    playerItem.getDownloadPath(),
                                                    playerItem.getMediaType(),
                                                    playerItem.getAndroidId());
            // prepared 为 true 时只初始化一次资料加载
            if (prepared) {
                // List results reach `callback` only if it is set; load errors go through
                // dispatchError, so PaperException ends up in handleException.
                statsManager = PaperLoader.getInstance().init(request, listeners, new PaperListCallback() {
                    @Override
                    public void onListLoaded(List<PaperTime> paperTimeList) {
                        if (callback != null) {
                            callback.onTimeListUpdate(paperTimeList);
                        }
                    }

                    @Override
                    public void onListError(PaperException e) {
                        dispatchError(e);
                    }
                });
                // Reset right after init so the following ticks do not start the loader again.
                prepared = false;
            }
        }
    }


    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onVolumeChange(int currentVolume, float speed) {
        super.onVolumeChange(currentVolume, speed);
        // Speed is stored in PlayerSettings after the base class handles the change.
        PlayerSettings.getInstance().setSpeed(speed);
    }

    @Override
    public void onFinish() {
        // Both references are needed: the switch-to-audio flag is set first, then the current item
        // is passed to the playlist listener for deletion.
        if (playerController2 != null && playerController != null) {
            PlayerSettings.getInstance().setSwitchToAudio(true);
            playerController2.onItemDelete(playerController.getPlayerItem());
        }
    }

    /**
     * PaperException 交由 handleException 处理，其余交给父类
     */
    @Override
    public void dispatchError(Exception e) {
        if (e instanceof PaperException) {
            handleException(e);
        } else {
            super.dispatchError(e);
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        DLPlayerLog.debug("BizVideoPlayerManager", "onStop: ");
        // Pauses only when the checker allows it for this context and playback is running.
        if (playerController != null && ConnectionChecker.shouldPauseOnStop(playerController.getContext()) && playerController.isPlaying()) {
            playerController.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        DLPlayerLog.debug("BizVideoPlayerManager", "onPlayPause: ");
        // The session is disposed but not cleared, so a later pause disposes it again.
        if (playSession != null) {
            playSession.dispose();
        }
    }

}

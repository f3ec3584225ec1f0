/*
 * Drives one player controller through playback. It takes a playlist, resolves each item's play
 * URL asynchronously, starts playback, forwards player events to an outside listener and feeds a
 * study-record session with progress. URLs come from PlayUrlFactory on a worker pool and reach
 * targetPlayUrlObserver on the main thread, which restores the saved position and then plays.
 * Failures go through createPlayerError and dispatchError: a source failure retries with another
 * source type, a media failure rebuilds the player with another player type from the saved list
 * copy, and anything else becomes an on-screen message. Call setPlayerController before the item
 * setters, because most methods stop or show an error while the controller is null; release tears
 * everything down.
 */
package app.player.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obdera.dlbizplayer.studyrecord.DLStudyRecordIntentService;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlplayer.base.BaseAudioPlayerViewController;
import com.obdera.dlplayer.base.BasePlayerController;
import com.obdera.dlplayer.base.BaseVideoPlayerViewHelp;
import com.obdera.dlplayer.base.video.VideoPlayerView;
import com.obdera.dlplayer.domain.PlayerItem;

import app.core2.AppEnvironment;
import app.util3.AppInfo;
import app.util3.StringUtil2;
import app.lib.core.util.log.AppLogger;
import app.player2.DrawableRes;
import app.player2.PlayerErrorCodes;
import player.callback.PlayerEventListener;
import player.log.DLPlayerLog;
import app.player.paper2.PaperException;
import app.player.paper2.PaperLoader;
import app.player.paper.callback.PaperView;
import i.d.g.play.PlayUrlException;
import i.d.g.play.PlayUrlFactory;
import app.studyrecord2.ProgressProvider;
import app.studyrecord2.RecordDBManager;
import app.studyrecord2.RecordManager;
import app.studyrecord2.RecordSession;
import app.studyrecord2.ThreadPools;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBizPlayerManager<T extends BasePlayerController> implements PlayerEventListener {
    /**
     * Set by setPlayerController and nulled by release, so nearly every method checks it before
     * use.
     */
    public T playerController;
    /**
     * Study-record session built in onProgressUpdate. It is disposed on media change, on player
     * errors other than what 5001, and in onSaveInstanceState.
     */
    public RecordManager playSession;

    /**
     * Beyond being stored and cleared, it only gates onBuffering, which forwards progress only
     * when both this and callback are set.
     */
    public PlayerActions sourceProvider;
    public PlayerActions.PlayerActionListener callback;
    /**
     * Handle of the newest URL request. The observer's onSubscribe writes it, and it is disposed
     * before each new request and on release.
     */
    public Disposable urlDisposable;
    public PlayUrlFactory urlRequest;

    //是否加载完视频
    public boolean prepared;
    /**
     * Paper views that get the playback position on each record tick. They are set to loading on
     * release and shown a failure text on a player error.
     */
    public List<PaperView> progressListeners;
    public PaperLoader cacheManager;

    /**
     * Last status reported through onPlayStateChange; 0 until the first report.
     */
    public int playerStatus = 0;

    //重复播放错误的时间判断
    public static int lastErrorCode;
    /**
     * Static, like lastErrorCode, so the duplicate-error window in isDuplicateError is shared by
     * every manager instance in the process.
     */
    public static long lastErrorTime;

    /**
     * Copy of the last list accepted by setPlayerItems, kept so switchToSystemPlayer can rebuild
     * the player with the same entries.
     */
    public List<PlayerItem> tmpPlayerItems = new ArrayList<>();//需要用到的playerItems

    /**
     * 更新视频进度
     *
     * @param nowPosition
     */
    public abstract void updatePosition(int nowPosition);

    /**
     * 设置最后一次学习记录
     *
     * @param playerItemList
     * @return
     */
    public static List<PlayerItem> applyItemPositions(List<PlayerItem> playerItemList) {
        // Null or empty input is returned unchanged. Items are updated in place and the same list
        // is returned. If a database lookup throws, the loop stops: items already handled keep
        // their new positions and the rest keep their old ones.
        if (playerItemList != null && playerItemList.size() != 0) {
            try {
                RecordDBManager recordDBManager = RecordDBManager.getInstance();
                for (PlayerItem playerItem : playerItemList) {
                    int currentPosition = recordDBManager.getLastPlayPosition(playerItem.getUid(),
                            playerItem.getEduSubjectID(), playerItem.getCourseId(), playerItem.getVideoId());
                    playerItem.setPosition(currentPosition);
                }
            } catch (Exception e) {
                DLPlayerLog.warn(TAG, "setPlayerItemsLatPosition is Fail,Because : " + e.toString());
            }
        }
        return playerItemList;
    }

    public boolean isPlayerControllerNotNull2(){
        return this.playerController != null;
    }

    /**
     * Receives the resolved URL on the main thread, because startUrlRequest observes on the
     * Android main thread, and it touches views directly.
     */
    public Observer<String> targetPlayUrlObserver = new Observer<String>() {

        @Override
        public void onNext(String playUrl) {
            DLPlayerLog.debug(TAG, "targetPlayUrlObserver onNext: playUrl---> " + playUrl);

            // Without a controller or a current item there is nothing to play, so the URL is
            // dropped after an error message is shown.
            if (!isPlayerControllerNotNull2() || playerController.getPlayerItem() == null) {
                throwBizException(new BizErrorException(1, TAG + " targetPlayUrlObserver:" +
                        " !isPlayerControllerNotNull() || mPlayerController.getPlayerItem() == null"));
                return;
            }

            PlayerItem playerItem = playerController.getPlayerItem();
            // An empty media type leaves the position untouched. For "flash_y" the stored record
            // always wins. For other types a non-zero position already on the item (say 120) is
            // kept, and only 0 is replaced by the stored record.
            if (!TextUtils.isEmpty(playerItem.getMediaType())) {
                if ("flash_y".equals(playerItem.getMediaType())) {
                   int lastPosition= RecordDBManager.getInstance().getLastPlayPosition(playerItem.getUid(), playerItem.getEduSubjectID(),
                            playerItem.getCourseId(), playerItem.getVideoId());
                    playerItem.setPosition(lastPosition);
                } else {
                    playerItem.setPosition(playerItem.getPosition() == 0 ?
                            RecordDBManager.getInstance().getLastPlayPosition(playerItem.getUid(), playerItem.getEduSubjectID(),
                                    playerItem.getCourseId(), playerItem.getVideoId())
                            : playerItem.getPosition());
                }
            }

            int targetSourceType = playerItem.getTargetSourceType(); // set Player Source Type
            DLPlayerLog.debug(TAG, "targetPlayUrlObserver onNext: targetSourceType --> " + targetSourceType);
            // The attempted source type becomes the current one; createPlayerError reads it later
            // to pick the next fallback if playback fails.
            playerItem.setCurrentSourceType(targetSourceType);

            // In fullscreen the URL's host is swapped for the host saved from the previous
            // successful URL, and the flag is cleared so only this one request is rewritten.
            if (BizVideoPlayerManager.obtainInstance().isFullscreen()){
                playUrl = playUrl.replace(StringUtil2.getHost(playUrl), PlayerSettings.getInstance().getPlayUrl());
                BizVideoPlayerManager.obtainInstance().setFullscreen(false);
            }
            playerItem.setPlayUrl(playUrl); //Set Successful PlayUrl
            // Only the host of this URL is persisted, which the fullscreen branch above reuses on
            // a later request.
            PlayerSettings.getInstance().setPlayUrl(playUrl);

            //当前需要显示上次的播放记录
            if (playerController instanceof VideoPlayerView && playerController.isShowLastRecord()) {
                ((VideoPlayerView) playerController).showLastRecord(playerItem);
            } else {
                // Runs unless the video view is set to show the last record, in which case that
                // prompt is shown instead of starting playback.
                playerController.clickPlay();
            }
        }

        @Override
        public void onError(Throwable e) {
            DLPlayerLog.warn(TAG, "targetPlayUrlObserver onError: " + e.toString());
            // URL lookup failures take the same dispatcher as player errors, so a PlayUrlException
            // here leads to the source fallback in handleFaultTolerant.
            dispatchError((Exception) e);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {
            // Runs dispose() on the earlier handle when isDisposed() is false, then stores the new one,
            // so the field always holds the latest request's handle.
            if (getUrlDisposable(BaseBizPlayerManager.this) != null && !getUrlDisposable(BaseBizPlayerManager.this).isDisposed()) {
                getUrlDisposable(BaseBizPlayerManager.this).dispose();
            }
            setUrlDisposable(BaseBizPlayerManager.this, d);
        }
    };

    /**
     * 重置视频的正确播放地址
     */
    public void startUrlRequest(PlayerItem playerItem) {
        // Drops any request still in flight so a stale URL for an earlier item cannot reach the
        // observer after this one starts.
        if (urlDisposable != null && !urlDisposable.isDisposed()) {
            urlDisposable.dispose();
        }

        urlRequest = PlayUrlFactory.getInstance();
        // The lookup runs on the shared record thread pool. Results come back on the main thread,
        // which the observer needs because it touches views.
        urlRequest.getPlayUrl(playerItem)
                .subscribeOn(Schedulers.from(ThreadPools.executor))
                .observeOn(AndroidSchedulers.mainThread())//Android主线程
                .subscribe(targetPlayUrlObserver);

        // Fired right after subscribing, before the URL has been resolved.
        if (callback != null) {
            callback.onItemPlay(playerItem);
        }
    }

    public void release() {
        DLPlayerLog.debug(TAG, "onDestroy: ");
        // Disposed first, so a pending URL result is not delivered to the controller released
        // below.
        if (urlDisposable != null && !urlDisposable.isDisposed()) {
            urlDisposable.dispose();
        }

        if (playSession != null) {
            playSession.release();
            playSession = null;
        }

        if (isPlayerControllerNotNull2()) {
            playerController.release();
            playerController = null;
        }

        if (urlRequest != null) {
            urlRequest.releaseCurrent();
            urlRequest = null;
        }

        if (sourceProvider != null) {
            sourceProvider = null;
        }

        if (callback != null) {
            callback = null;
        }

        prepared = false;
        // Views are put back to loading before the list is dropped, so they do not keep showing
        // the old position.
        if (progressListeners != null) {
            for (PaperView paperView : progressListeners) {
                paperView.showLoading();//重置Loading
            }
            progressListeners = null;
        }

        if (cacheManager != null) {
            cacheManager.release();
            cacheManager = null;
        }

        //退出播放,通知学习记录服务
        if (AppEnvironment.getAppContext() != null) {
            // Enqueued on every release while an app context exists, so the study-record service
            // gets work each time playback ends.
            Intent recordIntent = new Intent(AppEnvironment.getAppContext(), DLStudyRecordIntentService.class);
            DLStudyRecordIntentService.enqueueRecordWork(AppEnvironment.getAppContext(), recordIntent);
        }
    }

    /**
     * 按错误码切换播放源重试,或提示错误
     */
    public final void handleFaultTolerant(PlayUrlException playUrlException) {
        // Codes above 1000 end the retry chain and are only shown to the user; 1002 has its own
        // message and the others show their code.
        int playFailCode = playUrlException.getErrorCode();
        DLPlayerLog.info(TAG, "faultTolerant: " + playUrlException.toString());
        if (playFailCode > 1000) {
            if (playFailCode == 1002) {
                showErrorMessage("您的视频文件可能被清理工具删除，请重新下载");
            } else {
                showErrorMessage("播放失败，错误码" + playFailCode);
            }
            return;
        }

        // Codes 1 to 5 request a new URL for the current item with a new target source type. Code
        // 1 jumps to source 4, and codes 2 to 5 request the source with the same number: a failure
        // on source 1 arrives as code 2 and retries source 2. Code 6 shows a string resource, and
        // any other code shows code and message.
        switch (playFailCode) {
            case 1:
                AppLogger.debug(TAG, "playerUrlFaultTolerant: get hls url error, try online proxy");
                startUrlRequest(setTargetSourceType(4));
                break;
            case 2:
                AppLogger.debug(TAG, "playerUrlFaultTolerant: hls ip play error, try domain hls");
                startUrlRequest(setTargetSourceType(2));
                break;
            case 3:
                AppLogger.debug(TAG, "playerUrlFaultTolerant: hls domain play error, try sec ip");
                startUrlRequest(setTargetSourceType(3));
                break;
            case 4:
                AppLogger.debug(TAG, "playerUrlFaultTolerant: hls domain play error, try sec ip");
                startUrlRequest(setTargetSourceType(4));
                break;
            case 5:
                AppLogger.debug(TAG, "playerUrlFaultTolerant: online proxy domain play error,try online proxy ip");
                startUrlRequest(setTargetSourceType(5));
                break;
            case 6:
                showErrorResource(PlayerErrorCodes.playErrorMessage);
                break;
            default:
                showErrorMessage("播放失败，错误码" + playFailCode + " " + playUrlException.getMessage());
                break;
        }
    }

    public void switchToSystemPlayer(int sourceType) {
        // Needs the list copy saved by setPlayerItems and a live controller; without them nothing
        // is switched and only a warning is logged.
        if (tmpPlayerItems == null || tmpPlayerItems.size() == 0 || playerController == null) {
            DLPlayerLog.warn(TAG, "setSystemPlayer: tmpSetPlayerItems == null || tmpSetPlayerItems.size() == 0 || mPlayerController == null");
            return;
        }
        // The current item stays the start item, and positions are reloaded from the record
        // database before the list is handed back to setPlayerItems.
        PlayerItem startItem = playerController.getPlayerItem();

        // 设置播放列表,和当前播放源
        setPlayerItems(sourceType, applyItemPositions(tmpPlayerItems), startItem);
    }

    /**
     * 按播放器类型更新播放器设置
     *
     * @param basePlayerType
     */
    public final void createPlayer(int basePlayerType) {
        // Types 1 and 3 set the audio-player flag in settings, and the configured audio code or
        // video type clears it. setPlayerItem reads that flag to choose 3 or 1, and
        // handleMediaPlayerError reads it to stop switching.
        if (basePlayerType == 1 || basePlayerType == 3) {
            app.player2.PlayerSettings.getInstance().setAudioPlayerType();
        } else if (basePlayerType == app.player2.PlayerSettings.getInstance().getAudioPlayerTypeCode()
                || basePlayerType == app.player2.PlayerSettings.getInstance().getVideoPlayerType()) {
            app.player2.PlayerSettings.getInstance().clearAudioPlayerType();
        } else {
            DLPlayerLog.warn(TAG, "createPlayer: unknown basePlayerType");
        }
    }

    public void setCallback(PlayerActions.PlayerActionListener callback) {
        this.callback = callback;
    }

    public void setSourceProvider(PlayerActions provider) {
        this.sourceProvider = provider;
    }

    private static final String TAG = "BaseBizPlayerManager";

    /**
     * 设置播放列表和当前播放项
     *
     * @param list
     * @param playerItem
     */
    public void setPlayerItem(List<PlayerItem> list, PlayerItem playerItem) {

        // For source type 8 the URL reset and the controller check are skipped; setPlayerItems
        // still reports an error if the controller is null.
        if (playerItem.getCurrentSourceType() != 8) {
            int type = playerItem.getCurrentSourceType();//当前播放源
            playerItem.setPlayUrl(playerItem.getOrgPlayUrl());

            DLPlayerLog.debug(TAG, "setPlayerItem: playerItem -- " + playerItem.toString());

            if (!isPlayerControllerNotNull2()) {
                DLPlayerLog.warn(TAG, "setPlayerItem: mPlayerController == null");
                return;
            }
        }
        int targetPlayerType = -1;
        boolean isAudioPlayer = app.player2.PlayerSettings.getInstance().isAudioPlayerType();

        // Video controllers get 3 when the audio flag is set, otherwise the configured video type.
        // Audio controllers get 1 or the configured audio code. Any other controller leaves -1,
        // which is still passed on.
        if (playerController instanceof BaseVideoPlayerViewHelp) {
            targetPlayerType = isAudioPlayer ? 3 : app.player2.PlayerSettings.getInstance().getVideoPlayerType();
        } else if (playerController instanceof BaseAudioPlayerViewController) {
            targetPlayerType = isAudioPlayer ? 1 : app.player2.PlayerSettings.getInstance().getAudioPlayerTypeCode();
        } else {
            DLPlayerLog.warn(TAG, "setPlayerItem: unknown PlayerController type");
        }

        // 设置播放列表和当前播放源类型
        setPlayerItems(targetPlayerType, list, playerItem);
    }

    public void setPlayerController(T dlPlayerView) {
        // A null view is ignored with a warning, and any earlier controller stays in place.
        if (dlPlayerView == null) {
            DLPlayerLog.warn(TAG, "setPlayerController: mDlPlayerView null");
            return;
        }
        this.playerController = dlPlayerView;

        // The manager registers itself for the controller's events, so the PlayerEventListener
        // methods below are driven by this controller.
        dlPlayerView.setPlayerStateListener(this);

        if (playerController instanceof BaseVideoPlayerViewHelp) {
            ((BaseVideoPlayerViewHelp) playerController).setVideoRotation(60);// set rotation
            ViewGroup.LayoutParams params = playerController.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is 9/16 of the screen width in integer math; for example, a 1080 px width
            // gives 1080 * 9 / 16 = 607 px.
            params.height = playerController.getResources().getDisplayMetrics().widthPixels * 9 / 16;
            playerController.setLayoutParams(params);

            ((BaseVideoPlayerViewHelp) playerController).setAspectRatio(app.player2.PlayerSettings.getInstance().getAspectRatio());
            ((BaseVideoPlayerViewHelp) playerController).setTinyGesture(true);

            if (playerController instanceof VideoPlayerView) {
                ((VideoPlayerView) playerController).getCoverImageView().setImageResource(DrawableRes.defaultCover);
            }

            ((BaseVideoPlayerViewHelp) playerController).setOnButtonClickListener(new BaseVideoPlayerViewHelp.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    // The button restarts playback on the controller directly, without a new URL
                    // request.
                    playerController.startPlayback();
                }
            });
        }
    }

    /**
     * Marks the current item with the next source type and returns it for startUrlRequest. It
     * returns null when there is no controller, and the item, possibly null, otherwise; both
     * missing cases also show an error message.
     */
    public final PlayerItem setTargetSourceType(int type) {

        if (!isPlayerControllerNotNull2()) {
            throwBizException(new BizErrorException(1, TAG + " setPlayerItemTargetSourceType:" +
                    " !isPlayerControllerNotNull()"));
            return null;
        } else {
            PlayerItem playerItem = playerController.getPlayerItem();
            if (playerItem != null) {
                playerItem.setTargetSourceType(type);
            } else {
                throwBizException(new BizErrorException(1, TAG + " setPlayerItemTargetSourceType: playerItem == null"));
            }
            return playerItem;
        }
    }

    public final void setPlayerItems(int targetPlayerType, List<PlayerItem> playerItems, PlayerItem startItem) {
        if (!isPlayerControllerNotNull2()) {
            DLPlayerLog.warn(TAG, "setPlayerItems: mPlayerController == null");
            throwBizException(new BizErrorException(1, TAG + " setPlayerItems: " +
                    "!isPlayerControllerNotNull()"));
            return;
        }
        // The start item must be in the list (indexOf compares with equals). Otherwise an error
        // message is shown and neither the copy nor the controller changes.
        if (playerItems == null || playerItems.size() == 0 || playerItems.indexOf(startItem) < 0) {
            DLPlayerLog.warn(TAG, "setPlayerController: playerItems null");
            throwBizException(new BizErrorException(1, TAG + " setPlayerItems: " +
                    "setPlayerController: playerItems null"));
            return;
        }
        // A fresh copy, so later add or remove calls on the caller's list do not change what
        // switchToSystemPlayer rebuilds from.
        tmpPlayerItems = new ArrayList<>();
        tmpPlayerItems.addAll(playerItems);

        //设置播放列表
        playerController.setPlayerItemList(playerItems);
        playerController.onSeekUpdate(true);
        //创建播放器
        playerController.createPlayer(startItem, targetPlayerType);
    }

    public final void prepareItem(PlayerItem playerItem) {
        // An empty original URL leaves the current URL in place before the request starts.
        if (!TextUtils.isEmpty(playerItem.getOrgPlayUrl())) {
            playerItem.setPlayUrl(playerItem.getOrgPlayUrl());
        }
        startUrlRequest(playerItem);
    }

    /**
     * 按字符串资源显示错误提示
     *
     * @param resId
     */
    public void showErrorResource(final int resId) {
        // Nothing is shown without a controller; controllers that are neither video nor audio
        // types get no message either.
        if (!isPlayerControllerNotNull2()) {
            DLPlayerLog.warn(TAG, "playerUrlFaultTolerant: mPlayerController == null");
            return;
        }
        if (playerController instanceof BaseVideoPlayerViewHelp) {
            ((BaseVideoPlayerViewHelp)playerController).setErrorMsg(resId);
        } else if (playerController instanceof BaseAudioPlayerViewController) {
            // Audio controllers take plain text, so the resource is resolved through the
            // application context.
            Context context = AppEnvironment.getAppContext();
            ((BaseAudioPlayerViewController) playerController).sendMessage(context.getResources().getString(resId));
        }
    }

    /**
     * 显示错误提示
     *
     * @param message
     */
    public void showErrorMessage(final String message) {
        if (!isPlayerControllerNotNull2()) {
            DLPlayerLog.warn(TAG, "playerUrlFaultTolerant: mPlayerController == null");
            return;
        }
        if (playerController instanceof BaseVideoPlayerViewHelp) {
            ((BaseVideoPlayerViewHelp) playerController).setErrorMsg(message);
        } else if (playerController instanceof BaseAudioPlayerViewController) {
            ((BaseAudioPlayerViewController) playerController).sendMessage(message);
        }
    }

    /**
     * 讲义异常不提示,其余异常显示其消息
     *
     * @param e
     */
    public void throwBizException(Exception e) {

        // Nothing is thrown. The exception is logged and its message shown, except a
        // PaperException, which is only logged.
        DLPlayerLog.warn(TAG, "throwBizException: " + e.toString());

        if(e instanceof  PaperException){
            return;
        }

        String message = e.getMessage();
        showErrorMessage(message);
    }

    //外部播放控制
    @Override
    public void onPlay() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onBuffering(int mode) {
        DLPlayerLog.info(TAG, "setPlayer onPlayerScreenMode mode: " + mode);
        // The buffering mode is forwarded as progress only when both a source provider and a
        // callback are set.
        if (sourceProvider != null && callback != null) {
            callback.onProgress(mode);
        }
    }

    @Override
    public void onPause2() {
        if (callback != null) {
            callback.onPause();
        }
    }

    @Override
    public void onStop2() {
        if (callback != null) {
            callback.onStop();
        }
    }

    /**
     * Moving on to the next item stops the current one, as moving back does.
     */
    @Override
    public void onComplete2() {
        onStop2();
    }

    @Override
    public void onMediaChanged(PlayerItem playerItem, int position) {//Item Selected
        // The player-type flag is updated from the given value before the new item's URL is
        // requested.
        createPlayer(position);
        prepareItem(playerItem); //这里去请求地址

        // The previous record session is disposed after the new request has started; a new one is
        // built on the next progress update.
        if (playSession != null) {
            playSession.dispose();
        }

        if (callback != null) {
            callback.onItemSelected(playerItem, position);
        }
    }

    @Override
    public void onProgressUpdate(int duration, int position, float speed) {
        if (!isPlayerControllerNotNull2()) {
            DLPlayerLog.warn(TAG, "onPlay: mDlPlayerView cannot be null");
            throwBizException(new BizErrorException(1, TAG + " onPlay: !isPlayerControllerNotNull()"));
            return;
        }

        PlayerItem playerItem = playerController.getPlayerItem();
        if (playerItem == null) {
            throwBizException(new BizErrorException(1, TAG + " onPlay: playerItem == null"));
            return;
        }

        // Items on source type 8 never get a study-record session.
        if (playerItem.getCurrentSourceType() == 8) {
            return;
        }

        // Builds the session from the item's identifiers, the device id, the position converted to
        // seconds, the duration and the speed. The listener below supplies the rate and timestamp
        // to it.
        playSession = RecordManager.getInstance()
                .initRecord(playerItem.getUid(),
                        playerItem.getVideoId(),
                        playerItem.getCourseId(),
                        playerItem.getCwareUrl(),
                        playerItem.getEduSubjectID(),
                        AppInfo.getDeviceId(playerController.getContext()),
                        playerItem.getVideoName(),
                        playerItem.getCwareName(),
                        playerItem.getCwID(),
                        RecordSession.toSeconds(position),
                        duration,
                        speed)
                .setUpdateListener(new ProgressProvider() {
                    @Override
                    public float getRate() {
                        if (!isPlayerControllerNotNull2()) {
                            return 1.0f; // 默认倍速
                        }
                        return playerController.getSpeed();
                    }

                    @Override
                    public long getTimestamp() {
                        // Each timestamp request also pushes the position to paper views, to
                        // updatePosition and to the callback, so those update at the session's
                        // pace. It returns 0 once the controller is gone.
                        if (!isPlayerControllerNotNull2()) {
                            return 0;
                        }
                        if (progressListeners != null) {
                            for (PaperView paperView : progressListeners) {
                                paperView.showProgress(playerController.getPosition());
                            }
                        }
                        updatePosition(playerController.getPosition());

                        if (callback != null) {
                            callback.onSeek(playerController.getPosition());
                        }
                        return playerController.getPosition();
                    }
                });
    }

    @Override
    public void onSpeedChange(int duration, float speed) {
        if (!isPlayerControllerNotNull2()) {
            DLPlayerLog.warn(TAG, "onPlay: mDlPlayerView cannot be null");
            return;
        }

        if (playSession != null) {
            playSession.seekComplete(duration, speed);
        }
    }

    @Override
    public void onVolumeChange(int begin, float speed) {
        if (!isPlayerControllerNotNull2()) {
            DLPlayerLog.warn(TAG, "onPlay: mDlPlayerView cannot be null");
            return;
        }

        if (playSession != null) {
            // The session gets the controller's live position; the begin argument is not used.
            playSession.seek(playerController.getPosition(), speed);
        }
    }

    @Override
    public void onPlayStateChange(int playerStatus) {
        this.playerStatus = playerStatus;
        DLPlayerLog.info(TAG, "setPlayer onPlayerStatus status: " + playerStatus);
    }

    public void retryPlay() {

        if (!isPlayerControllerNotNull2()) {
            DLPlayerLog.warn(TAG, "retryPlay: mPlayerController == null");
            return;
        }

        PlayerItem playerItem = playerController.getPlayerItem();
        if (playerItem == null) {
            DLPlayerLog.warn(TAG, "retryPlay: playerItem == null");
            throwBizException(new BizErrorException(1, TAG + " retryPlay: playerItem == null"));
            return;
        }

        // Source type 8 replays directly, with no URL request and no position reload.
        if (playerItem.getCurrentSourceType() == 8) {
            playerController.clickPlay();
            return;
        }

        // Types 1 to 5 restart the fallback chain at source 1, so a retry walks the sources again
        // from the start.
        if (playerItem.getCurrentSourceType() <= 5) {
            playerItem.setCurrentSourceType(1);
            playerItem.setTargetSourceType(1);
        }

        // The saved record position replaces the item's position, so the retry resumes from what
        // was stored.
        int currentPosition = RecordDBManager.getInstance().getLastPlayPosition(playerItem.getUid(), playerItem.getEduSubjectID(),
                playerItem.getCourseId(), playerItem.getVideoId());
        playerItem.setPosition(currentPosition);

        playerController.setPlayerItem(playerItem);
        // Runs after setPlayerItem. The original URL is restored so a fallback or host-rewritten
        // URL from the last attempt is not reused.
        playerItem.setPlayUrl(playerItem.getOrgPlayUrl());//重播的话,采用初始地址
        startUrlRequest(playerItem);
    }

    @Override
    public void onPrepared() {
        prepared = true;
    }

    @Override
    public void onSaveInstanceState() {
        AppLogger.debug(TAG, "onSaveInstanceState: ");
        // Only the record session and the URL request are released; the controller, the callback
        // and the paper views stay in place.
        if (playSession != null) {
            playSession.dispose();
            playSession = null;
        }

        if (urlRequest != null) {
            urlRequest.releaseCurrent();
            urlRequest = null;
        }
    }

    @Override
    public void onSeekComplete(int what, int extra) {
        DLPlayerLog.debug(TAG, "onPlayerError: " + what + " " + extra);
        // 防止重复错误
        if (isDuplicateError(500, extra)) {
            return;
        }

        int playerType = -1;
        String errorTip = "";
        if (playerController != null) {
            playerType = playerController.getBasePlayerType();
            if (playerController.getPlayerItem() != null) {
                errorTip = playerController.getPlayerItem().toString();
            }
        }

        DLPlayerLog.warn(TAG, "onPlayerError: PlayerType = " + playerType + "\n"
                + " what = " + what + " extra = " + extra + " \n"
                + " playItem =" + errorTip); // 错误日志

        // 释放bizrecord
        if (playSession != null && what != 5001) {
            // An error with what 5001 leaves the record session running; every other error
            // disposes it.
            playSession.dispose();
        }

        if (progressListeners != null) {
            for (PaperView paperView : progressListeners) {
                paperView.showPaperStart("讲义加载失败");
                // Set whenever at least one paper view is registered, so the paper side no longer
                // waits for loading.
                prepared = true;
            }
        }
        // Error handling then continues in createPlayerError with the raw what and extra values.
        createPlayerError(what, extra);
    }

    /**
     * 播放器出错时切换到系统播放器,或提示错误
     *
     * @param e
     */
    public final void handleMediaPlayerError(BizMediaErrorException e) {
         // Once the audio flag is set, a media error is only shown and logged, and no further
         // player switch is made.
         if (app.player2.PlayerSettings.getInstance().isAudioPlayerType()) {
            showErrorMessage("播放失败，错误码(" + e.getErrorCode() + "," + e.getMessage()+")");
            DLPlayerLog.error(TAG, "disposeMediaPlayerError： player onError PlayerType=" + (playerController == null ? null : playerController.getBasePlayerType()) +
                    " what=" + e.getErrorCode() + " extra=" + e.getMessage());
            return;
        }

         if (!isPlayerControllerNotNull2()) {
            return;
        }

         int targetPlayerType = -1;
         // The configured audio code maps to 1 and the video type maps to 3, and the player is
         // rebuilt through switchToSystemPlayer. Any other type is only logged.
         if (playerController.getBasePlayerType() == app.player2.PlayerSettings.getInstance().getAudioPlayerTypeCode()) {
            targetPlayerType = 1;
        } else if (playerController.getBasePlayerType() == app.player2.PlayerSettings.getInstance().getVideoPlayerType()) {
            targetPlayerType = 3;
        } else {
            DLPlayerLog.info(TAG, "disposeMediaPlayerError: unknown targetPlayerType " + playerController.getBasePlayerType());
        }

         if (targetPlayerType != -1) {
            DLPlayerLog.info(TAG, "disposeMediaPlayerError: SOFT change to SYSTEM targetPlayerType --> " + targetPlayerType);
            switchToSystemPlayer(targetPlayerType);
        }
    }

    public final void createPlayerError(int what, int extra) {
        if (!isPlayerControllerNotNull2()) {
            // With no controller there is no current source, so the error takes the media-error
            // path directly.
            dispatchError(new BizMediaErrorException(what, "" + extra));
            return;
        }

        int targetSourceType = -1;
        PlayerItem playerItem = playerController.getPlayerItem();
        if (playerItem != null) {
            targetSourceType = playerItem.getCurrentSourceType();
        }

        Exception cause;
        // Maps the failing source to a fallback code: 1 gives 2, 2 gives 3, 3 gives 4 and 4 gives
        // 5. handleFaultTolerant then retries source 2 to 5 respectively. Any other type, such as
        // 5, 8 or none, becomes a media error.
        switch (targetSourceType) {
            case 4:
                cause = new PlayUrlException(5, "online proxy domain player error, what:" + what + ",extra:" + extra);
                break;
            case 3:
                cause = new PlayUrlException(4, "hls ip sec player error , what:" + what + ",extra:" + extra);
                break;
            case 2:
                cause = new PlayUrlException(3, "hls domain player error, what:" + what + ",extra:" + extra);
                break;
            case 1:
                cause = new PlayUrlException(2, "hls ip ssec player error , what:" + what + ",extra:" + extra);
                break;
            default:
                cause = new BizMediaErrorException(what, "" + extra);
                break;
        }
        dispatchError(cause);
    }

    // 解析MediaPlayer出错的原因(业务逻辑) 自动重试加速 或 转变system body 或 错误提示
    public void dispatchError(Exception e) {

        // PlayUrlException leads to a source retry, BizMediaErrorException to a player switch,
        // BizErrorException to a code message, and anything else to its own message.
        if (e instanceof PlayUrlException) {
            handleFaultTolerant((PlayUrlException) e);
            return;
        }

        if (e instanceof BizMediaErrorException) {
            handleMediaPlayerError((BizMediaErrorException) e);
            return;
        }

        if (e instanceof BizErrorException) {
            // 其他错误提示
            showErrorMessage("播放失败，错误码" + ((BizErrorException) e).getErrorCode());
            DLPlayerLog.warn(TAG, e.toString());
            return;
        }

        // A null exception is replaced by one with the message "unknown", so showErrorMessage
        // always gets an exception to read.
        throwBizException(e == null ? new Exception("unknown") : e);
    }

    public T getPlayerController() {
        return playerController;
    }

    /**
     * 获取播放地址请求的Disposable
     *
     * @return playurlDisposable
     */
    public static Disposable getUrlDisposable(BaseBizPlayerManager<?> playerManager) {
        // Static accessors used by the anonymous observer to read and replace this manager's
        // request handle.
        return playerManager.urlDisposable;
    }

    /**
     * 设置播放地址请求的Disposable
     *
     * @param urlDisposable 播放地址请求的Disposable
     * @return playurlDisposable
     */
    public static Disposable setUrlDisposable(BaseBizPlayerManager<?> playerManager, Disposable urlDisposable) {
        playerManager.urlDisposable = urlDisposable;
        return playerManager.urlDisposable;
    }

    public final boolean isDuplicateError(long intervalMillis, int extra) {
        long currentTime = System.currentTimeMillis();
        // For example, extra -38 at t=1000 and again at t=1300 is a duplicate, and the window
        // moves to 1300; a repeat at t=1900 passes. Both fields are always updated, so repeats
        // less than 500 ms apart stay suppressed, and a different extra always passes.
        if (currentTime - lastErrorTime < intervalMillis && lastErrorCode == extra) {
            lastErrorTime = currentTime;
            lastErrorCode = extra;
            return true;
        }
        lastErrorTime = currentTime;
        lastErrorCode = extra;
        return false;
    }

}

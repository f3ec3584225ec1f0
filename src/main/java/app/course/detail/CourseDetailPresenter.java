/*
 * Drives the course detail screen and its embedded video player. Network calls go through the
 * CourseDetailModel built by createModel. The four request Observers register their Disposable
 * with addDisposable and report results, errors and loading state back to the CourseDetailView.
 * For playback, initPlayerManager attaches the BizVideoPlayerView to the shared
 * BizVideoPlayerManager and registers this presenter as its source provider and callback;
 * createPlayerItem, wrapPlayerItems and playVideo then build the item and hand it over. Seek
 * updates from the player feed reportStudyTime, which counts played ticks and reports watch time
 * once at each of three thresholds.
 */
package app.course.detail;

import android.widget.Toast;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.CourseBean;
import com.obdera.accmobile.course.entity.CourseResponse;
import com.obdera.accmobile.course.entity.LikeResponse;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.gdjianli.R;

import app.config.AppConfig;
import app.mvp.BasePresenter;
import app.mvp.Presenter;
import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.ResourceHelper;
import api.client.AppApiClient;
import app.course.api.CourseApiClient;
import app.player.ui.PlayerActions;
import app.player.paper.model.PaperTime;
import app.player2.PlayerSettings;
import player.model2.PlayerDisplayConfig;
import core.callback.ManagerCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详细页presenter
 *
 */
public class CourseDetailPresenter extends BasePresenter<CourseDetailView, CourseDetailModel> implements Presenter<CourseDetailView, CourseDetailModel>,
        PlayerActions, PlayerActions.PlayerActionListener {
    // 课程ID
    public int courseId;
    // 播放器通用
    public String videoId;
    /**
     * Last position passed to onSeek. Only a change in it triggers reportStudyTime.
     */
    public int playPosition;
    public final String logTag = "CourseDetailPresenter ";
    /**
     * Set by initPlayerManager. reportStudyTime reads it, so it must be set before seek callbacks
     * arrive.
     */
    public BizVideoPlayerView playerView;

    @Override
    public CourseDetailModel createModel() {
        // Every getModel() call in this presenter goes to the CourseApiClient built here.
        return new CourseApiClient();
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
        Logger.logDebugWithTag(logTag, "courseId: " + courseId);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        Logger.logDebugWithTag(logTag, "videoId: " + videoId);
    }

    /**
     * 请求课程详细数据
     *
     * @param cwId
     * @param eduSubjectId
     * @param videoId
     */
    public void loadCourseDetail(String cwId, int eduSubjectId, String videoId) {
        // eduSubjectId is passed as the model's int argument. A null response, or a response with
        // no result, shows an error message instead of the detail.
        getModel().requestCourseDetail(cwId, eduSubjectId, videoId, new Observer<CourseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onError(Throwable e) {
                getView().showErrorMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(CourseResponse courseResponse) {
                if (courseResponse != null) {
                    CourseBean courseBean = courseResponse.getResult();
                    if (courseBean != null) {
                        getView().showCourseDetail(courseBean);
                    } else {
                        getView().showErrorMessage("课程详情无数据-1007");
                    }

                } else {
                    getView().showErrorMessage("获取课程详情失败-1008");
                }
            }
        });

    }

    /**
     * 获取课程喜欢状态
     *
     * @param cwId
     * @param eduSubjectId
     */
    public void loadLikeStatus(String cwId, String eduSubjectId) {
        // The second argument is forwarded as the model's videoId. Both onError and onComplete
        // hide the loading view.
        getModel().requestLikeStatus(cwId, eduSubjectId, new Observer<LikeResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("CourseDetailPresenter getLikeStatus onError e = " + e.getMessage());
                getView().showToast2(e.getMessage());
                getView().hideLoadingView();
            }

            @Override
            public void onComplete() {
                Logger.logInfo("CourseDetailPresenter getLikeStatus onComplete");
                getView().hideLoadingView();
            }

            @Override
            public void onNext(LikeResponse likeResponse) {
                // Only code "1" with a non-null result updates the view; other codes are ignored
                // silently. A like status of "1" shows as liked, and anything else as not liked.
                if (likeResponse != null && "1".equals(likeResponse.getCode())) {
                    LikeResponse.LikeStatusBean likeStatusBean = likeResponse.getResult();
                    if (likeStatusBean != null) {
                        getView().showLikeStatus(likeStatusBean.getLikeStatus().equals("1"),
                                likeStatusBean.getLikeNumber());
                    }
                }
            }
        });

    }

    /**
     * 免流量 免流量 免流量 免流量 免流量 免流量 免流量 免流量
     *
     * @param isFree
     * @param id
     * @param eduSubjectId
     */
    public void updateCourseState(boolean isFree, String id, String eduSubjectId) {
        // isFree is captured by the Observer and echoed to the view together with the outcome.
        getModel().setFreeState(isFree, id, eduSubjectId, new Observer<BaseResponseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("CourseDetailPresenter getLikeStatus onError e = " + e.getMessage());
                getView().showToast2(e.getMessage());
                getView().hideLoadingView();
            }

            @Override
            public void onComplete() {
                Logger.logInfo("CourseDetailPresenter getLikeStatus onComplete");
                getView().hideLoadingView();
            }

            @Override
            public void onNext(BaseResponseBean responseBean) {
                if (null != responseBean) {
                    // Success means code "1". In both cases the server message is passed along,
                    // and a null response shows nothing.
                    if ("1".equals(responseBean.getCode())) {
                        getView().showFreeResult(isFree, true,
                                responseBean.getMsg());
                    } else {
                        getView().showFreeResult(isFree, false,
                                responseBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 申请课程
     *
     * @param requestType
     * @param id
     * @param applyType
     */
    public void applyForCourse(int requestType, String id, int applyType) {

        // The network check runs before the view check; showErrorView handles a missing view
        // itself.
        if (!isNetworkAvailable()) {
            showErrorView(ResourceHelper.getString(R.string.global_no_internet));
            return;
        }

        // With no view or model, the request is dropped without showing the loading view.
        if (this.getView() == null || this.getModel() == null) {
            return;
        }
        // 显示加载对话框
        getView().showLoadingView();

        // requestType is not sent to the model. It only travels back to the view in
        // showApplyResult, along with applyType.
        getModel().requestApply(id, applyType, new Observer<BaseResponseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                Logger.logInfo("CourseDetailPresenter apply onSubscribe");
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("CourseDetailPresenter apply onError e = " + e.getMessage());
                getView().showToast2(e.getMessage());
                getView().hideLoadingView();
            }

            @Override
            public void onComplete() {
                Logger.logInfo("CourseDetailPresenter apply onComplete");
                getView().hideLoadingView();
            }

            @Override
            public void onNext(BaseResponseBean baseResponseBean) {
                Logger.logInfo("CourseDetailPresenter apply onNext = " + baseResponseBean.toString());
                // Code "1" reports success to the view; any other code only shows the server
                // message as a toast.
                if ("1".equals(baseResponseBean.getCode())) {
                    getView().showApplyResult(requestType, applyType, baseResponseBean.getMsg());
                } else {
                    getView().showToast2(baseResponseBean.getMsg());
                }
            }
        });
    }

    /**
     * Does nothing when no view is attached. Otherwise it hides the loading view before showing
     * the error view.
     */
    public final void showErrorView(String message) {
        if (getView() == null) {
            return;
        }
        // 隐藏加载提示
        getView().hideLoadingView();
        //显示错误提示界面
        getView().showErrorView(message);
    }

    public PlayerDisplayConfig createPlayerConfig() {
        // All six optional player controls are switched off; only the definition switch is shown.
        boolean showChangeAudio = false;//创建播放器配置文件
        boolean showNote = false;
        boolean showChapter = false;
        boolean showBuy = false;
        boolean showEvaluate = false;
        boolean showShare = false;
        PlayerDisplayConfig config = new PlayerDisplayConfig();
        config.setShowChangeAudio(showChangeAudio);
        config.setShowNote(showNote);
        config.setShowChapter(showChapter);
        config.setShowBuy(showBuy);
        config.setShowEvaluate(showEvaluate);
        config.setShowShare(showShare);
        config.setShowDefinition(true);
        return config;
    }

    public PlayerItem createPlayerItem(CourseBean courseBean, String playVideoType) {
        String playUrl;
        // "1" selects getVideoUrl. Any other value, null included, selects getVideoUrl_k.
        if ("1".equals(playVideoType)) {
            playUrl = courseBean.getVideoUrl();
        } else {
            playUrl = courseBean.getVideoUrl_k();
        }
        PlayerItem playerItem = new PlayerItem(playUrl);
        playerItem.setCwID(courseBean.getCwId());
        playerItem.setCourseId(""+courseBean.getCourseId());
        playerItem.setVideoId(courseBean.getVideoId());
        playerItem.setMediaType("flash_g");
        playerItem.setVideoName(courseBean.getCourseName());
        playerItem.setCurrentSourceType(5);
        playerItem.setTargetSourceType(5);
        playerItem.setAutoPlay(true);
        playerItem.setLocal(false);

        playerItem.setPlayTitle(courseBean.getCourseName());
        // The same chosen URL is used as the play, original and HLS-domain URL.
        playerItem.setPlayUrl(playUrl);
        playerItem.setOrgPlayUrl(playUrl);
        playerItem.setHlsDomainPlayUrl(playUrl);
        playerItem.setUid(""+ ModelApplication.getInstance().getUserId2());
        // The course id is reused as the edu subject id, as in setCourseId above, both converted
        // to strings by concatenation.
        playerItem.setEduSubjectID(""+courseBean.getCourseId());
        return playerItem;
    }

    public List<PlayerItem> wrapPlayerItems(PlayerItem playerItem) {
        // Returns a new mutable list holding just the given item.
        List<PlayerItem> playerItems = new ArrayList<>();
        playerItems.add(playerItem);
        return playerItems;
    }

    public void playVideo(List<PlayerItem> playerItems, PlayerItem currentItem) {
        // A null current item shows a toast, and nothing is handed to the player manager.
        if (currentItem == null) {
            Toast.makeText(ModelApplication.getInstance().getApplicationContext(), "播放数据错误", Toast.LENGTH_LONG).show();
            return;
        }
        Logger.logInfo("CourseDetailPresenter setPlay BizVideoPlayerManager setPlayData ");
        // The audio player type is cleared before the items are set on the manager.
        PlayerSettings.getInstance().clearAudioPlayerType();
        BizVideoPlayerManager.obtainInstance().setPlayerItem(playerItems, currentItem);
    }

    public void initPlayerManager(ManagerCallback callback, BizVideoPlayerView videoPlayerView) {
        // Returns early, without storing the view, if the manager instance or the view is missing.
        if (BizVideoPlayerManager.obtainInstance() == null) {
            Logger.logInfoWithTag(logTag, "initEduBizPlayerManager: mDlBizPlayerManager is null");
            return;
        }
        if (videoPlayerView == null) {
            Logger.logInfoWithTag(logTag, "initEduBizPlayerManager: videoPlayerView == null");
            return;
        }

        // The callback receives the manager before this view is stored, attached and wired as
        // source provider and callback.
        if (callback != null) {
            callback.onManagerReady(BizVideoPlayerManager.obtainInstance());
        }

        // Stored for reportStudyTime, which asks it whether playback is running.
        playerView = videoPlayerView;
        videoPlayerView.setShowLastRecord(false);//显示上次观看
        videoPlayerView.setBanRotate(true);//ban自动旋转
        /**************************************设置播放器的回调**********************************/
        BizVideoPlayerManager.obtainInstance().setSourceProvider(this);
        /**************************************设置播放器到视图**********************************/
        BizVideoPlayerManager.obtainInstance().attachView(videoPlayerView);
        /**************************************设置播放状态**********************************/
        BizVideoPlayerManager.obtainInstance().setCallback(this);
        // The display config is applied only when the manager already has a controller and a model
        // exists.
        if (BizVideoPlayerManager.obtainInstance().getPlayerController() != null && this.getModel() != null) {
            PlayerDisplayConfig playerDisplayConfig = createPlayerConfig();
            BizVideoPlayerManager.obtainInstance().getPlayerController().setPlayerViewShow(playerDisplayConfig);
        }

        // Refreshed last, after the flags, provider, callback and display config are set.
        videoPlayerView.refreshView();
    }

    @Override
    public void onSeek(int playPosition) {
        // Ignored when no user is logged in.
        if (PrefsHelper.getInstance().isLoggedIn()) {
            //更新播放位置 进度条改变
            Logger.logDebugWithTag(logTag, "onUpdatePlayPosition: " + playPosition);
            // Repeated updates at the same position don't count, so each new position adds at most
            // one tick in reportStudyTime.
            if (this.playPosition != playPosition) {
                reportStudyTime();
            }
            this.playPosition = playPosition;
        }
    }

    /**
     * Ticks counted by reportStudyTime while the player is playing. Only that method changes it in
     * this class.
     */
    public int playedSeconds;

    /**
     * Thresholds compared against playedSeconds are 300, 600 and 1800, reported as 5, 10 and 30.
     */
    public int firstPointTime = 5 * 60;

    public int secondPointTime = 10 * 60;

    public int thirdPointTime = 30 * 60;

    /**
     * 每5,10,30分钟提交一次数据
     */
    public final void reportStudyTime() {
        Logger.logDebugWithTag(logTag, "videoPointAddTime: " + playedSeconds);
        int pointTime = 0;
        // Counts only while the player is playing. playerView must already be set by
        // initPlayerManager.
        if (playerView.isPlaying()) {
            playedSeconds++;
        }

        // Exact equality, not >=, so each threshold reports once as the counter passes it. For
        // example, reaching 600 sends pointTime 10, and counts past 1800 send nothing more.
        if (playedSeconds == firstPointTime) {
            pointTime = 5;
        } else if (playedSeconds == secondPointTime) {
            pointTime = 10;
        } else if (playedSeconds == thirdPointTime) {
            pointTime = 30;
        }

        if (playedSeconds == firstPointTime || playedSeconds == secondPointTime || playedSeconds == thirdPointTime) {
            // Results and errors are ignored, and this subscription is not registered through
            // addDisposable.
            AppApiClient.getInstance().addVideoPoint(AppConfig.getSiteId(), pointTime, courseId, videoId).subscribe(
                    new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(String s) {
                        }
                    }
            );
        }
    }

    /**
     * The lifecycle and player callbacks from here down have empty bodies; of the player hooks,
     * only onSeek does work.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onItemSelected(PlayerItem playerItem, int status) {

    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onItemPlay(PlayerItem playerItem) {

    }

    @Override
    public void onTimeListUpdate(List<PaperTime> paperTimes) {

    }
}

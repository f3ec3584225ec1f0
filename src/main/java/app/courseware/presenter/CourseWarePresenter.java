/*
 * Presenter that connects the course screen to the shared BizVideoPlayerManager singleton.
 * initBizPlayerManager registers this object as the manager's source provider, listener and
 * callback, and for category 4 starts playback through setCoursewareData. From then on, playback
 * events flow back into the methods here: progress and seek update the view's current section,
 * item actions share, download, capture the screen or close the Activity, and setPlayData pushes
 * items into the manager. Player items and chapters are read from the BizPlayerData singleton, so
 * they must be stored there before setPlayData runs.
 */
package app.courseware.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.entity.Cware;
import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.hlsplayer.activity.TeacherAppiresActivity;
import com.obdera.dlbizplayer.paper.weight.DLPaperView;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.dlbizplayer.video.chapter.VideoChapterPop;
import com.obdera.dlplayer.base.BasePlayerController;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.gdjianli.R;

import app.config.AppConfig;
import player.model.BizPlayerData;
import player.model.CoursePlayerModel;
import player.model.PlayerItemFactory;
import app.courseware.paper.listener.CourseWareListener;
import app.mvp.BasePresenter;
import app.player.controller.CoursePlayController;
import app.course.play.CourseDataHolder;
import app.course.play.TimeUtil;
import app.util2.ShareHelper;
import app.util2.ToastHelper;
import player.log.DLPlayerLog;
import app.player.gesture.ConnectionChecker;
import app.permission.PermissionManager;
import app.permission.callback.PermissionCallback;
import app.player.ui.PlayerActions;
import app.player.paper.callback.PaperView;
import app.player.paper.model.PaperTime;
import app.playlist.PlaylistListener;
import support.lifecycle.ComponentLifecycle;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <p>
 * 课件Presenter
 * </p>
 */

public class CourseWarePresenter extends BasePresenter<CourseWareListener, CoursePlayerModel> implements PlayerActions, PlaylistListener, PlayerActions.PlayerActionListener {

    /**
     * Set by initChapters after the first bind, so chapters are passed to the manager at most once
     * per presenter, even though setPlayData calls initChapters on every item.
     */
    public boolean initialized; // 章节是否已绑定

    @Override
    public CoursePlayerModel createModel() {
        // Stores the instance in the inherited model field, which loadVideo and refreshPointName
        // later check for null.
        model = new CoursePlayerModel();
        return model;
    }

    /**
     * 多窗口状态 UI 切换
     */
    public void setMultiWindowShow(boolean isMultipleWindow) {
        // Does nothing until attachView in initBizPlayerManager has produced a player controller.
        if (BizVideoPlayerManager.obtainInstance().getPlayerController() != null) {
            BizVideoPlayerManager.obtainInstance().getPlayerController().setMultiWidowShow(isMultipleWindow);
        }

    }

    /**
     * Clears the model's cware and videos, and the shared CourseDataHolder items.
     */
    public void releaseModel() {
        if (model != null) {
            model.release();
        }
    }

    /**
     * Takes a value in seconds, converts it to milliseconds and seeks the current controller
     * there; with no controller it does nothing.
     */
    public void setPlaySpeed(int sequence) {
        BasePlayerController playerController = BizVideoPlayerManager.obtainInstance().getPlayerController();
        if(playerController != null){
            playerController.seekTo(TimeUtil.secondsToMs(sequence));
        }
    }

    /**
     * 设置播放时插入的数据&初始化试卷View
     *
     * @param context    Activity上下文
     * @param paperView  试卷View
     */
    public void setPaperView(Context context, DLPaperView paperView) {

        if (paperView == null) {
            DLPlayerLog.warn("CourseWarePresenter", "setBizManagerPaperView: paperView == null");
            return;
        }

        if (BizVideoPlayerManager.obtainInstance() == null || BizVideoPlayerManager.obtainInstance().getPlayerController() == null) {
            return;
        }

        // The given paper view goes first, then the controller's default paper view if it creates
        // one, so the manager binds one or two views.
        List<PaperView> paperViewList = new ArrayList<>();

        paperViewList.add(paperView);

        DLPaperView defaultPaperView = BizVideoPlayerManager.obtainInstance().getPlayerController().createPaperView(context);
        if (defaultPaperView != null) {
            paperViewList.add(defaultPaperView);
        }

        BizVideoPlayerManager.obtainInstance().bindPaperViews(paperViewList);
    }


    /**
     * 设置课件数据并播放
     */
    public final void setCoursewareData() {
        // Returns without playing when no courseware is loaded in CoursePlayController.
        Cware cware = CoursePlayController.getInstance().getCwareValue();
        if (cware == null) {
            return;
        }

        String eduSubjectID = cware.getEduSubjectID();
        String cwareName = cware.getCwareName();

        Video video = CoursePlayController.getInstance().getFirstVideo();
        // The video receives the courseware URL before the factory reads it through getCwareUrl.
        video.setCwareUrl(cware.getCwareUrl());

        // The controller's isDownload flag is passed as the factory's first argument; the
        // last-play position is looked up from the study record inside the factory.
        PlayerItem playerItemNew = PlayerItemFactory.createPlayerItem(CoursePlayController.getInstance().isDownload, eduSubjectID, AppConfig.getAccountId(), video, cwareName);
        video.setPlayerItem(playerItemNew);
        CoursePlayController.getInstance().setVideo(video);

        List<PlayerItem> mPlayerItem = new ArrayList<>();
        mPlayerItem.add(playerItemNew);
        // Must precede setPlayData, which hands this single-item list to the manager as the
        // playlist.
        BizPlayerData.getInstance().setPlayerItemList(mPlayerItem);

        setPlayData(playerItemNew);

    }


    /**
     * 课件初始化
     *
     * @param lifecycle 通知BizVideoPlayerManager的生命周期
     */
    public void initBizPlayerManager(ComponentLifecycle lifecycle, BizVideoPlayerView videoPlayerView) {

        if (BizVideoPlayerManager.obtainInstance() == null) {
            DLPlayerLog.error("CourseWarePresenter", "initBizPlayerManager: mDlBizPlayerManager is null");
            return;
        }

        // A missing lifecycle is only logged; setup continues without lifecycle events reaching
        // the manager.
        if (lifecycle != null) {
            lifecycle.register(BizVideoPlayerManager.obtainInstance());
        } else {
            DLPlayerLog.error("CourseWarePresenter", "initBizPlayerManager: mLifecycleRegistry is null!");
        }

        // Without a view nothing below runs, so the manager gets no source provider, listener or
        // callback from this presenter.
        if (videoPlayerView == null) {
            DLPlayerLog.error("CourseWarePresenter", "initBizPlayerManager: videoPlayerView == null");
            return;
        }

        BizVideoPlayerManager.obtainInstance().setSourceProvider(this);

        // The controller is looked up only after attachView, since the null check before
        // setPlayerViewShow depends on it.
        BizVideoPlayerManager.obtainInstance().attachView(videoPlayerView);
        if (BizVideoPlayerManager.obtainInstance().getPlayerController() != null) {
            BizVideoPlayerManager.obtainInstance().getPlayerController().setPlayerViewShow(CoursePlayController.getInstance().getPlayerViewItem());
        }
        BizVideoPlayerManager.obtainInstance().setListener(this);
        BizVideoPlayerManager.obtainInstance().setCallback(this);


        // For category 4 the courseware plays immediately; other categories rely on later calls to
        // setCoursewareData or setPlayData.
        if (CoursePlayController.getInstance().getCategory() == 4) {
            //课件直接展示UI
            setCoursewareData();
        }

    }

    /**
     * 装载课件与视频数据
     */
    public void loadVideo(Cware cware, Video video) {
        if (model != null && video != null) {
            model.loadVideo(cware, video);
        }
    }

    @Override
    public void onProgress(int second) {
        // Forwards the playback position in seconds to the view.
        if (view != null) {
            view.onIndexChanged(second);
        }
    }


    @Override
    public void onSeek(int seekTo) {
        // The seek target is saved in CoursePlayController before the section name is refreshed.
        CoursePlayController.getInstance().setSequence(seekTo);
        refreshPointName(seekTo);
    }

    public final void refreshPointName(int seekTo) {
        if (model != null && view != null) {
            // The position is read as milliseconds by getPointIdAtTime; an empty id means no
            // section matched.
            view.onSectionSelected(model.getPointIdAtTime(seekTo));
        }
    }

    @Override
    public void onItemPause(PlayerItem playerItem) {
        // Pausing re-applies the item to the manager and posts the chapter refresh.
        setPlayData(playerItem);
    }

    @Override
    public void onItemPlay2(PlayerItem playerItem) {
        EventBus.getDefault().post(true, "open_shopping");
    }

    @Override
    public void onItemPlay(PlayerItem playerItem) {
    }

    @Override
    public void onItemSelect(PlayerItem playerItem) {

        // Assumes context is an Activity, because its launching Intent supplies the share extras.
        if (context == null) {
            return;
        }

        Intent intent = ((Activity) context).getIntent();

        if (intent == null) {
            return;
        }

        String disID = intent.getStringExtra("disID");
        String shareID = intent.getStringExtra("shareID");
        String title = intent.getStringExtra("title");
        String sharePic = intent.getStringExtra("sharePic");

        ShareHelper.shareLink(context, disID, shareID, title, sharePic);

    }

    @Override
    public void onItemSelected(PlayerItem playerItem, int position) {

        //通知重新创建播放器View
        EventBus.getDefault().post("createPlayer", "createPlayer");
        //章节Pop刷新数据
        BizVideoPlayerView playerView = BizVideoPlayerManager.obtainInstance().getPlayerController();
        // The chapter pop is refreshed only when the view, its controller and the pop all exist.
        if (playerView != null) {
            if (playerView.playerController != null) {
                VideoChapterPop chapterPop = playerView.chapterPop;
                if (chapterPop == null) {
                    return;
                }
                chapterPop.refresh();
            }
        }
    }

    @Override
    public void onItemDelete(final PlayerItem playerItem) {
        // Shows a toast and finishes the Activity; other context types are ignored.
        if (context instanceof Activity) {
            ToastHelper.showToast(context, "MusicPlayerActivityUtil");
            ((Activity) context).finish();
        }
    }

    @Override
    public void onItemDownload(PlayerItem playerItem) {
        if (context == null || playerItem == null) {
            return;
        }
        // Opens TeacherAppiresActivity with the item's course ID as the coursewareID extra.
        Intent intent = new Intent(context, TeacherAppiresActivity.class);
        intent.putExtra("coursewareID", playerItem.getCourseId());
        context.startActivity(intent);
    }

    /**
     * 申请存储权限后截图
     */
    @Override
    public void onSectionChange(String nextSec) {

        // The capture runs only in onGranted; when denied nothing happens.
        PermissionManager.requestPermissions(ConnectionChecker.getActivity(context), new PermissionCallback() {
            @Override
            public void onGranted() {
                if (context != null) {
                    //截图
                    BizVideoPlayerView playerView = BizVideoPlayerManager.obtainInstance().getPlayerController();
                    if (playerView != null) {
                        playerView.captureScreen();
                        ToastHelper.showToast(context, "ScreenCaptureActivity");
                    }
                }
            }

            @Override
            public void onDenied() {

            }
        }, context.getResources().getString(R.string.permission_storeage_title), context.getResources().getString(R.string.permission_storeage_content), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public void setPlayData(PlayerItem playerItem) {
        // A null item is logged and ignored, leaving the manager's current item unchanged.
        if (playerItem == null) {
            DLPlayerLog.warn("CourseWarePresenter", "setPlayData: playerItem == null");
            return;
        }
        DLPlayerLog.debug("CourseWarePresenter", "setPlayData: playerItem --> " + playerItem.toString());
        //播放器数据
        BizVideoPlayerManager.obtainInstance().setPlayerItem(BizPlayerData.getInstance().getPlayerItemList(), playerItem);

        //Chapter列表
        EventBus.getDefault().post(playerItem, "refreshChapterVideo");

        //绑定所有章节
        initChapters();

    }

    /**
     * Posts the controller's current item so chapter subscribers resync when the component starts.
     */
    @Override
    public void onStart() {
        if (BizVideoPlayerManager.obtainInstance().getPlayerController() == null) {
            return;
        }

        EventBus.getDefault().post(BizVideoPlayerManager.obtainInstance().getPlayerController().getPlayerItem(), "refreshChapterVideo");
    }

    @Override
    public void onPause() {
    }

    /**
     * Posts the same refresh as onStart when the component stops.
     */
    @Override
    public void onStop() {

        if (BizVideoPlayerManager.obtainInstance().getPlayerController() == null) {
            return;
        }

        EventBus.getDefault().post(BizVideoPlayerManager.obtainInstance().getPlayerController().getPlayerItem(), "refreshChapterVideo");
    }

    @Override
    public void onTimeListUpdate(List<PaperTime> paperTimes) {
        // Re-enables CoursePlayController, which CoursePlayerModel.loadVideo disabled while the
        // point time list was requested, and stores the received times.
        CoursePlayController.getInstance().setEnabled(true);
        CourseDataHolder.getInstance().setItems(paperTimes);

    }


    /**
     * Reads the video parts from BizPlayerData on the first call only; later changes to that list
     * are not rebound.
     */
    public final void initChapters() {
        if (!initialized) {
            BizVideoPlayerManager.obtainInstance().setChapters2(BizPlayerData.getInstance().getVideoPartList());
            initialized = true;
        }
    }
}

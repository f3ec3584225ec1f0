/*
 * Courseware player screen. initData takes the Cware and course id from the intent and hands the
 * intent to the shared CoursePlayController, and init shows a loading view while that controller
 * fetches the video list. When the list arrives, a chapter view fills the bottom area and the
 * presenter sets up the player on playerView with the inherited delegate. Videos are then started
 * through setPlay, called directly or from EventBus knowledge-point clicks. SyncManager runs
 * between onStart and onStop for logged-in users, and onDestroy releases the controller.
 */
package com.obdera.accmobile.player.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.accmobile.app.entity.Cware;
import com.obdera.accmobile.app.entity.PointPlay;
import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.app.ui.widget.PartLoadingView;
import com.obdera.accmobile.player.ui.widget.CourseWareChapterView;
import com.obdera.dlbizplayer.paper.weight.DLPaperView;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.gdjianli.R;

import app.util2.Logger;
import app.courseware.paper.listener.CourseWareListener;
import app.courseware.paper.listener.IndexListener;
import app.player.controller.CoursePlayController;
import app.player.controller.DoneCallback;
import app.config.AppConfig;
import app.course.play.TimeUtil;
import app.util2.PrefsHelper;
import app.courseware.presenter.CourseWarePresenter;
import lib.shared.module.course.sync.SyncManager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseWareActivity extends AbstractBasePlayerActivity<CourseWarePresenter> implements CourseWareListener, IndexListener {
    public final String tag = "CourseWareActivity";
    public Cware cware;
    public String cwareId;
    public String couresId;
    public String eduSubjectId;
    public String eduSubjectName;
    public PartLoadingView loadingView;
    public BizVideoPlayerView playerView;
    /**
     * Views that setViewsVisibility switches between; init fills it with bottomView and
     * loadingView.
     */
    public ArrayList<View> viewsToToggle;
    public FrameLayout bottomView;
    public CourseWareChapterView chapterView;
    /**
     * Receiver for onIndexChanged, set through setListener; while it is null, index changes are
     * dropped.
     */
    public IndexListener listener;

    @Override
    public CourseWarePresenter createPresenter() {
        return new CourseWarePresenter();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_courseware;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            cware = (Cware) intent.getSerializableExtra("cware");
            // When the cware extra is missing, the subject and cware ids stay null.
            if (cware != null) {
                eduSubjectId = cware.getEduSubjectID();
                eduSubjectName = cware.getEduSubjectName();
                cwareId = cware.getCwareID();
            }
            couresId = intent.getStringExtra("courseid");
            // The whole intent goes to the singleton controller; the same instance is used later
            // by requestVideos in init and getCwareValue in setPlay.
            CoursePlayController.getInstance().setData(intent, this, 0);
        }
        //关闭历史记录
        EventBus.getDefault().post(0, "close_his");

    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    /**
     * 传入图片视图
     *
     * @param paperView
     */
    public void attachPaperView(DLPaperView paperView) {
        if (presenter != null) {
            presenter.setPaperView(this, paperView);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        if (listener != null) {
            listener.onIndexChanged(index);
        }
    }

    /**
     * 读取对应下标的视频，设置播放
     *
     * @param video
     */
    public void setPlay(Video video) {
        if (video == null) {
            Logger.logErrorWithTag(tag, "setPlay: video == null");
            return;
        }
        // Type "3" marks a section with no video: the user is told to read the handout first and
        // nothing is loaded.
        if ("3".equals(video.getVideoType())) {
            showToast("本小节没有视频，先看讲义吧");
            return;
        }
        if (presenter != null) {
            // The previous model is released before the new video loads; the player item, with any
            // start position already set on it, is then passed as play data.
            presenter.releaseModel();
            presenter.loadVideo(CoursePlayController.getInstance().getCwareValue(), video);
            presenter.setPlayData(video.getPlayerItem());
        }
    }

    /**
     * 设置哪些view状态需要改变，其他的设置成不可见
     *
     * @param arr
     */
    public final void setViewsVisibility(View... arr) {
        // Before init has run there is no list, so the call does nothing.
        if (viewsToToggle == null) return;
        for (View v : viewsToToggle) {
            if (v != null) {
                v.setVisibility(View.INVISIBLE);
            }
        }
        // Views passed in become visible even if they are not in the list; for example,
        // setViewsVisibility(bottomView) leaves loadingView invisible and shows bottomView.
        for (View v : arr) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void init() {
        loadingView = findViewById(R.id.loadingView);
        bottomView = findViewById(R.id.player_bottomView);
        playerView = findViewById(R.id.player_view);
        viewsToToggle = new ArrayList<View>();
        viewsToToggle.add(bottomView);
        viewsToToggle.add(loadingView);
        // showLoadingView uses loadingView, so it must come after the findViewById calls.
        showLoadingView();
        //视频接口
        CoursePlayController.getInstance().requestVideos(new DoneCallback() {
            @Override
            public void onDone() {
                // When requestVideos reports done, the chapter view is added, the loading view is
                // hidden by showing only bottomView, and the player manager is set up.
                chapterView = new CourseWareChapterView(CourseWareActivity.this, CourseWareActivity.this.getSupportFragmentManager(), cwareId);
                bottomView.addView(chapterView);
                setViewsVisibility(bottomView);
                presenter.initBizPlayerManager(delegate, playerView);
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (playerView != null) {
            // The player layout is adjusted for the new orientation before the base class changes
            // the fullscreen flag and status bar.
            playerView.adjustForOrientation(newConfig, playerView, bottomView);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is styled for portrait before the base onCreate sets up the screen.
        setBar(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (presenter != null) {
            presenter.setMultiWindowShow(isInMultiWindowMode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (PrefsHelper.getInstance().isLoggedIn()) {
            // Sync runs only for a logged-in account and is stopped in onStop.
            SyncManager.getInstance().start(this, AppConfig.getAccountId());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop is called whether or not start ran in onStart.
        SyncManager.getInstance().stop();
    }

    @Override
    public void showLoadingView() {
        setViewsVisibility(loadingView);
        loadingView.setLoadingText("加载中");
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null) {
            // GONE rather than INVISIBLE, so the loading view gives up its space; showLoadingView
            // brings it back through setViewsVisibility.
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The message is shown as a toast; the screen stays as it is.
     */
    @Override
    public void showErrorView(String error) {
        showToast(error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released after the base onDestroy has detached the presenter and
        // unregistered from EventBus.
        CoursePlayController.getInstance().release();
        if (chapterView != null) {
            chapterView = null;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Subscriber(tag = "sycn_position")
    public void syncPositionByNote(int position) {
        if (presenter != null) {
            presenter.setPlaySpeed(position);
        }
    }


    /**
     * A knowledge point tapped in the 知识点 tab: its lecture plays from the point's start.
     */
    @Subscriber(tag = "potin_click")
    public void playPoint(PointPlay pointPlay) {
        // The point's start time goes through TimeUtil.secondsToMs onto the lecture's player item
        // before setPlay, which hands that item to the presenter as play data.
        pointPlay.video.getPlayerItem().setPosition(TimeUtil.secondsToMs(pointPlay.timeStart));
        setPlay(pointPlay.video);
    }

    /**
     * 选择某个小节
     *
     * @param sectionId
     */
    @Override
    public void onSectionSelected(String sectionId) {
        // The section id is posted again on EventBus under sync_point_position for other
        // subscribers.
        EventBus.getDefault().post(sectionId, "sync_point_position");
    }
}

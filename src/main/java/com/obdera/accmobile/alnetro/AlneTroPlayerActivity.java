/*
 * Plays a course video described by JSON in the intent extra "params1" and records study time.
 * init binds the view, asks CoursePlayerPresenter to parse the JSON into an AlneTroCourseListBean,
 * and plays the item matching the bean's video ID. Course points and photo prompts arriving
 * through PlayerView callbacks are posted to ActivityHandler with a two-second delay, which then
 * opens the exam helper or PlayCameraActivity. Each change of reported position adds to
 * studyCount, which uploadStudyRecord saves through StudyTimeDao on pause, on destroy and on every
 * resume, then hands to UploadStarter when the network is up.
 */
package com.obdera.accmobile.alnetro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdera.accmobile.app.mvp.BaseMvpActivity;
import com.obdera.accmobile.alnetro.entity.CoursePoint;
import com.obdera.accmobile.alnetro.entity.AlneTroCourseListBean;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.framework.utils.NetUtil;
import com.obdera.gdjianli.R;

import playback.core.PlayerHelper;

import app.util2.Logger;
import app.util2.ToastHelper;
import app.util2.UrlHelper;
import app.alnetro.player.PlayerPresenter;
import app.alnetro.exam.ExamWebHelper;
import app.alnetro.player2.CoursePlayerPresenter;
import app.alnetro.player2.PlayerView;
import app.alnetro.studytime.StudyTimeDao;
import app.alnetro.studytime.UploadStarter;
import player.callback.PlayerEventListener.PlayerInfoListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class AlneTroPlayerActivity extends BaseMvpActivity<CoursePlayerPresenter> implements PlayerView, PlayerInfoListener {
    public static String logTag = "AlneTroPlayerAct ";

    @BindView(R.id.jj_player_view)
    public BizVideoPlayerView mVideoPlayerView;
    /**
     * Raw course JSON from the intent; parsed in init and forwarded again to the camera screen.
     */
    public String courseJson;
    public String userId;
    public String cwId;
    public String studyId;
    public String courseId;
    public String videoId;
    /**
     * Guards launchPhotoIfNeeded so only one camera screen opens per visit; reset in onResume.
     */
    public boolean photoLaunched;
    /**
     * Position changes counted since the last saved record; reset to 0 only after a record is
     * inserted.
     */
    public int studyCount = 0;
    public int retryCount = 0;
    /**
     * Last position passed to updatePosition; stored with each study record.
     */
    public int lastVideoState = 0;

    public AlneTroCourseListBean courseListBean;
    public UploadStarter recordLoader;
    public ExamWebHelper examHelper;

    public PlayerHelper mvpHelper = new PlayerHelper(this);
    public ActivityHandler messageHandler = new ActivityHandler(this);

    /**
     * Holds the activity weakly so delayed messages do not keep a destroyed activity alive;
     * messages arriving after it is collected are dropped. Codes: 100 starts the exam for the
     * CoursePoint in obj, 101 opens the photo screen (obj is only logged), 102 saves and uploads
     * study time.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference activityRef;

        public ActivityHandler(AlneTroPlayerActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AlneTroPlayerActivity activity = (AlneTroPlayerActivity) activityRef.get();
            if (activity == null) {
                Logger.logInfo("handleMessage activity is null");
                return;
            }

            Logger.logInfo(getLogTag() + " onCheckFaceAction what = " + msg.what);

            switch (msg.what) {
                case 100:
                    startExamAction(activity, (CoursePoint) msg.obj);
                    break;
                case 101:
                    Logger.logInfo(getLogTag() + " handleMessage PIC time = " + msg.obj);
                    activity.launchPhotoIfNeeded();
                    break;
                case 102:
                    Logger.logInfo(getLogTag() + " handleMessage STUDY time = " + getStudyCount(activity));
                    uploadStudyRecordFromHandler(activity);
                    break;
            }
        }
    }

    public static String getLogTag() {
        return logTag;
    }

    public static void startExamAction(AlneTroPlayerActivity activity, CoursePoint coursePoint) {
        activity.startExam(coursePoint);
    }

    public static int getStudyCount(AlneTroPlayerActivity activity) {
        return activity.studyCount;
    }

    public static void uploadStudyRecordFromHandler(AlneTroPlayerActivity activity) {
        activity.uploadStudyRecord();
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public CoursePlayerPresenter createPresenter() {
        return new CoursePlayerPresenter();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_alnetro_player_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void getBundleData(Intent bundle) {
        if (bundle != null) {
        	// Only "params1" is read; a null intent leaves courseJson null, and init then shows
        	// the load-failure toast.
        	courseJson = bundle.getStringExtra("params1");
            Logger.logInfo(logTag + "getBundle mJson = " + courseJson);
        }
    }

    @Override
    public void findView() {
        init();
    }

    @Override
    public void initData() {
    }

    public void init() {
        // Binding must come first, since every line below uses mVideoPlayerView.
        ButterKnife.bind(this);
        View switchToAudio = mVideoPlayerView.findViewById(R.id.dlplayer_video_screen_switch);
        switchToAudio.setVisibility(View.GONE);

        // The player view's button callback is routed to clickPlay on the view.
        mVideoPlayerView.setOnButtonClickListener(() -> pauseVideo());
        presenter.initPlayer(mvpHelper, mVideoPlayerView, null, false);

        // 将自动播放该课程
        courseListBean = presenter.loadCourseList(courseJson);
        if (courseListBean != null) {
            userId = courseListBean.getUserID();
            cwId = courseListBean.getCwID();
            studyId = courseListBean.getStudyID();
            courseId = courseListBean.getCourseID();

            List playerItems = presenter.loadPlayerItems(courseListBean);
            if (playerItems == null || playerItems.isEmpty()) {
                ToastHelper.showToast(this, "获取课程失败-1002");
            } else {
                // The bean's video ID is zero-padded by UrlHelper before it is matched against the
                // items.
                presenter.playItem(playerItems, presenter.findPlayerItem(playerItems, UrlHelper.padWithZeros("" + courseListBean.getVideoID())));
                Logger.logInfo(logTag + " init uid = " + userId + " cwID = " + cwId + " batchID = " + studyId + " videoID = " + videoId + " courseID = " + courseId);
            }
        } else {
            ToastHelper.showToast(this, "获取课程失败-1002");
        }

        // The state listener is attached after playback has been requested.
        mVideoPlayerView.setIVideoStateListener(this);
    }

    /**
     * 监听正在播放
     * @param position
     */
    @Override
    public void updatePosition(int position) {
        if (lastVideoState != position) {
            studyCount++;
        }
        lastVideoState = position;
    }

    @Override
    public void showCoursePoint(CoursePoint coursePoint) {
        Logger.logInfo(logTag + " onExam coursePoint = " + coursePoint.toString());
        // Both this and showPhotoPrompt post through the handler with a 2000 ms delay instead of
        // acting at once.
        Message msg = messageHandler.obtainMessage();
        msg.what = 100;
        msg.obj = coursePoint;
        messageHandler.sendMessageDelayed(msg, 2 * 1000);
    }

    @Override
    public void showPhotoPrompt(int time) {
        Logger.logInfo(logTag + " onCheckFaceAction time = " + time);
        Message msg = messageHandler.obtainMessage();
        msg.what = 101;
        msg.obj = time;
        messageHandler.sendMessageDelayed(msg, 2 * 1000);
    }

    @Override
    public void onSizeChanged(int what, int extra) {
        Logger.logInfo(logTag + " onVideoPlayerError i = " + what + " i1 = " + extra);
        if (mVideoPlayerView != null) {
            // Shows both codes to the user, for example what 1 and extra -1004 give
            // "播放失败，错误码(1,-1004)".
            mVideoPlayerView.setErrorMsg("播放失败，错误码(" + what + "," + extra + ")");
        }
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showErrorView(String s) {

    }

    @Override
    public void hideErrorView() {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void onPause() {
        // Pausing the view here ends in the pause callback below, which saves study time.
        if (mVideoPlayerView != null) {
            mVideoPlayerView.pause();
        }
        super.onPause();
    }

    private void pauseVideo() {
        this.mVideoPlayerView.clickPlay();
    }

    @Override
    public void pause() {
        Logger.logInfo(logTag + " onPlayPause ");
        uploadStudyRecord();
    }

    @Override
    public void onFinish() {
        Logger.logInfo(logTag + " onSwitchToAudio !!!");
    }

    @Override
    public void onTitleChanged(String s) {
        Logger.logInfo(logTag + " onScreenShot s = " + s);
    }

    /**
     * Passed to the exam helper, which calls it to resume playback only if the video is not
     * already playing.
     */
    private void launchPhotoWhenPlaying() {
        if (!mVideoPlayerView.isPlaying()) {
            mVideoPlayerView.play();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Also pauses when state is saved, so playback does not go on behind a backgrounded
        // screen.
        if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
            mVideoPlayerView.pause();
        }

    }

    public void launchPhotoIfNeeded() {
        // Opens the camera only when the course requires a photo (getIsNeedPhoto() == 1) and none
        // was opened since the last resume; the empty "from" value separates this from the exam
        // capture.
        if (courseListBean != null && courseListBean.getIsNeedPhoto() == 1 && !photoLaunched) {
            photoLaunched = true;
            String picPath = courseListBean.getUploadPicPath();
            Intent pi = new Intent(AlneTroPlayerActivity.this, PlayCameraActivity.class);
            Bundle bd = new Bundle();
            bd.putString("uploadPicPath", picPath);
            bd.putString("from", "");
            bd.putString("json", courseJson);
            pi.putExtras(bd);
            startActivityForResult(pi, 100);
        }
    }

    /**
     * Pauses first, reuses an existing helper or creates one, then installs the resume callback
     * and a PlayerPresenter callback on it.
     */
    public final void startExam(CoursePoint coursePoint) {
        Logger.logInfo(logTag + " onActionExam coursePoint = " + coursePoint.toString());

        if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
            mVideoPlayerView.pause();
        }

        if (examHelper != null) {
            examHelper.setup(this, coursePoint, cwId, userId);
        } else {
            examHelper = new ExamWebHelper(this, coursePoint, cwId, userId);
        }

        examHelper.setPresenter(() -> launchPhotoWhenPlaying());

        examHelper.setCallback(new PlayerPresenter(this));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Logger.logInfo(logTag + " onConfigurationChanged orientation = " + configuration.orientation);

        if (mVideoPlayerView != null) {
            if (mVideoPlayerView != null) {
                // 1 is Configuration.ORIENTATION_PORTRAIT: any other orientation stretches the
                // view to fill its parent, portrait restores the small layout.
                if (configuration.orientation != 1) {
                    // 全屏
                    ViewGroup.LayoutParams params = mVideoPlayerView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoPlayerView.setLayoutParams(params);
                    // 填充
                    Logger.logInfo(logTag + " onConfigurationChanged orientation if = " + configuration.orientation);
                } else {
                    // 小屏
                    mVideoPlayerView.setTinyVideoParams(mVideoPlayerView);
                    Logger.logInfo(logTag + " onConfigurationChanged orientation else = " + configuration.orientation);
                }
            } else {
                Logger.logInfo(logTag + "onConfigurationChangedVideo videoView null, return!");
            }
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setBar(true);
        super.onCreate(savedInstanceState);
        Logger.logInfo(logTag + " onCreate !!!");
    }

    @Override
    public void onDestroy() {
        // Saves study time while the IDs are still set, then releases the player and nulls the
        // view so later null-checked callbacks skip it.
        uploadStudyRecord();

        if (mVideoPlayerView != null) {
            mVideoPlayerView.stop();
            mVideoPlayerView.release();
            mVideoPlayerView = null;
        }

        if (messageHandler != null) {
            // Removing all pending messages keeps a queued exam, photo or save step from running
            // after destroy.
            messageHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    public final void uploadStudyRecord() {
        // Without a user ID and course ID nothing is saved and studyCount keeps growing until they
        // exist.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(courseId)) {
            return;
        }

        if (studyCount > 0) {
            StudyTimeDao.insertRecord(videoId, studyCount, userId, courseId, lastVideoState);
            studyCount = 0;
        }
        // Runs even when nothing new was inserted, so records saved earlier still get uploaded.
        loadPlayRecord();
    }

    public final void loadPlayRecord() {
        // A new UploadStarter is made on each call, and only when the network is up and the user
        // has stored records.
        if (NetUtil.detectAvailable(this) && StudyTimeDao.hasRecords(userId)) {
            recordLoader = new UploadStarter(this, userId, studyId);
            recordLoader.startUpload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        photoLaunched = false;
        if (messageHandler != null) {
            // Removing before sending leaves at most one save request queued.
            messageHandler.removeMessages(102);
            messageHandler.sendEmptyMessage(102);
        }
        resetVideoLayout();
    }

    public final void resetVideoLayout() {
        if (mVideoPlayerView != null) {
            ViewGroup.LayoutParams params = mVideoPlayerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoPlayerView.setLayoutParams(params);
        }
    }

    @Override
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}

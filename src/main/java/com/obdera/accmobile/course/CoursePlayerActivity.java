/*
 * Plays one course video inside a player view and switches its definition between two quality
 * codes. initData reads the CourseBean and url extras. init wires the player view to this activity
 * and the presenter, then loadPlayerItem builds a PlayerItem through the presenter and starts
 * playback. The static PlayUrlClient.type flag is shared state: init sets it, and the two
 * definition callbacks compare and update it before reloading. Lifecycle callbacks pause the
 * player and resize it on rotation and resume; onDestroy stops and releases it, and onCreate and
 * onDestroy each post the same postIntegral request when a course and a network are present.
 */
package com.obdera.accmobile.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.course.entity.CourseBean;
import com.obdera.accmobile.hlsplayer.view.CourseBizVideoPlayerView;
import com.obdera.accmobile.player.ui.AbstractBasePlayerActivity;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.gdjianli.R;

import playback.core.PlayerHelper;

import app.util2.Logger;
import app.util2.ToastHelper;
import app.course.detail.CourseDetailPresenter;
import app.course.detail.CourseDetailView;
import app.course.detail.CourseViewNotifier;
import app.util3.NetUtil2;
import api.client.AppApiClient;
import player.callback.PlayerEventListener;
import i.d.g.play.PlayUrlClient;

import java.util.List;

/**
 * As CourseDetailView it receives presenter callbacks. As PlayerInfoListener it is registered on
 * the player view through setIVideoStateListener. As OnDefinitionListener it gets the SD and HD
 * taps.
 */
public class CoursePlayerActivity extends AbstractBasePlayerActivity<CourseDetailPresenter> implements CourseDetailView,PlayerEventListener.PlayerInfoListener ,CourseBizVideoPlayerView.OnDefinitionListener{
    public CourseBizVideoPlayerView playerView;
    public CourseBean courseBean;
    public String logTag = "CourseDetailAct ";
    /**
     * Only onResume reads this field. getStringExtra yields null when the extra is missing, and
     * TextUtils.isEmpty treats null and an empty string alike.
     */
    public String url = "";
    /**
     * Built with this activity at construction and handed to the presenter in init, together with
     * the player view.
     */
    public PlayerHelper playerHelper = new PlayerHelper(this);

    private void onPlayerButtonClick() {
        playerView.clickPlay();
    }

    private void onBackClick(View view) {
      finish();
    }

    @Override
    public void onSdVideoClick() {
        Logger.logInfo(logTag + "onSDVideo ");
        // PlayUrlClient.type is a static shared flag ("1" SD, "0" HD). When it already holds "1",
        // the method returns without reloading, so tapping the current definition does not restart
        // playback. Otherwise the flag is set before the reload.
        String type = PlayUrlClient.type;
        if (type.equals("1")) {
            return;
        } else {
            PlayUrlClient.type = "1";
        }
        loadPlayerItem("1");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            // The cast yields null when the extra is absent. Every later use of courseBean checks
            // for null except the createPlayerItem call in loadPlayerItem.
            courseBean = (CourseBean) intent.getSerializableExtra("CourseBean");
            url = intent.getStringExtra("url");
        }
    }

    @Override
    public CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_course_player_layout;
    }

    @Override
    public void init() {
        playerView = findViewById(R.id.course_player_view);
        // playerView must be looked up before any listener is attached to it and before
        // initPlayerManager receives it.
        playerView.setOnButtonClickListener(this::onPlayerButtonClick);
        presenter.initPlayerManager(playerHelper, playerView);
        playerView.setIVideoStateListener(this);
        // The player's screen-switch control is disabled, so this screen offers no in-player
        // toggle for it.
        playerView.findViewById(R.id.dlplayer_video_screen_switch).setEnabled(false);
        playerView.findViewById(R.id.dlplayer_video_top_back).setOnClickListener(this::onBackClick);
        playerView.setOnDefinitionListener(this);
        // Without a CourseBean the course id and video id are never given to the player view or
        // the presenter, yet playback is still requested below.
        if (courseBean != null) {
            playerView.setCourseId(courseBean.getCourseId());
            presenter.setVideoId(courseBean.getVideoId());
            presenter.setCourseId(courseBean.getCourseId());
        }
        // The first load asks for quality "1" and sets PlayUrlClient.type and the label to it. It
        // runs even when no CourseBean extra was passed, and createPlayerItem then gets null.
        PlayUrlClient.type = "1";
        playerView.definitionText.setText(R.string.dlplayer_definition_smooth);
        loadPlayerItem("1");
    }

    /**
     * 加载视频播放数据
     */
    public void loadPlayerItem(String defaultQuality) {
       // Every load goes through here: from init and from both definition callbacks. The presenter
       // turns the bean and the quality into one item and wraps it in a list, and playVideo gets
       // both. A null or empty list shows an error toast with code 1002 instead of playing.
       PlayerItem item = presenter.createPlayerItem(courseBean, defaultQuality);
       List<PlayerItem> playerItems = presenter.wrapPlayerItems(item);
        if (playerItems != null && !playerItems.isEmpty()) {
            presenter.playVideo(playerItems, item);
        }else {
            ToastHelper.showToast(this,"获取课程失败-1002");
        }
    }

    /**
     * Stretches the player to MATCH_PARENT in both dimensions. It does nothing once onDestroy has
     * set playerView to null; onResume calls it only when url is non-empty.
     */
    public final void fitPlayerToParent() {
        if (playerView != null) {
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.logInfo(logTag + " onConfigurationChanged orientation = " + newConfig.orientation);
        if (playerView != null) {
            CourseBizVideoPlayerView videoView = playerView;
            if (videoView == null) {
                Logger.logInfo(logTag + "onConfigurationChangedVideo videoView null, return!");
            } else if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(layoutParams);
                Logger.logInfo(logTag + " onConfigurationChanged orientation if = " + newConfig.orientation);
            } else {
                videoView.setTinyVideoParams(videoView);
                Logger.logInfo(logTag + " onConfigurationChanged orientation else = " + newConfig.orientation);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        // setBar(true) is called before super.onCreate.
        setBar(true);
        super.onCreate(savedInstanceState);
        // courseBean is read after super.onCreate returns, so it is non-null here only if initData
        // has run by then. The subscription is not kept, which is why the CheckResult lint is
        // suppressed, and a failure is only logged.
        if(courseBean != null && NetUtil2.isNetworkAvailable(getApplicationContext())){
            AppApiClient.getInstance().postIntegral("2014", String.valueOf(courseBean.getCourseId())).subscribe(result -> {
                    Logger.log("TypeCode", "WATCH_COURSE" + result);
            }, error -> Logger.log("TypeCode", "WATCH_COURSE error " + error));
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onDestroy() {
        // The player is stopped, then released, then the field is cleared, so later callbacks such
        // as onSizeChanged and onConfigurationChanged see null and skip it.
        if (playerView != null) {
            playerView.stop();
            playerView.release();
            playerView = null;
        }
        // The same request as in onCreate is sent again when the screen closes with a course and a
        // network present.
        if(courseBean != null && NetUtil2.isNetworkAvailable(getApplicationContext())) {
            AppApiClient.getInstance().postIntegral("2014", String.valueOf(courseBean.getCourseId())).subscribe(result -> {
                    Logger.log("TypeCode", "WATCH_COURSE" + result);
            }, error -> Logger.log("TypeCode", "WATCH_COURSE error " + error));
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // onPause and onStop both pause the player whenever it exists; onSaveInstanceState pauses
        // it only while it is playing.
        if (playerView != null) {
            playerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty url shows a toast with code 1009 and leaves the player's layout as it
        // is.
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showToast(this,"获取课程地址-1009");
        } else {
            fitPlayerToParent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (playerView != null && playerView.isPlaying()) {
            playerView.pause();
        }
    }

    @Override
    public void onStop() {
        if (playerView != null) {
            playerView.pause();
        }
        super.onStop();
    }

    /**
     * Presenter callbacks with empty bodies are accepted and ignored on this screen.
     */
    @Override
    public void showCourseDetail(CourseBean courseBean) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSizeChanged(int errorType, int extra) {
        // Both numbers are written into the player's error text; for example errorType 1 and extra
        // -38 end the message with (1,-38).
        if (playerView != null) {
            playerView.setErrorMsg("播放失败，错误码(" + errorType + "," + extra + ")");
        }
    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void showErrorView(String message) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showToast2(String message) {

    }

    @Override
    public void showApplyResult(int courseApplyStatus, int courseId, String message) {

    }

    @Override
    public void showLikeStatus(boolean message, String from) {
        // Forwards to CourseViewNotifier.notifyFreeState with this activity, the flag and the
        // source string; showFreeResult below forwards its values to notifyLikeState.
        CourseViewNotifier.notifyFreeState(this, message,from);
    }

    @Override
    public void showFreeResult(boolean shouldUpdate, boolean like, String message) {
        CourseViewNotifier.notifyLikeState(this, shouldUpdate, like,message);
    }

    @Override
    public void onHdVideoClick() {
        Logger.logInfo(logTag + "onHDVideo ");
        // Same as the SD case with "0": no reload when already selected, and the flag is set
        // before loading.
        String type = PlayUrlClient.type;
        if (type.equals("0")) {
            return;
        } else {
            PlayUrlClient.type = "0";
        }
        loadPlayerItem("0");
    }
}

/*
 * Plays a single video from the url and title extras through a VideoPlayerPresenter. The presenter
 * is asked to play on every onResume, starting from position. onPause records position from the
 * player before pausing, so returning to the screen continues where playback stopped. The player
 * fills its parent on configuration changes, and player errors show as text inside the player.
 * onDestroy stops and releases the player before the base cleanup.
 */
package com.obdera.accmobile.player.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.dlplayer.base.BaseVideoPlayerViewHelp;
import com.obdera.dlplayer.base.video.VideoPlayerView;
import com.obdera.gdjianli.R;

import app.mvp.BaseView2;
import app.courseware.presenter.VideoPlayerPresenter;
import player.callback.PlayerEventListener.PlayerInfoListener;

public class SimpleFreeMP4PlayerActivity extends AbstractBasePlayerActivity<VideoPlayerPresenter> implements BaseView2, PlayerInfoListener {
    public VideoPlayerView playerView;
    public String title = "";
    public String url = "";
    /**
     * Start point in the player's position units: 0 at launch, updated on each pause.
     */
    public int position = 0;

    @Override
    public void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            // Each launch starts from the beginning; missing extras leave title and url null.
            position = 0;
        }
    }

    @Override
    public VideoPlayerPresenter createPresenter() {
        return new VideoPlayerPresenter();
    }

    public void fillParent(Configuration configuration, View playerView) {
        // The configuration is only checked for null; width and height become MATCH_PARENT in
        // every orientation.
        if (configuration == null || playerView == null) return;
        ViewGroup.LayoutParams lp = playerView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(lp);
    }

    public void loadVideo(VideoPlayerView videoPlayerView, String url, String title, int position) {
        // Without a presenter nothing is played.
        if (presenter == null) return;
        presenter.playVideo(videoPlayerView, url, title, position);
    }

    @Override
    public void init() {
        playerView = findViewById(R.id.player_view);
        playerView.setOnButtonClickListener(new BaseVideoPlayerViewHelp.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                // A tap on the player's button is handed back to the player's clickPlay.
                playerView.clickPlay();
            }
        });
        //监听播放器信息
        playerView.setIVideoStateListener(this);
        showLoadingView();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_simple_courseware;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (playerView != null) {
            fillParent(newConfig, playerView);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setBar(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (playerView != null) {
            // The player is stopped and released before super.onDestroy detaches the presenter,
            // and the field is nulled so later callbacks skip it.
            playerView.stop();
            playerView.release();
            playerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (playerView != null) {
            // Position is read before pausing so onResume can reload from it.
            position = playerView.getPosition();
            playerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, when position is still 0.
        loadVideo(playerView, url, title, position);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (playerView != null) {
            // Pauses again; by the Android lifecycle, onPause has already run before onStop.
            playerView.pause();
        }
        super.onStop();
    }

    /**
     * Empty: this screen shows no separate loading view, so calls from init or the presenter leave
     * the player view as it is.
     */
    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    /**
     * The message goes into the player's error text.
     */
    @Override
    public void showErrorView(String error) {
        if (playerView != null) {
            playerView.setErrorMsg(error);
        }
    }

    @Override
    public void onTitleChanged(String videotTitle) {

    }


    @Override
    public void onFinish() {

    }

    @Override
    public void onSizeChanged(int code, int msgId) {
        if (playerView != null) {
            // Shows both codes as a playback failure message inside the player; for example, code
            // 1 and msgId 2 give 播放失败，错误码(1,2).
            playerView.setErrorMsg("播放失败，错误码(" + code + "," + msgId + ")");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}

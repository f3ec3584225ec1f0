package com.obdera.accmobile.hlsplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.gdjianli.R;

import app.studyrecord.StudyRecordTimer;
import app.util2.Logger;
import app.player.gesture.ConnectionChecker;

public class CourseBizVideoPlayerView extends BizVideoPlayerView{
    public final String logTag = "C_BizVideoPlayerView";
    public int courseId;
    public OnDefinitionListener definitionListener;
    /**
     * 移动网络是否允许观看
     */
    public boolean mobileNetAllowed = false;
    /**
     * 移动网络提示: the tips laid over the player (course_mobile_net_tips), with its "play once"
     * (mobilePlayButton) and "always allow" (mobileNoTipsButton) buttons; playerLayout is the
     * control bar shown with it. Built by initMobileNetTips.
     */
    public View wifiTipsLayout;
    public View playerLayout;
    public TextView mobilePlayButton;
    public TextView mobileNoTipsButton;

    public CourseBizVideoPlayerView(Context context) {
        this(context, null);
    }

    public CourseBizVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseBizVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMobileNetTips();
        // Runs after super, so the parent's views already exist. The method is final so a subclass
        // override cannot run before the subclass fields are initialised.
        showMobileNetTips();
    }

    // 蜂窝网络下跳过播放，由外部控制播放
    @Override
    public boolean shouldSkipPlay() {
        if (ConnectionChecker.isWifiConnected(getContext())) {
            return false;
        }
// 设置允许流量观看或已允许本次观看
        if (ModelApplication.getInstance().isReady() || mobileNetAllowed) {
            return false;
        }
        // Shows the tips layout in place of the player, resets playStatus to 0, and returns true
        // so this play attempt is skipped until one of the buttons in onClick sets a flag.
        showLayout(wifiTipsLayout, playerLayout);
        playStatus = 0;
        return true;
    }

    @Override
    public void onClick(View view) {
        // "Always" also sets the application-wide ready flag, so later players skip the prompt.
        // "Once" sets only this instance's flag, which lasts as long as this view object.
        super.onClick(view);
        if (view.getId() == R.id.dlplayer_video_center_wifi_always) { //蜂窝网络下总是允许播放
            ModelApplication.getInstance().setReady(true);
            mobileNetAllowed = true;
        } else if (view.getId() == R.id.dlplayer_video_wifi_once) {//蜂窝网络下允许播放一次
            mobileNetAllowed = true;
        }
        // Once allowed, the tips give way and the play attempt they stopped is made again.
        if (mobileNetAllowed && wifiTipsLayout != null && wifiTipsLayout.getVisibility() == VISIBLE) {
            wifiTipsLayout.setVisibility(GONE);
            clickPlay();
        }
    }

    /**
     * Lays the mobile-data tips over the player, hidden; they are one of the views showOnlyViews
     * switches, so the player hides them again when its state changes.
     */
    public final void initMobileNetTips() {
        playerLayout = controlLayout2;
        wifiTipsLayout = View.inflate(getContext(), R.layout.course_mobile_net_tips, null);
        containerLayout.addView(wifiTipsLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wifiTipsLayout.setVisibility(GONE);
        if (hideableViews != null) {
            hideableViews.add(wifiTipsLayout);
        }
        mobilePlayButton = (TextView) wifiTipsLayout.findViewById(R.id.dlplayer_video_wifi_once);
        mobileNoTipsButton = (TextView) wifiTipsLayout.findViewById(R.id.dlplayer_video_center_wifi_always);
        mobilePlayButton.setOnClickListener(this);
        mobileNoTipsButton.setOnClickListener(this);
    }

    /**
     * Shows the given views and hides the player's other switchable views.
     */
    public final void showLayout(View... views) {
        showOnlyViews(views);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the study timer whenever the player is detached.
        StudyRecordTimer.stopTimer();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 拖动进度记录
        super.onProgressChanged(seekBar, progress, fromUser);
        // The progress is scaled over the whole duration in long: progress 50 of 1000 and
        // getDuration() 120000 give 6000, and the timer receives 6. This runs for every change,
        // whether or not fromUser is true.
        int time = (int) ((long) seekBar.getProgress() * getDuration() / 1000);
        StudyRecordTimer.startTimer(String.valueOf(courseId), time / 1000) ;
    }

    public final void showMobileNetTips() {
        // Without the tips layout nothing is restyled. The buttons are used without their own null
        // checks.
        if(wifiTipsLayout != null) {
            ((TextView) findViewById(R.id.dlplayer_video_center_wifi)).setText(R.string.net_mobile_tips);
            mobilePlayButton.setBackgroundResource(R.drawable.btn_select_bg_main_color);
            mobilePlayButton.setText(R.string.net_mobile_player);
            mobileNoTipsButton.setText(R.string.net_mobile_no_tips);
            mobilePlayButton.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    public void setCourseId(int courseId ){
        this.courseId = courseId;
        Logger.logDebugWithTag("C_BizVideoPlayerView", "courseId: " + courseId );
    }


    public void setOnDefinitionListener(OnDefinitionListener listener) {
        this.definitionListener =  listener;
    }

    @Override
    public void onShow() {
        // onShow triggers the SD callback and onHide the HD one. Nothing happens while no listener
        // is set.
        Logger.logInfo("C_BizVideoPlayerViewonSDVideoClick ");
        if (definitionListener != null) {
            definitionListener.onSdVideoClick();
        }
    }

    @Override
    public void onHide() {
        Logger.logInfo("C_BizVideoPlayerViewonHDVideoClick ");
        if (definitionListener != null) {
            definitionListener.onHdVideoClick();
        }
    }

    public interface  OnDefinitionListener {
        void onSdVideoClick();

        void onHdVideoClick();
    }
}

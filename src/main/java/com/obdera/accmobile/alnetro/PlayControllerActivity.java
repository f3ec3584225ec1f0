/*
 * Full-screen course video player: it reads a JSON course package from the launching Intent,
 * builds a video list from it and plays one entry at a time through a BasePlayer2, stepping
 * forward or back through the list. Watched seconds are counted in unreportedSeconds on each
 * player isReady callback. Pause, navigation, stop, exit and lifecycle paths flush that count into
 * StudyTimeDao with the current position, and each flush is followed by syncStudyRecord, which
 * uploads stored records when a network is present. A timer Handler repeats the flush every 60 s
 * while playing. A second Handler, fed by updateProgress when the displayed time matches a course
 * point or photo time, pauses for an exam page or opens the camera screen. initConfig must parse
 * the data before initViews builds Media from videoList and currentVideoIndex, and the surface
 * callbacks hand the surface to the player and start loading.
 */
package com.obdera.accmobile.alnetro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.alnetro.entity.CoursePoint;
import com.obdera.accmobile.alnetro.entity.Media;
import com.obdera.accmobile.alnetro.widget.PlayerSettingView;
import app.alnetro.exam.ExamWebHelper;
import app.player.video.ExitPopup;
import app.player.video.VideoPlayer;
import app.alnetro.studytime.StudyTimeDao;
import app.alnetro.studytime.UploadStarter;
import app.util2.Logger;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.StringUtil;
import com.obdera.framework.utils.TimeUtil;
import com.obdera.gdjianli.R;
import app.player.listener.PlayerListener;
import app.player.core.BasePlayer2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayControllerActivity extends AlneTroBasePlayerActivity {

    /**
     * Created as a VideoPlayer in initViews, then released and set to null in onDestroy; between
     * those points every playback, seek and study-time call goes through it.
     */
    private BasePlayer2 mediaPlayer;
    /**
     * Log tag, also used as the Volley request tag cancelled in onDestroy.
     */
    private String logTag2 = "PlayControllerActivity";
    /**上个页面传过来的视频数据*/
    private String jsonData;
    /**保存数据的视频列表*/
    private ArrayList<Video> videoList;
    /**视频对象*/
    private Media media;
    /**待上传的学习时长累计值*/
    private int unreportedSeconds = 0;
    /**当前正在播放的课件索引*/
    private int currentVideoIndex = 0;
    /**当前视频上次播放的时间点*/
    private int lastStudyTime;
    /**视频ID*/
    private String targetVideoId;
    /**用户ID*/
    private String userId;
    /**课程ID*/
    private String courseId;
    /**学习ID*/
    private String studyId;
    /**练习入口按钮*/
    private Button paperButton;
    /**考试信息图片Helper*/
    private ExamWebHelper photoHelper;
    /**标记摄影功能是否被占用*/
    private boolean photoPending;
    /**练习入口布局*/
    private RelativeLayout paperLayout;
    /**考试课程ID*/
    private String cwId;
    /**拍照上传路径*/
    private String uploadPicPath;
    /**学习记录上传任务*/
    private UploadStarter studyRecordTask;
    /**是否要拍的flag*/
    private int needPhoto;
    /**缓冲进度条*/
    private ProgressBar loadingProgressBar;
    /**设置按钮*/
    private ImageView settingButton;
    /**设置按钮布局*/
    private PlayerSettingView settingView;
    /**音量亮度布局*/
    private View volumeBrightnessView;
    /**操作图片*/
    private ImageView operationIcon;
    /**当前的切换点*/
    private CoursePoint currentCoursePoint;
    /** 跳转进度 */
    private int seekTarget;
    /**跳转文字显示*/
    private TextView fastText;
    /**提示框*/
    private ExitPopup controlPopup;
    /** 音量亮度调节布局 */
    private FrameLayout volumeBrightnessLayout;
    /** 当前音量或亮度信息 */
    private TextView infoText;
    /** 当前音量或亮度值 */
    private TextView valueText;

    /** 上次seek操作的起始值. */
    private int seekStartPosition = -1;

    /**定时保存学习记录*/
    private Handler timerHandler = new Handler() {

        // Runs for any message it receives, whatever its what value: message 1 from the 60 s cycle
        // and message 4, posted 10 s after completion or a resume, both take this path. It flushes
        // and reschedules message 1 only while the player is playing and media, userId and
        // courseId are set. So the cycle stops when playback stops, until onResume, onCompleted or
        // onBackClick posts again.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                if (media != null && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(courseId)) {

                    if (unreportedSeconds > 0) {
                        // Stores the counted seconds with the current position, then zeroes the
                        // counter so the same seconds are not stored twice; the same flush pattern
                        // appears in every exit and navigation path.
                        StudyTimeDao.insertRecord(media.getVideoID(), unreportedSeconds, userId, courseId,
                                mediaPlayer.getCurrentPosition());
                        unreportedSeconds = 0;
                    }
                    // Uploads everything stored so far, including records from earlier flushes
                    // that could not be sent.
                    syncStudyRecord();
                    if (timerHandler != null) {
                        // 定时1分钟,使用记录入库
                        timerHandler.removeMessages(1);
                        // Removing a pending 1 before posting keeps a single 60 s timer queued,
                        // even when this runs from message 4 while a 1 is still waiting.
                        timerHandler.sendEmptyMessageDelayed(1, 60000);
                    }
                }
            }
        }
    };

    /**
     * Handles the two interruptions posted by updateProgress: 100 pauses for the exam page of
     * currentCoursePoint, and 101 pauses and opens PlayCameraActivity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Pausing first also flushes the counted seconds, as pauseFromHandler does on
                    // every pause.
                    pauseFromHandler();
                    // The helper is built once and set up again on later course points with the
                    // current point, cwId and userId.
                    if (photoHelper == null) {
                        photoHelper = new ExamWebHelper(activity, currentCoursePoint, cwId, userId);
                    } else {
                        photoHelper.setup(activity, currentCoursePoint, cwId, userId);
                    }
                    // photoPending stays true until the helper reports onStart. While it is set,
                    // onPrepared mutes the player, the popup's cancel keeps playback paused and
                    // onHeadsetUnplugged does not resume.
                    photoPending = true;
                    photoHelper.setPresenter(new ExamWebHelper.ExamStartListener() {
                        @Override
                        public void onStart() {
                            photoPending = false;
                            // If the player is no longer prepared when the exam page starts, the
                            // current video is reloaded through loadVideoAt(2), which passes 2 to
                            // media.setUrl, instead of just resuming.
                            if (!mediaPlayer.isPrepared()) {
                                loadVideoAt(2);
                            } else {
                                resumeFromHandler();
                            }
                        }
                    });

                    photoHelper.setCallback(new ExamWebHelper.ExamCallback() {
                    });
                    break;
                case 101:
                    pauseFromHandler();
                    Bundle bundle = new Bundle();
                    // The camera screen receives uploadPicPath, an empty from value and the raw
                    // JSON this activity was started with.
                    Intent intent = new Intent(activity, PlayCameraActivity.class);
                    bundle.putString("uploadPicPath", uploadPicPath);
                    bundle.putString("from", "");
                    bundle.putString("json", jsonData);
                    intent.putExtras(bundle);
                    startActivity(intent);
            }
        }

    };

    /** 视频播放初始化监听器 */
    private PlayerListener playerListener = new PlayerListener() {

        // A playback start reported by the player sets the pause icon through resumeFromHandler,
        // which also rechecks the network for streams.
        @Override
        public void onStarted() {
            resumeFromHandler();
        }

        // Each call refreshes the seek bar, the time text and the checkpoint checks through
        // updateProgress, and adds one to unreportedSeconds, which the flush paths store as
        // seconds; it always returns false.
        @Override
        public boolean isReady() {
            updateProgress();
            // 累计上传时间,单位:秒
            unreportedSeconds++;
            return false;
        }

        // A buffering percent of exactly 0 shows the loading spinner; any other value hides it.
        @Override
        public void onProgressChanged(int percent) {
            if (percent == 0) {
                loadingProgressBar.setVisibility(View.VISIBLE);
            } else {
                loadingProgressBar.setVisibility(View.GONE);
            }
        }

        // Posts message 4, which timerHandler treats like its 60 s tick, 10 s after completion;
        // that tick only flushes if the player is still playing by then.
        @Override
        public void onCompleted() {
            timerHandler.sendEmptyMessageDelayed(4, 10000);
        }

        // Once prepared, the progress dialog closes and playback is positioned at lastStudyTime.
        // That value is 0 after a next or previous switch, and otherwise comes from the JSON or
        // from the last onPause.
        @Override
        public void onPrepared() {
            if (mediaPlayer != null) {
                dismissProgressDialog();
                // 是否在拍照其间,静音
                if (photoPending) {
                    mediaPlayer.setMuted(true);
                }
                // lastStudyTime is kept in seconds and the player takes milliseconds. A saved 95 s
                // starts playback at 95000 ms. VideoPlayer.setVolume(int) is the start-position
                // call: it seeks there and starts playback.
                mediaPlayer.setVolume(lastStudyTime * 1000);
                playButton.setBackgroundResource(R.drawable.pause_button);
                mediaPlayer.getSurfaceView().invalidate();
            }
        }

        // End of the current video: flushes the time, stops the player and advances to the next
        // entry starting at 0 s. If loading the next one fails, the index is stepped back so media
        // still points at the video that was playing. At the last video only a toast is shown.
        @Override
        public void onStopped() {
            // 先上传
            if (unreportedSeconds > 0) {
                StudyTimeDao.insertRecord(media.getVideoID(), unreportedSeconds, userId, courseId,
                        mediaPlayer.getCurrentPosition());
                unreportedSeconds = 0;
            }
            syncStudyRecord();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            if (media.isVideosEnd()) {
                MyToast.showAtCenter(activity, R.string.player_last_video);
            } else {
                if (media.setNextVideoIndex()) {
                    lastStudyTime = 0;
                    if (!loadVideoAt(0)) {
                        media.setPreviousVideoIndex();
                    }
                }
            }
        }

        // Maps player info codes to actions. -1 means an empty URL; -2 and -3 are surface
        // destroyed and created and stop a prepared player; -4 to -6 show file and storage toasts,
        // with -5 and -6 also retrying the current URL; the listed 4xxx codes show specific
        // toasts. Any other code shows an error chosen by the download status and tries an upload.
        // Every branch returns false.
        @Override
        public boolean onInfo(int flag) {

            if (flag == -1) {
                MyToast.showAtCenter(activity, "传入视频地址为空，请刷新后重试");
                dismissProgressDialog();
            } else if (flag == -2) {
                // 界面销毁处理
                if (mediaPlayer != null && mediaPlayer.isPrepared()) {
                    pauseFromHandler();
                    mediaPlayer.stop();
                }
            } else if (flag == -3) {
                // 界面进来处理
                if (mediaPlayer != null && mediaPlayer.isPrepared()) {
                    pauseFromHandler();
                    mediaPlayer.stop();
                }

            } else if (flag == -4) {
                MyToast.showAtCenter(activity, R.string.player_error_file);
            } else if (flag == -5) {
                MyToast.showAtCenter(activity, R.string.player_sdcard_notexists);
                playCurrentUrl();
            } else if (flag == -6) {
                MyToast.showAtCenter(activity, R.string.player_file_notexists);
                playCurrentUrl();
            } else if (flag == 4100) {
                MyToast.showAtCenter(activity, "无法正常加载课件，请与客服人员联系");
            } else if (flag == 4097) {
                MyToast.showAtCenter(getApplicationContext(), R.string.global_no_internet);
            } else if (flag == 4099) {
                MyToast.showAtCenter(getApplicationContext(), R.string.player_error_connection);
            } else {
                try {

                    // Download status 1 is the same value onLockClick and onNextClick accept for
                    // offline navigation; with it the error is shown as a file error, otherwise as
                    // a connection error.
                    if (media.getVideoDownloadStatus() != 1) {
                        MyToast.showAtCenter(PlayControllerActivity.this, R.string.player_error_connection);
                    } else {
                        MyToast.showAtCenter(PlayControllerActivity.this, R.string.player_error_file);
                    }
                    syncStudyRecord();
                } catch (Exception e) {
                    Logger.error(logTag2, e.toString());
                }
            }
            return false;
        }

    };
    /**播放暂停按钮点击事件*/
    private View.OnClickListener playClickListener = new View.OnClickListener() {

        // Handles taps on paperButton. pauseOnUnplug serves as the panel state here:
        // hidePaperPanel sets it true and showPaperPanel false, so a tap while the panel is hidden
        // shows it. With the panel shown, video type 1 is stopped and reloaded through
        // loadVideoAt(2) when a network exists, or resumed if still prepared with a no-internet
        // toast. Other types just hide the panel.
        @Override
        public void onClick(View arg0) {

            // Ignored until the player is prepared, so nothing toggles during loading.
            if (!mediaPlayer.isPrepared()) {
                return;
            }
            if (pauseOnUnplug) {
                showPaperPanel();
                currentTimeView.setTextColor(getResources().getColor(R.color.player_paper_time_text));
            } else {
                if (media.getVideoType() == 1) {
                    if (mediaPlayer.isPrepared()) {
                        pauseFromHandler();
                        mediaPlayer.stop();
                    }

                    if (NetUtil.detectAvailable(activity)) {
                        // 有网络
                        if (!NetUtil.detectWifi(activity)) {
                            MyToast.showAtCenter(getApplicationContext(), "注意：您正在使用流量播放");
                        }
                        loadVideoAt(2);
                    } else {
                        if (mediaPlayer.isPrepared()) {
                            resumeFromHandler();
                        }
                        MyToast.showAtCenter(activity.getApplicationContext(), R.string.global_no_internet);
                    }
                } else {
                    hidePaperPanel();
                }
            }
        }
    };

    /**系统参数设置按钮点击事件*/
    private View.OnClickListener settingClickListener = new View.OnClickListener() {

        // Wired to bottomBar in initViews; it only shows the base-class controls.
        @Override
        public void onClick(View v) {
            showControls();
        }
    };
    /**提示框点击确定/取消按钮*/
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        // The popup is dismissed and its reference dropped before either choice is handled, so it
        // is rebuilt the next time it is shown.
        public void onClick(View v) {
            removeControlPopup();
            switch (v.getId()) {
                case R.id.bt_exit:
                    // Confirm exits after flushing study time.
                    exitPlayer();
                    break;
                case R.id.bt_cancel:
                    // cancel
                    if (photoPending) {
                        // With an exam interruption pending, cancel leaves playback paused;
                        // otherwise it undoes the mute set by the back key and resumes.
                        pauseFromHandler();
                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer.setMuted(false);
                        }
                        resumeFromHandler();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uploads stored study records only when a network is available and StudyTimeDao holds records
     * for userId. Each upload creates a new UploadStarter for userId and studyId, replacing the
     * previous reference in studyRecordTask.
     */
    private void syncStudyRecord() {

        if (!NetUtil.detectAvailable(activity)) {
            return;
        }

        if (!StudyTimeDao.hasRecords(userId)) {
            return;
        }
        studyRecordTask = new UploadStarter(activity, userId, studyId);
        studyRecordTask.startUpload();
    }

    /**
     * 滑动手势改变视频进度
     */
    @Override
    public void onSeekGesture(float positionPercent) {

        // The gesture value is scaled down by 5 before seeking: a swipe reported as 0.5 moves 0.1
        // of the duration, which is 60000 ms on a 600000 ms video.
        seekByFraction(positionPercent / 5);
    }

    /**
     * 载入视频
     */
    public boolean loadMedia() {
        // Returns true only when the current play URL is non-empty and a network is available,
        // after handing the URL to the player. On either failure it shows a toast, closes the
        // progress dialog and returns false; loadVideoAt uses this result to decide whether a
        // video switch stands.
        boolean isValid = false;

        // The loading dialog is shown only when nothing is playing; onPrepared or a failure path
        // dismisses it.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            showProgressDialog(getResources().getString(R.string.player_load_rtsp));
        }

        // 视频链接
        if (StringUtil.isNotNull(media.getPlayUrl())) {
            if (NetUtil.detectAvailable(activity)) {
                // 当链接状态可用时
                if (!NetUtil.detectWifi(activity)) {
                    MyToast.showAtCenter(getApplicationContext(), "注意：您正在使用流量播放");
                }
                String msg = "LoadMedia media url = " + media.getPlayUrl();
                mediaPlayer.loadVideo(true, media.getPlayUrl(), "");
                isValid = true;
            } else {
                MyToast.showAtCenter(getApplicationContext(), R.string.global_no_internet);
                dismissProgressDialog();
                isValid = false;
            }
        } else {
            MyToast.showAtCenter(getApplicationContext(), "传入视频地址为空，请刷新后重试");
            dismissProgressDialog();
            isValid = false;
        }

        return isValid;
    }

    /**
     * 初始化组件
     */
    @Override
    public void initViews() {
        // Depends on initConfig having filled videoList and currentVideoIndex; Media then tracks
        // the current index for all next, previous and URL calls.
        media = new Media(currentVideoIndex, videoList);
        // 在界面上设置当前视频名称
        durationView.setText(media.getVideo().getVideoName());

        // 初始化数据
        media.setUrl(0);
        // Starts with the paper panel hidden, which also sets pauseOnUnplug true, so the first
        // paperButton tap shows the panel.
        hidePaperPanel();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The player gets playerListener before setPlayer hands it to the base class, so callbacks
        // from the first load already reach this activity.
        mediaPlayer = new VideoPlayer(activity, 0);
        mediaPlayer.setListener(playerListener);
        // paperButton toggles the panel and bottomBar opens the controls.
        paperButton.setOnClickListener(playClickListener);
        bottomBar.setOnClickListener(settingClickListener);
        setPlayer(mediaPlayer);
    }

    /**
     * 播放当前url
     */
    public void playCurrentUrl() {

        // Used by info codes -5 and -6 to retry the current URL over the network; unlike loadMedia
        // it shows no loading dialog and returns nothing.
        if (NetUtil.detectAvailable(activity)) {
            // 当链接状态可用时
            if (!NetUtil.detectWifi(activity)) {
                MyToast.showAtCenter(getApplicationContext(), "注意：您正在使用流量播放");
            }
            mediaPlayer.loadVideo(true, media.getPlayUrl(), "");
        } else {
            MyToast.showAtCenter(getApplicationContext(), R.string.global_no_internet);
            dismissProgressDialog();
        }
    }

    /**
     * 亮度改变时
     */
    @Override
    public void setBrightnessLevel(int posi, int change) {
        // Shows the overlay with the level as posi/change; onTouchGestureEnd hides it again.
        volumeBrightnessLayout.setVisibility(View.VISIBLE);
        infoText.setText("亮度");
        valueText.setText(posi + "/" + change);
    }

    /**
     * 进度改变时
     */
    @Override
    public void onProgressChanged2(SeekBar seekBar, int progress, boolean fromUser) {
        // 移动的时间点处理
        try {
            // Shows the dragged position against the duration, both converted from ms to seconds
            // for TimeUtil; any exception from the formatting or the player is caught and dropped,
            // which leaves the old text in place.
            StringBuilder builder = new StringBuilder();
            builder.append(TimeUtil.getString(progress / 1000));
            builder.append("/");
            builder.append(TimeUtil.getString(mediaPlayer.getDuration() / 1000));
            currentTimeView.setText(builder.toString());
            currentTimeView.invalidate();
        } catch (Exception e) {

        }
    }

    /**
     * 停止拖动时
     */
    @Override
    public void onSeekStop(SeekBar seekBar) {
        // The player seeks only on release and only once it is prepared; the seek bar max is the
        // duration in ms, so its progress is a position in ms.
        if (!mediaPlayer.isPrepared()) {
            return;
        }
        mediaPlayer.seekTo(seekBar.getProgress());
    }

    /**
     * 触摸手势结束时
     */
    @Override
    public void onTouchGestureEnd(TouchMode touchMode) {

        // Runs for every gesture kind, so the volume and brightness overlay is hidden whichever
        // gesture ended.
        volumeBrightnessLayout.setVisibility(View.GONE);
        // The target is applied after any seek drag, including one that ends at 0. The
        // target is cleared afterwards so the next gesture starts from nothing.
        if (seekStartPosition != -1) {
            applySeek();
            seekTarget = 0;
        }
        resetSeekState();
    }

    /**
     * 音量改变时
     */
    @Override
    public void onVolumeChanged(int posi, int change) {
        // Same overlay as brightness, labelled for sound.
        volumeBrightnessLayout.setVisibility(View.VISIBLE);
        infoText.setText("声音");
        valueText.setText(posi + "/" + change);
    }

    /**
     * 暂停并显示退出提示框
     */
    @Override
    public void onPlayClick() {
        // Pausing before the popup flushes study time, so an exit chosen from the popup finds
        // nothing left to store.
        pauseFromHandler();
        showControlPopup();
    }

    /**
     * Speed selection is not handled by this player.
     */
    @Override
    public void onSpeedClick() {

    }

    /**
     * Nothing is captured when a drag starts; onSeekStop reads the final progress.
     */
    @Override
    public void onSeekStart(SeekBar seekBar) {

    }

    /**
     * 设置布局中的变量
     */
    @Override
    public void initSettings() {
        // Binds the base-class view fields to this layout. nextButton is bound to the
        // previousButton view and lockButton to the nextButton view, while onNextClick steps back
        // and onLockClick steps forward.
        paperButton = (Button) findViewById(R.id.paper_btn);
        paperLayout = (RelativeLayout) findViewById(R.id.paperLayout);
        topBar = (LinearLayout) findViewById(R.id.paperView);
        leftPanel = (ViewGroup) findViewById(R.id.title_layout);
        rightPanel = (ViewGroup) findViewById(R.id.controlLayout);
        volumeBrightnessView = (View) findViewById(R.id.operation_volume_brightness);
        operationIcon = (ImageView) findViewById(R.id.operation_bg);
        fastText = (TextView) findViewById(R.id.fast_textview);
        bottomBar = findViewById(R.id.player_show_tool);

        durationView = (TextView) findViewById(R.id.titleTextView);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        currentTimeView = (TextView) findViewById(R.id.progressTextView);
        progressBar = (SeekBar) findViewById(R.id.trackSeekbar);
        playButton = (View) findViewById(R.id.playButton);

        nextButton = findViewById(R.id.previousButton);
        lockButton = findViewById(R.id.nextButton);
        backButton = (View) findViewById(R.id.backButton);
        loadingProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        settingButton = (ImageView) findViewById(R.id.btn_setting);
        // Hidden at setup. Its click listener below pauses and opens settingView, and
        // settingView's callback hides the view again and resumes.
        settingButton.setVisibility(View.GONE);
        volumeBrightnessLayout = (FrameLayout) findViewById(R.id.player_operation_volume_brightness);
        infoText = (TextView) findViewById(R.id.player_txt_info);
        valueText = (TextView) findViewById(R.id.player_txt_value);
        settingView = (PlayerSettingView) findViewById(R.id.setting_layout);
        settingView.setClickCallback(new PlayerSettingView.ClickCallback() {
            @Override
            public void onSettingClick() {
                settingView.setVisibility(View.GONE);
                resumeFromHandler();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mediaPlayer != null) {

                    pauseFromHandler();
                    if (settingView.getVisibility() == View.GONE) {
                        settingView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public void initConfig() {
        // Parsing also fills userId, courseId, studyId, cwId, lastStudyTime, targetVideoId,
        // needPhoto and uploadPicPath, as side effects of parseVideoList.
        jsonData = getIntent().getExtras().getString("json");
        videoList = parseVideoList(jsonData);
        // A missing target id, an unparsable payload or an empty courseware array ends the
        // activity here; unreportedSeconds is still 0 at this point, so exitPlayer stores nothing.
        if (targetVideoId == null || videoList == null || videoList.size() <= 0) {
            MyToast.showAtCenter(activity, "数据异常，请刷新数据重试！");
            exitPlayer();
            return;
        }

        // Picks the first entry whose id equals the target; if none matches, currentVideoIndex
        // stays 0 and the first video plays.
        for (int i = 0; i < videoList.size(); i++) {
            if (targetVideoId.equals(videoList.get(i).getVideoID())) {
                currentVideoIndex = i;
                break;
            }
        }

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.player_layout);
    }

    @Override
    public void onNetConnected() {
        // Network changes pause or resume only streaming playback; local playback is left as it
        // is.
        if (mediaPlayer != null && mediaPlayer.isStreaming()) {
            resumeFromHandler();
        }
    }

    @Override
    public void onNetDisconnected() {
        if (mediaPlayer != null && mediaPlayer.isStreaming()) {
            pauseFromHandler();
        }
    }

    /**
     * 下一课程按钮点击事件
     */
    @Override
    public void onLockClick() {

        // Moving forward is allowed with a network or, when offline, if the next video's download
        // status is 1.
        if (NetUtil.detectAvailable(activity)
                || (media.getNextVideo() != null && media.getNextVideo().getDownloadStatus() == 1)) {
            // 先上传数据
            if (unreportedSeconds > 0) {
                StudyTimeDao.insertRecord(media.getVideoID(), unreportedSeconds, userId, courseId,
                        mediaPlayer.getCurrentPosition());
                unreportedSeconds = 0;
            }
            syncStudyRecord();
            // At the last video the player is not stopped, so playback continues while the toast
            // shows.
            if (mediaPlayer != null && !media.isVideosEnd()) {
                mediaPlayer.stop();
            }
            if (media.isVideosEnd()) {
                MyToast.showAtCenter(activity, R.string.player_last_video);
            } else {
                // lastStudyTime is reset so the new video starts at 0 s; on a failed load the
                // index is stepped back, so media keeps pointing at the video still loaded.
                if (media.setNextVideoIndex()) {
                    lastStudyTime = 0;
                    if (!loadVideoAt(0)) {
                        media.setPreviousVideoIndex();
                    }
                }
            }
        } else {
            // When offline and blocked, a missing next video means the end of the list; otherwise
            // the toast says the next one needs a network.
            if (media.getNextVideo() == null) {
                MyToast.showAtCenter(activity, R.string.player_last_video);
            } else {
                MyToast.showAtCenter(getApplicationContext(), R.string.global_no_internet);
            }
        }
    }

    /**
     * 上下一课公用加载动作,确认网络状态下才可加载
     */
    private boolean loadVideoAt(int index) {
        // Shared by the next, previous and reload paths. Returns true only if media has a current
        // video, a network is available and loadMedia accepts the URL chosen by
        // media.setUrl(index); on success the paper panel is hidden. The title text is set before
        // loading, so it names the new video while it buffers.
        boolean isLoaded = false;
        if (media.getVideo() != null) {
            // 再判断网络状态
            if (NetUtil.detectAvailable(activity)) {
                // 当链接状态可用时
                if (!NetUtil.detectWifi(activity)) {
                    MyToast.showAtCenter(getApplicationContext(), "注意：您正在使用流量播放");
                }
                // 在界面上设置当前视频名称
                durationView.setText(media.getVideo().getVideoName());
                media.setUrl(index);
                // 开始加载视频
                if (loadMedia()) {
                    hidePaperPanel();
                    isLoaded = true;
                } else {
                    isLoaded = false;
                }
            } else {
                isLoaded = false;
                MyToast.showAtCenter(getApplicationContext(), R.string.global_no_internet);
            }

        }
        return isLoaded;
    }

    /**
     * 当Surface创造时
     */
    @Override
    public void onSurfaceReady(SurfaceHolder holder) {
        // Keeps the new holder and gives the surface and holder to the player. It then stops any
        // prepared playback through info code -3 and starts loading the current URL.
        this.surfaceHolder = holder;
        mediaPlayer.setSurfaceView(surfaceView);
        mediaPlayer.setSurfaceHolder(this.surfaceHolder);
        Logger.debug(logTag2, "surfaceCreated............");
        if (playerListener != null) {
            playerListener.onInfo(-3);
        }
        loadMedia();
    }

    /**
     * 退出整个播放器
     */
    private void exitPlayer() {
        // Flushes unsaved seconds and uploads before finish, so closing by the back key or the
        // popup keeps the counted time.
        if (unreportedSeconds > 0) {
            StudyTimeDao.insertRecord(media.getVideoID(), unreportedSeconds, userId, courseId,
                    mediaPlayer.getCurrentPosition());
            unreportedSeconds = 0;
        }
        syncStudyRecord();
        finish();
    }

    /**
     * 当Surface销毁时
     */
    @Override
    public void onSurfaceReleased(SurfaceHolder holder) {
        // Info code -2 stops a prepared player, and the stop below also covers one that is not
        // prepared.
        Logger.debug(logTag2, "surfaceDestroyed..........");
        if (playerListener != null) {
            playerListener.onInfo(-2);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

    }

    @Override
    public void onSurfaceSizeChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 关闭退出播放器的提示框
     */
    private void removeControlPopup() {
        // Dropping the reference makes showControlPopup build a fresh ExitPopup next time.
        if (controlPopup != null && controlPopup.isShowing()) {
            controlPopup.dismiss();
            controlPopup = null;
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: cancel pending Volley requests tagged logTag2, then flush time while
        // mediaPlayer and media are still set, then release the player, and last drop queued
        // handler messages and null the fields.
        Logger.debug(logTag2, "onDestroy");
        dismissProgressDialog();
        BaseVolleyApplication.getInstance().cancelPendingRequests(logTag2);
        if (unreportedSeconds > 0) {
            StudyTimeDao.insertRecord(media.getVideoID(), unreportedSeconds, userId, courseId,
                    mediaPlayer.getCurrentPosition());
            unreportedSeconds = 0;
        }
        syncStudyRecord();

        if (mediaPlayer != null) {
            // The final time is saved before the player is cleaned up and released, so the saved
            // position is read from the live player.
            mediaPlayer.stopAndCleanup();
            mediaPlayer.release();
        }

        // Removes pending 100 and 101 posts so no exam page or camera screen opens after
        // destruction.
        messageHandler.removeCallbacksAndMessages(null);
        media = null;
        mediaPlayer = null;

        // With the field set to null, the null check inside timerHandler's handleMessage skips
        // rescheduling.
        if (timerHandler != null) {
            timerHandler.removeMessages(1);
            timerHandler = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(logTag2, "onKeyDown");
        // Menu opens the controls but still falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showControls();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 当播放时
            // 提示是否完全退出
            if (mediaPlayer.isPrepared()) {
                // The first back press while prepared mutes, pauses and shows the exit popup, and
                // a second press while the popup is showing exits. When the player is not
                // prepared, back exits at once. Either way the key is consumed.
                mediaPlayer.setMuted(true);
                pauseFromHandler();
                if (controlPopup != null && controlPopup.isShowing()) {
                    exitPlayer();
                } else {
                    showControlPopup();
                }
            } else {
                exitPlayer();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 界面生命周期
     */
    @Override
    public void onPause() {

        Logger.debug(logTag2, "onPause");
        // Only video type 0 is paused and has its position saved, as whole seconds: a position of
        // 95400 ms saves 95, which onPrepared uses on the next load.
        if (mediaPlayer.isPrepared()) {
            if (media.getVideoType() == 0) {
                pauseFromHandler();
                // 记录退出学习保存当前点播时间点,单位：秒
                lastStudyTime = mediaPlayer.getCurrentPosition() / 1000;
            }
        }
        // The flush runs for every video type, so time is stored whenever the activity leaves the
        // foreground.
        if (unreportedSeconds > 0) {
            StudyTimeDao.insertRecord(media.getVideoID(), unreportedSeconds, userId, courseId,
                    mediaPlayer.getCurrentPosition());
            unreportedSeconds = 0;
        }
        syncStudyRecord();
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug(logTag2, "onResume");
        super.onResume();

        // Restarts the 60 s study-time cycle and replaces any pending tick; the cycle keeps going
        // only while playing.
        if (timerHandler != null) {
            // 定时1分钟,使用记录入库
            timerHandler.removeMessages(1);
            timerHandler.sendEmptyMessageDelayed(1, 60000);
        }

    }

    @Override
    public void onStart() {
        Logger.debug(logTag2, "onStart");
        // Treating start like a headset unplug resumes a prepared player, unless an exam
        // interruption is pending, and shows the controls.
        onHeadsetUnplugged();
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.debug(logTag2, "onStop");
        // onPause has usually flushed already; the counter check keeps this from storing zero
        // seconds, and only the upload check runs.
        if (unreportedSeconds > 0) {
            StudyTimeDao.insertRecord(media.getVideoID(), unreportedSeconds, userId, courseId,
                    mediaPlayer.getCurrentPosition());
            unreportedSeconds = 0;
        }
        syncStudyRecord();
        super.onStop();
    }

    /**
     * 上一课程按钮点击事件
     */
    @Override
    public void onNextClick() {
        // 判断前一节视频是否可用
        if (!NetUtil.detectAvailable(activity)
                && (media.getPreviousVideo() == null || media.getPreviousVideo().getDownloadStatus() != 1)) {
            // Blocked only when offline and the previous video is missing or not at status 1; the
            // toast tells which of the two applies.
            if (media.getPreviousVideo() == null) {
                MyToast.showAtCenter(getApplicationContext(), R.string.player_first_video);
            } else {
                MyToast.showAtCenter(getApplicationContext(), R.string.global_no_internet);
            }
        } else {
            // 先上传数据
            if (unreportedSeconds > 0) {
                StudyTimeDao.insertRecord(media.getVideoID(), unreportedSeconds, userId, courseId,
                        mediaPlayer.getCurrentPosition());
                unreportedSeconds = 0;
            }
            syncStudyRecord();
            // Mirror of onLockClick going back: at the first video playback is not stopped, and a
            // failed load moves the index forward again.
            if (mediaPlayer != null && !media.isVideosFirset()) {
                mediaPlayer.stop();
            }
            if (media.isVideosFirset()) {
                MyToast.showAtCenter(activity, R.string.player_first_video);
            } else {
                if (media.setPreviousVideoIndex()) {
                    lastStudyTime = 0;
                    if (!loadVideoAt(0)) {
                        media.setNextVideoIndex();
                    }
                }
            }
        }
    }

    /**
     * 播放暂停按钮点击事件
     */
    @Override
    public void onBackClick() {

        // Play and pause toggle, ignored until prepared. Resuming posts message 4 so timerHandler
        // restarts its cycle 10 s later, because the cycle stops while paused.
        if (!mediaPlayer.isPrepared()) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            pauseFromHandler();
        } else {
            resumeFromHandler();
            timerHandler.sendEmptyMessageDelayed(4, 10000);
        }

    }

    /**
     * 按比例改变进度值
     */
    private void seekByFraction(float fraction) {
        // The first call of a gesture records the start position, clamped to 0 if the player
        // reports a negative value, and shows the seek overlay. Later calls in the same gesture
        // measure from that start until resetSeekState sets it back to -1.
        if (seekStartPosition == -1) {
            // 当前正在使用滑动调节
            seekStartPosition = mediaPlayer.getCurrentPosition();
            if (seekStartPosition < 0) {
                seekStartPosition = 0;
            }
            volumeBrightnessView.setVisibility(View.VISIBLE);
        }
        // For a positive duration the icon follows the sign of the fraction: fast-forward for a
        // positive offset, rewind otherwise.
        if (mediaPlayer.getDuration() * fraction > 0) {
            operationIcon.setImageResource(R.drawable.fast_foward);
        } else {
            operationIcon.setImageResource(R.drawable.fast_rewind);
        }
        // The target is the start plus that fraction of the duration, then clamped. With a
        // duration of 600000 ms, a start of 580000 and a fraction of 0.1, the sum 640000 reaches
        // the end and becomes 595000; a negative sum becomes 0.
        seekTarget = (seekStartPosition + (int) (fraction * mediaPlayer.getDuration()));
        if (seekTarget >= mediaPlayer.getDuration()) {
            seekTarget = mediaPlayer.getDuration() - 5000;
        } else if (seekTarget < 0) {
            seekTarget = 0;
        }
        // Only the UI moves during the gesture; the player seeks once, in applySeek, when the
        // gesture ends.
        updateSeekBar(seekTarget);
        currentTimeView.setText(TimeUtil.getString(seekTarget / 1000) + "/"
                + TimeUtil.getString(mediaPlayer.getDuration() / 1000));
        currentTimeView.invalidate();
        fastText.setText(Html.fromHtml("<font color='#0E85C5'>" + TimeUtil.getString(seekTarget / 1000) + "</font>/"
                + TimeUtil.getString(mediaPlayer.getDuration() / 1000)));
        fastText.invalidate();
    }

    /**
     * 耳机拔出时
     */
    @Override
    public void onHeadsetUnplugged() {
        // Does nothing until the player is prepared; then it resumes unless photoPending is set,
        // and shows the controls.
        if (!mediaPlayer.isPrepared()) {
            return;
        }
        if (!photoPending) {
            resumeFromHandler();
        }
        showControls();
    }

    private void resetSeekState() {
        // Sets both gesture states to the idle value -1, including the base-class originalVolume,
        // so the next seek gesture captures a fresh start position.
        originalVolume = -1;
        seekStartPosition = -1;
        volumeBrightnessView.setVisibility(View.INVISIBLE);
    }

    /**
     * 耳机插上时
     */
    @Override
    public void onHeadsetPlugged() {
        if (!mediaPlayer.isPrepared()) {
            return;
        }
        // Plugging in pauses and flushes time; unplugging, handled above, resumes.
        pauseFromHandler();
        showControls();
    }

    /**
     * 跳至指定时间
     */
    private void applySeek() {
        // Performs the single seek for a finished gesture, using the clamped target in ms.
        mediaPlayer.seekTo(seekTarget);
    }

    /**
     * 进度条和时间改变时显示在界面，主要是进度和时间改变
     */
    private void updateProgress() {
        // Only runs while playing. The current position is formatted to seconds text, and course
        // points and photo times are matched against that same text, so a point fires when the
        // displayed second equals its time.
        if (!mediaPlayer.isPlaying())
            return;
        updateSeekBar(mediaPlayer.getCurrentPosition());
        String format = TimeUtil.getString(mediaPlayer.getCurrentPosition() / 1000);
        String endTime = TimeUtil.getString(mediaPlayer.getDuration() / 1000);
        StringBuilder builder = new StringBuilder();
        builder.append(format);
        builder.append("/");
        builder.append(endTime);
        currentTimeView.setText(builder.toString());
        // Each matching course point becomes currentCoursePoint and posts message 100 after 1100
        // ms; with several points at the same second, the handler uses the last match.
        ArrayList<CoursePoint> points = media.getVideo().getCoursePoints();
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                String pointTime = TimeUtil.getString(points.get(i).getPointTime());
                if (format.equalsIgnoreCase(pointTime)) {
                    currentCoursePoint = points.get(i);
                    messageHandler.sendEmptyMessageDelayed(100, 1100);
                }
            }
        }

        String[] picTimes = media.getVideo().getPicTimes();
        // Photo times are checked only when isNeedPhoto was 1 in the launching JSON.
        if (needPhoto == 1) {
            if (picTimes != null && picTimes.length > 0) {
                for (int i = 0; i < picTimes.length; i++) {

                    // Each non-empty picTime entry is read as a whole number of seconds and
                    // formatted like the current position before comparing. A match posts message
                    // 101, which opens the camera, 2000 ms later.
                    if (TextUtils.isEmpty(picTimes[i])) {
                        continue;
                    }
                    String time = TimeUtil.getString(Integer.valueOf(picTimes[i]));
                    if (format.equalsIgnoreCase(time)) {

                        messageHandler.sendEmptyMessageDelayed(101, 2000);

                    }
                }
            }
        }
    }

    private void showPaperPanel() {
        // Opposite of hidePaperPanel: pauseOnUnplug false marks the panel as shown for
        // playClickListener, and paperButton is relabelled.
        pauseOnUnplug = false;
        paperLayout.setVisibility(View.VISIBLE);
        paperButton.setVisibility(View.VISIBLE);
        paperButton.setText("视频");
        currentTimeView.setTextColor(getResources().getColor(R.color.player_paper_time_text));
        bottomBar.setVisibility(View.VISIBLE);

    }

    private void hidePaperPanel() {
        // Sets pauseOnUnplug true, the state that playClickListener reads as panel hidden.
        pauseOnUnplug = true;
        paperLayout.setVisibility(View.GONE);
        currentTimeView.setTextColor(getResources().getColor(R.color.player_time_text));
        bottomBar.setVisibility(View.GONE);
    }

    private void showControlPopup() {
        Logger.debug("", "打开关闭对话");
        // Created lazily and reused until removeControlPopup clears it; showing is skipped while
        // it is already visible, so repeated back presses do not stack popups.
        if (controlPopup == null) {
            controlPopup = new ExitPopup(activity, popupClickListener);
        }
        if (!controlPopup.isShowing()) {
            View parent = findViewById(R.id.fl_player_layout);
            controlPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void updateSeekBar(int progress) {
        // 如果视频的总时间等于0 则设置为3分钟
        int duration = mediaPlayer.getDuration();
        // A duration of 0 falls back to 180000 ms so the bar has a usable max. Positions outside 0
        // to max-1 are ignored: 200000 ms against that fallback leaves the bar unchanged.
        if (duration == 0) {
            duration = 180000;
        }
        progressBar.setMax(duration);
        if (progress >= 0 && progress < progressBar.getMax()) {
            progressBar.setProgress(progress);
        }

    }

    private void pauseFromHandler() {

        // Every pause path goes through here, so pausing always flushes counted seconds to
        // StudyTimeDao and tries an upload.
        mediaPlayer.pause();
        playButton.setBackgroundResource(R.drawable.play_button);
        if (unreportedSeconds > 0) {
            StudyTimeDao.insertRecord(media.getVideoID(), unreportedSeconds, userId, courseId,
                    mediaPlayer.getCurrentPosition());
            unreportedSeconds = 0;
        }
        syncStudyRecord();
    }

    private void resumeFromHandler() {
        // Streams need a network to start; without one the icon stays on play and only a toast is
        // shown. Non-streaming playback starts with no network check.
        if (mediaPlayer.isStreaming()) {
            if (NetUtil.detectAvailable(activity)) {
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause_button);
            } else {
                MyToast.showAtCenter(activity, R.string.global_no_internet);
            }
        } else {
            mediaPlayer.start();
            playButton.setBackgroundResource(R.drawable.pause_button);
        }
    }

    /**
     * 上个界面传过来的视频解析
     */
    public ArrayList<Video> parseVideoList(String data) {
        // Returns null for empty data, for a payload without a non-empty courseware array, or on
        // any exception while parsing. The top-level fields are assigned before the array is read,
        // so they can be set even when null is returned.
        ArrayList<Video> videolist = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject object = new JSONObject(data);
                userId = object.optString("userID");// 当前UserID
                cwId = object.optString("cwID");// courseware 课程ID
                studyId = object.optString("studyID");// studyID 学习ID
                courseId = object.optString("courseID");// courseID 课程ID
                lastStudyTime = object.optInt("lastStudyTime");// lastStudyTime 上次学习时间点
                // The video id is passed through StringUtil.formatVid, and initConfig compares the
                // result with each entry's id as read from NodeID.
                targetVideoId = StringUtil.formatVid(object.optString("videoID")); // 要播放的视频id
                needPhoto = object.optInt("isNeedPhoto");// isNeedPhoto 是否需要拍照
                uploadPicPath = object.optString("uploadPicPath");// uploadPicPath 拍照上传路径
                JSONArray courseArray = object.optJSONArray("courseware");
                if (courseArray != null && courseArray.length() > 0) {
                    videolist = new ArrayList<Video>();
                    for (int i = 0, len = courseArray.length(); i < len; i++) {
                        Video video = new Video();
                        JSONObject childObj = courseArray.optJSONObject(i);
                        video.setVideoName(childObj.optString("title")); // 课程名称
                        video.setVideoUrl(childObj.optString("videourl"));// 课程视频URL
                        video.setVideoID(childObj.optString("NodeID"));// 课程CWRID
                        video.setLength(childObj.optInt("length"));//视频时长
                        video.setAudioUrl(childObj.optString("audiourl"));// 课程音频URL
                        // picTime is split on commas into the second values that updateProgress
                        // matches; empty entries from the split are skipped there.
                        video.setPicTimes(childObj.optString("picTime").split(","));// picTime 拍照时间点
                        ArrayList<CoursePoint> coursepoints = null;
                        JSONArray cpArray = childObj.optJSONArray("coursepoint");

                        // Videos without a coursepoint array keep a null list, which
                        // updateProgress checks before looping.
                        if (cpArray != null && cpArray.length() > 0) {
                            int curLen = cpArray.length();
                            coursepoints = new ArrayList<CoursePoint>();
                            for (int j = 0; j < curLen; j++) {
                                CoursePoint point = new CoursePoint();
                                JSONObject pointObj = cpArray.optJSONObject(j);
                                point.setPointName(pointObj.optString("PointName"));
                                point.setVideoID(pointObj.optString("VideoID"));
                                point.setPointID(pointObj.optString("PointID"));
                                point.setPointTime(pointObj.optInt("PointTime"));
                                point.setPointTestURL(pointObj.optString("PointTestURL"));
                                coursepoints.add(point);
                            }
                        }
                        video.setCoursePoints(coursepoints);
                        videolist.add(video);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videolist;
    }


}

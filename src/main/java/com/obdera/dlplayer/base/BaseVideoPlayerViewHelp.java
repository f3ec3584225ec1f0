/*
 * Builds the overlay views of a video player on top of the base controller, and turns touch
 * gestures, seek bar drags and button clicks into seek, brightness, volume and playback calls. The
 * constructor inflates and binds the overlays in initViews. A WeakHandler2 drives three repeating
 * jobs by message code: 2000 refreshes progress, 2001 ends the held state and 2002 refreshes the
 * next-video countdown. updatePlayStatus cancels all three messages and re-arms the ones its
 * status allows, so message timing follows status changes. Gesture callbacks need the order start,
 * progress, end, because start stores the baseline position, brightness or volume that the later
 * calls add to.
 */
package com.obdera.dlplayer.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.dlplayer.base.video.dialog.VideoDefinitionPop;

import com.obdera.framework.utils.ToastUtils;
import player.log.DLPlayerLog;
import app.player.base.Player2;
import app.player2.PlayerSettings;
import com.obdera.gdjianli.R;
import player.model2.PlayerDisplayConfig;
import player.ui.controls.listener.VisibilityListener;
import app.player.gesture.ConnectionChecker;
import app.player.gesture.TouchGestureHandler;
import app.core.player.widget.dialog.alert.AlertDialog2;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseVideoPlayerViewHelp extends BaseVideoPlayerViewController
        implements TouchGestureHandler.GestureCallback, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VisibilityListener {
    /**
     * Set true by seekTo. In status 2, each progress tick resets it to whether the position is
     * unchanged since the previous tick, and passes it to onSeekUpdate.
     */
    public boolean isBrightnessFlag;
    public TouchGestureHandler gestureHelper;
    public int startVolume;
    public int startBrightness;
    /**
     * Position in ms captured when a type 1 gesture starts. It stays fixed during the drag so
     * every progress offset is measured from it, and onGestureEnd resets it to 0.
     */
    public int seekStartPosition;
    /**
     * Becomes null in release, after which sendDelayedMessage and removeDelayedMessage do nothing.
     */
    public WeakHandler2 eventHandler;
    /**
     * Must be assigned before showOnlyViews, setErrorMsg or showControls reach it, because
     * showOnlyViews iterates it without a null check.
     */
    public List<View> hideableViews;
    /**
     * Scale shared by the seek bar, the bottom bar, their secondary progress and every
     * position-to-progress conversion in this class.
     */
    public final int maxProgress = 1000;
    public final int defaultCountdown = 10;
    /**
     * Field initializers run after the super constructor, so getContext() is available here. The
     * one dialog is reused by showPlayerDialog and released in release.
     */
    public final AlertDialog2 dialog = AlertDialog2.newInstance(getContext());
    public boolean showNextHint = false;
    /**
     * Set by the hide icon's click. While true, updateNextHint keeps showNextHint false.
     */
    public boolean isNextCancelled = false;
    public boolean showCaptureIv = true;
    public int countdownSeconds = defaultCountdown;
    public OnButtonClickListener buttonClickListener;
    /**
     * When true, gestures pass canGesture even if statusExtra is not 11.
     */
    public boolean tinyGesture = false;
    /**
     * Previous traffic reading. Zero means no reading yet, so the first tick stores a reading
     * without computing a difference.
     */
    public int lastTrafficBytes = 0;

    public VideoDefinitionPop definitionPop;
    public SeekBar seekBar;
    public PlayerDisplayConfig playerViewShow;
    public View layoutView;
    public View lockView;
    public View moreView;
    public View rightPanelView;
    public View captureView;
    public View nextVideoView;
    public ImageView hideTipIcon;
    public LinearLayout controlLayout;
    public RelativeLayout rightPanelLayout;
    public View errorView;
    public ImageView playButton;
    public ImageView lockIcon;
    public ImageView switchIcon;
    public TextView durationText;
    public TextView currentTimeText;
    public TextView definitionText;
    public ImageView closeButton;
    public TextView bufferText;
    public TextView titleText;
    public TextView errorText;
    public TextView retryText;
    public ImageView captureIcon;
    public TextView tipText;
    public TextView speedText;
    public TextView netSpeedText;
    public ImageView shareIcon;
    public ImageView lockButton;
    public View nextButton;
    public View backButton;
    public TextView nextTitleText;
    public TextView countdownText;
    public ProgressBar bottomProgressBar;
    /**
     * Toggled by a type 5 gesture. While true, updatePlayStatus skips onStateChanged, and message
     * 2001 clears it.
     */
    public boolean isHeld;
    public TextView nextTitleButtonText;

    public BaseVideoPlayerViewHelp(Context context) {
        this(context, null);
    }

    public BaseVideoPlayerViewHelp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoPlayerViewHelp(Context context, AttributeSet attrs, int defStyleAttr) {
        // initViews adds children to containerLayout, so the super constructor must have set that
        // up before this call.
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Holds the view only weakly, so delayed messages still queued do not keep a released view
     * reachable. handleMessage drops messages once the reference is cleared.
     */
    public static class WeakHandler2 extends Handler {
        public WeakReference<BaseVideoPlayerViewHelp> helpRef;

        public WeakHandler2(BaseVideoPlayerViewHelp help) {
            this.helpRef = new WeakReference<>(help);
        }

        public static void release(WeakHandler2 weakHandler) {
            weakHandler.clearReference();
        }

        public final void clearReference() {
            if (this.helpRef != null) {
                this.helpRef.clear();
                this.helpRef = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is null after clearReference, or empty once the view has been
            // collected; either way the message is ignored.
            if (this.helpRef == null || this.helpRef.get() == null) {
                return;
            }
            BaseVideoPlayerViewHelp viewHelp = this.helpRef.get();
            int action = msg.what;
            // Maps each message code to its job. Codes 2000 and 2002 are re-sent by
            // updateProgress, which keeps those loops running.
            switch (action) {
                case 2000:
                    viewHelp.updateProgress();
                    break;
                case 2001:
                    viewHelp.onHideTimeout();
                    break;
                case 2002:
                    viewHelp.updateCountdown();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Notified when the retry tips view is clicked.
     */
    public interface OnButtonClickListener{
        void onButtonClick();
    }

    /**
     * Re-running updatePlayStatus with the current values makes the UI and timers re-evaluate.
     * canGesture then blocks gestures while locked.
     */
    public final void toggleLock() {
        lockScreen = !lockScreen;
        updatePlayStatus(playStatus, statusExtra);
    }

    /**
     * Gestures are allowed only when the screen is not locked and either tinyGesture is set or
     * statusExtra is 11.
     */
    public final boolean canGesture() {
        if (!tinyGesture && statusExtra != 11) {
            return false;
        }
        return !lockScreen;
    }

    /**
     * Any pending message with the same code is removed first, so at most one of each code is
     * queued. Calling this again restarts that timer. A delay of zero or less sends the message at
     * once.
     */
    public void sendDelayedMessage(int action, long delayMillis) {
        if (eventHandler != null) {
            eventHandler.removeMessages(action);
            if (delayMillis > 0L) {
                eventHandler.sendEmptyMessageDelayed(action, delayMillis);
            } else {
                eventHandler.sendEmptyMessage(action);
            }
        }
    }

    public final void removeDelayedMessage(int action) {
        if (eventHandler != null) {
            eventHandler.removeMessages(action);
        }
    }

    @Override
    public void onGestureStart(int type) {
        DLPlayerLog.info("BaseVideoPlayerViewHelp", "onGestureBegin type: " + type);
        if (!canGesture()) {
            return;
        }
        if ((1 == type) & isPlaybackActive()) {
            this.seekStartPosition = getPosition();
        }
        if (2 == type) {
            Activity activity = ConnectionChecker.getActivity(getContext());
            // Window screenBrightness is a 0..1 fraction, or negative when the window follows the
            // system setting. Scaling by 255 keeps it negative in that case, which triggers the
            // fallback below.
            this.startBrightness = (int) (activity.getWindow().getAttributes().screenBrightness * 255.0F);
            if (this.startBrightness < 0) {
                try {
                    // The system brightness setting is already on the 0..255 scale used here. If
                    // it is missing, the baseline becomes 0.
                    this.startBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    this.startBrightness = 0;
                }
            }
        }
        if (3 == type && this.audioManager != null) {
            this.startVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void onGestureEnd(int type, float proportion) {
        if (5 == type) {
            toggleHold();
        }
        if (!canGesture()) {
            return;
        }

        if (4 == type) {
            togglePlayback();
        }
        if ((1 == type) & isPlaybackActive()) {
            int totalDuration = getDuration();
            if (totalDuration <= 0) {
                return;
            }

            if (!canSeek()) {
                return;
            }
            // A proportion of 1 moves a quarter of the duration. For example, a duration of
            // 400,000 ms, a start of 100,000 and a proportion of 0.5 add 50,000, giving a seek to
            // 150,000. The result is then clamped to 0..duration.
            this.seekStartPosition += (int) (totalDuration * proportion / 4.0F);
            if (this.seekStartPosition > totalDuration) {
                this.seekStartPosition = totalDuration;
            }
            if (this.seekStartPosition < 0) {
                this.seekStartPosition = 0;
            }
            seekTo(this.seekStartPosition);
            this.seekStartPosition = 0;
        }
        // Brightness and volume are applied live in onGestureProgress, so at the end only the
        // subclass hooks run.
        if ((2 == type) && onBrightnessGesture()) {
            return;
        }
        if ((3 == type) && onVolumeGesture()) {
            return;
        }
    }

    /**
     * Acts only in statuses 2, 3 and 4. It then re-runs updatePlayStatus, which skips
     * onStateChanged while held.
     */
    public final void toggleHold() {
        if (this.playStatus == 2
                || this.playStatus == 3
                || this.playStatus == 4) {
            this.isHeld = !this.isHeld;
            updatePlayStatus(this.playStatus, statusExtra);
        }
    }

    /**
     * Handler for message 2001. It calls onStateChanged directly instead of updatePlayStatus, so
     * the pending progress and countdown messages are not cancelled.
     */
    public void onHideTimeout() {
        isHeld = false;
        onStateChanged(playStatus, statusExtra);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Only statuses 2 and 3 react. Other statuses ignore the tap.
     */
    public final void togglePlayback() {
        if (this.playStatus == 2
                || this.playStatus == 3) {
            clickPlay();
        }
    }

    @Override
    public void onGestureProgress(int type, float proportion) {
        if (!canGesture()) {
            return;
        }
        adjustSeek(type, proportion);
        adjustBrightness(type, proportion);
        adjustVolume(type, proportion);
    }

    /**
     * The offset is clamped so that baseline plus offset stays within 0..duration. For example, a
     * duration of 60,000, a start of 55,000 and a proportion of 0.5 give 7,500, which is clamped
     * to 5,000. No seek happens here; the subclass gets the values to preview them.
     */
    public final void adjustSeek(int operationType, float proportion){
        if (1 == operationType & isPlaybackActive()) {
            int totalDuration = getDuration();
            if (totalDuration <= 1) {
                return;
            }
            int offsetMs = (int) (totalDuration * proportion / 4.0F);
            if (offsetMs < -this.seekStartPosition) {
                offsetMs = -this.seekStartPosition;
            }
            if (offsetMs > totalDuration - this.seekStartPosition) {
                offsetMs = totalDuration - this.seekStartPosition;
            }

            seekByGesture(offsetMs, this.seekStartPosition, totalDuration);
        }
    }

    /**
     * Receives the clamped offset, the baseline and the duration. Its return value is not used
     * here.
     */
    public abstract boolean seekByGesture(int offsetMs, int seekStartPosition, int totalDuration);

    /**
     * Receives the target as a 0..100 percentage. Returning false skips writing it to the window.
     */
    public abstract boolean canSetBrightness(int currentLevel, int maxLevel);

    /**
     * Receives the target stream volume and the stream maximum. Returning false leaves the volume
     * unchanged.
     */
    public abstract boolean canSetVolume(int currentLevel, int maxLevel);

    /**
     * Consulted only in onGestureEnd, so it gates the final seek but not the previews in
     * adjustSeek.
     */
    public abstract boolean canSeek();

    /**
     * Adds the swipe to the 0..255 baseline, clamps it, and then converts it to the window's 0..1
     * fraction. For example, a start of 128 and a proportion of 0.2 give 179, which becomes 0.702
     * and 70 percent.
     */
    public final void adjustBrightness(int operationType, float proportion) {
        if (2 == operationType) {
            Activity activity = ConnectionChecker.getActivity(getContext());
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            int brightness = this.startBrightness + (int) (proportion * 255.0F);

            if (brightness < 0) {
                brightness = 0;
            }
            if (brightness > 255) {
                brightness = 255;
            }
            float tempAlpha = brightness / 255.0F;
            int systemSettingBrightness = (int) (tempAlpha * 100.0F);

            if (!canSetBrightness(systemSettingBrightness, 100)) {
                return;
            }
            // Window attributes override brightness only for this activity's window. The system
            // setting stays unchanged.
            params.screenBrightness = tempAlpha;
            ConnectionChecker.getActivity(getContext()).getWindow().setAttributes(params);
        }
    }

    /**
     * Called at the end of a type 3 gesture.
     */
    public abstract boolean onVolumeGesture();

    /**
     * Called at the end of a type 2 gesture.
     */
    public abstract boolean onBrightnessGesture();

    /**
     * The swipe is scaled by the stream's maximum. For example, a maximum of 15, a start of 5 and
     * a proportion of 0.3 give 5 + 4 = 9, because the cast truncates 4.5.
     */
    public final void adjustVolume(int operationType, float proportion){
        if (3 == operationType && this.audioManager != null) {
            int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = this.startVolume + (int) (maxVolume * proportion);

            if (volume < 0) {
                volume = 0;
            }

            if (volume > maxVolume) {
                volume = maxVolume;
            }
            if (!canSetVolume(volume, maxVolume)) {
                return;
            }
            // Flag 0 changes the music stream volume without showing the system volume panel.
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    public void initViews(Context context) {
        this.eventHandler = new WeakHandler2(this);
        this.gestureHelper = new TouchGestureHandler(this);
        nextVideoView = View.inflate(context, R.layout.layout_media_next_video, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ConnectionChecker.dpToPx(context, 40.0F));
        // Gravity 80 is Gravity.BOTTOM, which pins the 40 dp next-video bar to the bottom with 14
        // dp margins.
        layoutParams.gravity = 80;
        layoutParams.bottomMargin = ConnectionChecker.dpToPx(context, 14.0F);
        layoutParams.leftMargin = ConnectionChecker.dpToPx(context, 14.0F);
        layoutParams.rightMargin = ConnectionChecker.dpToPx(context, 14.0F);
        this.containerLayout.addView(nextVideoView, layoutParams);
        nextVideoView.setVisibility(View.GONE);

        nextTitleText = (TextView) findViewById(R.id.tv_media_next_title);
        countdownText = (TextView) findViewById(R.id.tv_media_next_countdown);
        hideTipIcon = (ImageView) findViewById(R.id.iv_media_next_hide);

        countdownText.setText(String.format(getResources().getString(R.string.play_auto_next_countdown_time), countdownSeconds));
        this.layoutView = View.inflate(context, getLayoutId(), null);
        FrameLayout.LayoutParams layoutPlayer = new FrameLayout.LayoutParams(-1, -1);
        this.containerLayout.addView(this.layoutView, layoutPlayer);
        // Every touch on the container goes to the gesture handler, and its return value decides
        // whether the touch is consumed.
        this.containerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return BaseVideoPlayerViewHelp.this.gestureHelper.onTouch(view, event);
            }
        });
        this.lockView = View.inflate(context, R.layout.layout_media_locked_big, null);
        this.containerLayout.addView(this.lockView, new FrameLayout.LayoutParams(-1, -1));
        this.moreView = View.inflate(context, R.layout.layout_media_more, null);
        this.containerLayout.addView(this.moreView, new FrameLayout.LayoutParams(-1, -1));
        this.moreView.setVisibility(View.GONE);
        this.rightPanelView = View.inflate(context, R.layout.layout_media_right_panel, null);
        this.containerLayout.addView(this.rightPanelView, new FrameLayout.LayoutParams(-1, -1));
        this.captureView = View.inflate(context, R.layout.layout_media_capture, null);
        this.containerLayout.addView(this.captureView, new FrameLayout.LayoutParams(-1, -1));
        this.captureView.setVisibility(View.GONE);
        this.errorView = findViewById(R.id.layout_error);
        this.playButton = (ImageView) findViewById(R.id.iv_control_play_or_pause);
        this.lockIcon = (ImageView) findViewById(R.id.iv_control_lock);
        this.switchIcon = (ImageView) findViewById(R.id.iv_control_switch);
        this.seekBar = (SeekBar) findViewById(R.id.seek_control);
        this.bottomProgressBar = (ProgressBar) findViewById(R.id.progress_seek);
        this.currentTimeText = (TextView) findViewById(R.id.tv_control_time);
        this.durationText = (TextView) findViewById(R.id.tv_control_time_total);
        this.definitionText = (TextView) findViewById(R.id.tv_control_definition);
        this.closeButton = (ImageView) findViewById(R.id.iv_title_close);
        this.bufferText = (TextView) findViewById(R.id.tv_buffer);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.errorText = (TextView) findViewById(R.id.error_msg);
        this.rightPanelLayout = (RelativeLayout) findViewById(R.id.layout_right_items);
        this.nextTitleButtonText = (TextView) findViewById(R.id.tv_next);
        this.retryText = (TextView) findViewById(R.id.tv_retry);
        this.lockButton = (ImageView) findViewById(R.id.iv_lock);
        this.captureIcon = (ImageView) findViewById(R.id.iv_capture);
        this.controlLayout = (LinearLayout) findViewById(R.id.layout_control);
        this.backButton = findViewById(R.id.iv_back);
        this.tipText = (TextView) findViewById(R.id.tv_retry_tips);
        this.nextButton = findViewById(R.id.iv_control_next);
        this.speedText = (TextView) findViewById(R.id.tv_net_speed);
        this.netSpeedText = (TextView) findViewById(R.id.tv_net_speed_new);
        this.shareIcon = (ImageView) findViewById(R.id.iv_share);
        // The null checks let the layout from getLayoutId lack these views.
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(this);
            this.seekBar.setMax(maxProgress);
        }
        if (this.bottomProgressBar != null) {
            this.bottomProgressBar.setMax(maxProgress);
        }
        this.definitionPop = new VideoDefinitionPop(getContext());
        this.definitionPop.setListener(this);
        this.definitionPop.setDefinitionText(this.definitionText);
        // setClick skips null views, so views missing from the layout are simply not wired.
        setClick(
                this.containerLayout,
                this.closeButton,
                this.playButton,
                this.lockIcon,
                this.lockButton,
                this.switchIcon,
                this.nextButton,
                this.backButton,
                this.tipText,
                this.errorText,
                this.captureIcon,
                this.shareIcon,
                this.nextTitleButtonText,
                this.retryText,
                this.hideTipIcon,
                this.controlLayout,
                this.rightPanelLayout,
                this.definitionText
        );
        tempPosition = 0;
    }

    /**
     * Inflated from the super constructor chain, so subclass fields set in the subclass
     * constructor are not yet initialized when this runs.
     */
    public abstract int getLayoutId();

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.tv_retry_tips) {
            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick();
            }
            this.lockView.setVisibility(View.GONE);
        } else if ((viewId == R.id.iv_control_play_or_pause) || (viewId == R.id.iv_title_close)) {
            // The play/pause and title-close views take the same path.
            setShowLastRecord(false);
            clickPlay();
            this.lockView.setVisibility(View.GONE);
        } else if (viewId == R.id.iv_control_lock) {
            // While hasNext is true, a toast is shown and playNextMediaFile is not called.
            if (hasNext) {
                ToastUtils.show(getContext(), R.string.wait_next_loading);
                return;
            }
            playNextMediaFile();
        } else if (viewId == R.id.iv_lock) {
            toggleLock();
        } else if (viewId == R.id.iv_control_switch) {
            switchWindowMode(0, true);
        } else if (viewId == R.id.tv_next) {
            preparedMedia();
            this.moreView.setVisibility(View.GONE);
        } else if (viewId == R.id.tv_retry) {
            // Stores permission for non-Wi-Fi playback before preparing again.
            PlayerSettings.getInstance().setAllowNotWifi(true);
            this.moreView.setVisibility(View.GONE);
            preparedMedia();
        } else if (viewId == R.id.iv_media_next_hide) {
            // Stops the countdown message, and the flag keeps updateNextHint from showing the bar
            // again.
            removeDelayedMessage(2002);
            isNextCancelled = true;
        } else if (viewId == R.id.layout_control) {
            this.captureView.setVisibility(View.GONE);
            // Turning the guide setting off stops showControls from showing the capture overlay
            // again.
            PlayerSettings.getInstance().setVideoShowGuideEnabled(false);
        } else if (viewId == R.id.layout_right_items) {
            this.rightPanelView.setVisibility(View.GONE);
        } else if (viewId == R.id.tv_control_definition) {
            if (definitionPop != null) {
                definitionPop.show(definitionText);
                // Cancels the hide timer so the controls stay up while a definition is chosen.
                removeDelayedMessage(2001);
            }
        } else if (viewId == R.id.iv_control_next) {
            onBackPressed();
        } else if (viewId == R.id.iv_back) {
            // statusExtra is set to 10 before onBackPressed sees it.
            statusExtra = 10;
            onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only the time label follows the drag. The player seeks once, in onStopTrackingTouch.
        int duration = getDuration();
        if (duration > 1) {
            // The seek bar runs from 0 to maxProgress, so each step is worth duration /
            // maxProgress milliseconds, multiplied as long before dividing. For example, a
            // 120,000 ms duration gives 120 ms per step, and progress 500 maps to 60,000 ms.
            int position = (int) ((long) bar.getProgress() * duration / maxProgress);
            if (currentTimeText != null) {
                currentTimeText.setText(ConnectionChecker.formatTime(position));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Pauses the progress ticks so they do not move the thumb under the finger, and pauses the
        // hide timer.
        removeDelayedMessage(2000);
        removeDelayedMessage(2001);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        int duration = getDuration();
        if (duration > 1) {
            // Uses the same step mapping as onProgressChanged, so the seek lands on the time the
            // label showed.
            seekTo((int) ((long) bar.getProgress() * duration / maxProgress));
        }
        sendDelayedMessage(2000, 0L);
        // The progress loop restarts at once, but the 3,000 ms hide timer restarts only in status
        // 2.
        if (this.playStatus == 2) {
            sendDelayedMessage(2001, 3000L);
        }
    }

    private void getSystemPlayerNetSpeed() {
        // The traffic received between two progress updates is shown as the net speed.
        if (this.basePlayer != null && this.basePlayer.getPlayerType() == 3) {
            if (this.lastTrafficBytes > 0) {
                this.bufferedBytes = (ConnectionChecker.getTrafficBytes(getContext()) - this.lastTrafficBytes);
            }
            this.lastTrafficBytes = ConnectionChecker.getTrafficBytes(getContext());
        } else if (this.playStatus != 2) {
            this.bufferedBytes = 0;
        }
    }

    public void updateCountdown() {
        // Handler for message 2002. countdownSeconds is decremented with a floor of 0, while the
        // label shows whole seconds left in the media; for example, 58,400 ms left shows 58.
        countdownSeconds = Math.max(--countdownSeconds, 0);
        countdownText.setText(String.format(getResources().getString(R.string.play_auto_next_countdown_time), (getDuration() - getPosition()) / 1000));
    }

    public final void updateNextHint(int totalTime, int currentPosition) {
        // Integer division of the remaining ms decides the window. For example, 10,999 ms gives 10
        // and shows the hint, 11,000 gives 11 and does not, and 500 gives 0 and does not.
        int timeDiff = (totalTime - currentPosition) / 1000;
        showNextHint = (timeDiff >= 1 &&
                timeDiff <= 10 &&
                statusExtra == 11 &&
                !hasNext && !isNextCancelled);
    }

    /**
     * Null bars are skipped, so a layout without one of the bars still updates the other.
     */
    public final void setProgressBars(int progress, ProgressBar... progressBars) {
        ProgressBar[] bars = progressBars;
        int count = bars.length;
        int index = 0;
        while (index < count) {
            ProgressBar bar = bars[index];
            if (bar != null) {
                bar.setProgress(progress);
            }
            ++index;
        }
    }

    public void updateProgress() {
        // Handler for message 2000. It re-sends itself every 1,000 ms, so it runs until a status
        // change or a seek-bar touch cancels it.
        if (this.basePlayer == null) {
            DLPlayerLog.warn("BaseVideoPlayerViewHelp", "updateProgressAndText mBasePlayer is null !");
            return;
        }
        int duration = getPosition();
        int totalTime = getDuration();
        int currentDuration = (duration >= 0 ? duration : 0);
        // A duration of 0 or less becomes 1 to avoid dividing by zero. A negative position becomes
        // 0.
        int currentTotalTime = (totalTime > 0 ? totalTime : 1);
        // Scales the position to the 0..1000 bars. For example, 30,000 of 120,000 ms gives 250. A
        // value above 1000, which occurs when the position passes the duration, is clamped to
        // 1000.
        long progress = (1000L * (long) currentDuration) / currentTotalTime;
        progress = progress >= 0L && progress <= 1000L ? progress : 1000L;
        setProgressBars((int) progress, this.seekBar, this.bottomProgressBar);
        if (this.currentTimeText != null) {
            // Min keeps the current time label from exceeding the total.
            this.currentTimeText.setText(ConnectionChecker.formatTime(Math.min(currentDuration, currentTotalTime)));
        }
        if (this.durationText != null) {
            this.durationText.setText(ConnectionChecker.formatTime(currentTotalTime));
        }
        // Net speed is measured only for non-live items. speedText is filled but kept hidden,
        // while netSpeedText shows the value.
        if (!isPlayerItemLive()) {
            this.getSystemPlayerNetSpeed();
            if (this.speedText != null) {
                this.speedText.setText(ConnectionChecker.formatSpeed(bufferedBytes));
                this.speedText.setVisibility(View.GONE);
            }
            if (this.netSpeedText != null) {
                this.netSpeedText.setText(ConnectionChecker.formatSpeed(bufferedBytes));
            }
        }
        this.sendDelayedMessage(2000, 1000);
        this.updateNextHint(currentTotalTime, currentDuration);
        if (showNextHint) {
            if (playStatus == 2) {
                // While the hint shows in status 2, the countdown refreshes on every tick.
                this.sendDelayedMessage(2002, 0);
            }
            this.nextVideoView.setVisibility(View.VISIBLE);
            if (getNextMediaFile() != null) {
                this.nextTitleText.setText(getNextMediaFile().getPlayTitle());
            }
        } else {
            this.nextVideoView.setVisibility(View.GONE);
        }
        if (playStatus == 2) {
            // The flag is true when the position has not moved since the previous tick.
            isBrightnessFlag = (currentDuration == tempPosition);
            onSeekUpdate(isBrightnessFlag);
            if (tempPosition != 0) {
                int timeDiff = currentDuration - tempPosition;
                // Ticks are about 1,000 ms apart, so a jump of more than 6,000 ms calls
                // setCompleteStatus(false). A tempPosition of 0 means there is no baseline yet,
                // and seekTo moves the baseline so a seek is not counted as a jump.
                if (timeDiff > 6000) {
                    setCompleteStatus(false);
                }
            }
            tempPosition = currentDuration;
        }
    }

    /**
     * Called from updatePlayStatus for statuses 2, 3 and 4 while not held, and from onHideTimeout.
     */
    public abstract void onStateChanged(int status, int mode);

    @Override
    public void updatePlayStatus(int status, int mode) {
        // The super call runs first. Then all three messages are cancelled and only the ones this
        // status needs are re-armed.
        super.updatePlayStatus(status, mode);
        DLPlayerLog.info("BaseVideoPlayerViewHelp", "setStateAndMode status:" + status);
        removeDelayedMessage(2001);
        removeDelayedMessage(2000);
        removeDelayedMessage(2002);
        switch (status) {
            case -1:
                onSeekUpdate(false);
                isHeld = false;
                break;
            case 0:
                isHeld = false;
                break;
            case 1:
                onSeekUpdate(true);
                isHeld = false;
                break;
            case 2:
                onSeekUpdate(true);
                // Status 2 arms the 3,000 ms hide timer, the countdown if the hint is showing, and
                // an immediate progress tick.
                sendDelayedMessage(2001, 3000);
                if (showNextHint) {
                    sendDelayedMessage(2002, 0);
                }
                sendDelayedMessage(2000, 0);
                break;
            case 3:
                sendDelayedMessage(2000, 0);
                break;
            case 4:
                onSeekUpdate(false);
                break;
            default:
        }

        // Runs for every status. onStateChanged below runs only for statuses 2, 3 and 4 while not
        // held.
        updateModeUi(status, mode);
        boolean isShowUi = (status == 2 || status == 3 || status == 4);
        boolean isShow = !isHeld & isShowUi;
        if (isShow) {
            onStateChanged(status, mode);
        }
    }

    public abstract void updateModeUi(int status, int mode);

    public void setClick(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Hides each view in hideableViews and then shows only the arguments. A call with no arguments
     * passes an empty array and just hides them all.
     */
    public void showOnlyViews(View... views) {
        for (View view : hideableViews) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void release() {
        // The super call runs first. Then the handler queue is emptied and its reference cleared.
        // Nulling definitionPop makes the later null checks in onClick and hideControls skip it.
        super.release();
        DLPlayerLog.info("BaseVideoPlayerViewHelp", "release");
        if (this.eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            WeakHandler2.release(this.eventHandler);
            this.eventHandler = null;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog.release();
        }
        if (this.definitionPop != null) {
            this.definitionPop.dismiss();
            this.definitionPop = null;
        }
    }

    @Override
    public void seekTo(int position) {
        super.seekTo(position);
        // The seek target becomes the baseline for the next tick's jump check in updateProgress.
        tempPosition = position;
        isBrightnessFlag = true;
    }

    public void setErrorMsg(String msg) {
        // An empty message leaves the previous text but still switches to the error view.
        if (!TextUtils.isEmpty(msg)) {
            TextView errorTextView = (TextView) findViewById(R.id.layout_error_tv);
            if (errorTextView != null) {
                errorTextView.setText(msg);
            }
        }
        showOnlyViews(new View[]{this.errorView});
    }

    public void showPlayerDialog() {
        // Reconfigures the shared dialog on each call. The confirm button stores the switch state,
        // calls onFinish and releases the dialog, while cancel only dismisses it.
        this.dialog.setMessage(getResources().getString(R.string.next_audio_play_tip));
        this.dialog.setCancelable(false);
        this.dialog.setPositiveButton(getResources().getString(R.string.pip_permission_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseVideoPlayerViewHelp.this.dialog.dismiss();
                PlayerSettings.getInstance().setSwitchAudioStatus(BaseVideoPlayerViewHelp.this.dialog.build().isSwitchChecked());
                if (BaseVideoPlayerViewHelp.this.videoStateListener != null) {
                    BaseVideoPlayerViewHelp.this.videoStateListener.onFinish();
                }
                BaseVideoPlayerViewHelp.this.dialog.release();
            }
        });
        this.dialog.setNegativeButton(getResources().getString(R.string.pip_permission_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseVideoPlayerViewHelp.this.dialog.dismiss();
            }
        });
        this.dialog.setPositiveColor(getResources().getColor(R.color.ff504b));
        this.dialog.setNegativeColor(getResources().getColor(R.color.ye000000));
        this.dialog.setOutsideCancelable(true);
        this.dialog.build().show();
    }

    public void showControls() {
        // The lock icon always shows. The capture icon shows only when the screen is unlocked and
        // showCaptureIv is set.
        this.lockIcon.setVisibility(View.VISIBLE);

        if (!this.lockScreen && this.showCaptureIv) {
            this.captureIcon.setVisibility(View.VISIBLE);
        } else {
            this.captureIcon.setVisibility(View.GONE);
        }

        // Without a display config, the definition and guide steps are skipped.
        if (this.playerViewShow == null) {
            return;
        }
        if (this.playerViewShow.getShowDefinition()) {
            this.definitionText.setVisibility(View.VISIBLE);
        }
        if (PlayerSettings.getInstance().isVideoShowGuide()) {
            this.captureView.setVisibility(View.VISIBLE);
            // Shows the capture guide and hides every view in hideableViews.
            showOnlyViews();
        }
    }

    public void hideControls() {
        // Also dismisses the dialog and the definition popup if they are open.
        this.lockIcon.setVisibility(View.GONE);
        this.captureIcon.setVisibility(View.GONE);
        this.captureView.setVisibility(View.GONE);
        this.definitionText.setVisibility(View.GONE);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.definitionPop != null && this.definitionPop.isShowing()) {
            this.definitionPop.dismiss();
        }
    }

    public void setErrorMsg(int resId) {
        // Unlike the String overload, this always sets the text before showing the error view.
        TextView errorTextView = (TextView) findViewById(R.id.layout_error_tv);
        if (errorTextView != null) {
            errorTextView.setText(resId);
        }
        showOnlyViews(new View[]{this.errorView});
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setPlayerViewShow(PlayerDisplayConfig playerViewShow) {
        this.playerViewShow = playerViewShow;
    }

    public void setShowCaptureIv(boolean showCaptureIv) {
        this.showCaptureIv = showCaptureIv;
    }

    public void setTinyGesture(boolean tinyGesture) {
        this.tinyGesture = tinyGesture;
    }

    @Override
    public void onBufferingUpdate(Player2 player, float bufferProgress) {
        super.onBufferingUpdate(player, bufferProgress);
        if (this.seekBar != null) {
            this.seekBar.setSecondaryProgress((int) (1000.0F * bufferProgress));
        }
        if (this.bottomProgressBar != null) {
            this.bottomProgressBar.setSecondaryProgress((int) (1000.0F * bufferProgress));
        }
    }
}

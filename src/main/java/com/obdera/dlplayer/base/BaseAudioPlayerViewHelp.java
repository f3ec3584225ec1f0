/*
 * Provides the audio player's control screen on top of BaseAudioPlayerViewController. It inflates
 * the subclass layouts, wires the buttons, seek bar and touch layout, and turns clicks and
 * gestures into calls on the AudioManager2 singleton. A PlayerHandler runs a one-second progress
 * loop, because updateProgress re-posts ACTION_SHOW_PROGRESS, and it also delivers a delayed hide
 * of the controls; updatePlayStatus stops and restarts that loop. A single DialogHelper dialog is
 * reconfigured by each dialog method, so the last configuration wins. Gestures record a start
 * value in onGestureStart, preview it in onGestureProgress and commit it in onGestureEnd.
 */
package com.obdera.dlplayer.base;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdera.dlplayer.base.audio.dialog.AudioPop;
import com.obdera.dlplayer.domain.PlayerItem;

import app.player2.ColorRes;
import app.player2.DrawableRes;
import app.player2.IdRes;
import app.player2.PlayerErrorCodes;
import app.player2.PlayerSettings;
import app.player.audio.AudioManager2;
import app.player.gesture.ConnectionChecker;
import app.player.gesture.TouchGestureHandler;
import app.player.audio.widget.dialog.DialogHelper;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.framework.utils.ToastUtils;
import app.player.base.Player2;
import player.log.DLPlayerLog;

import java.lang.ref.WeakReference;

/**
 * Subclasses supply the layouts, the validity checks and the display hooks. getLayoutId and
 * getChildrenLayoutId are called from initViews while the super constructor is still running, so
 * they must not depend on the subclass's own field initializers, which have not run yet.
 */
public abstract class BaseAudioPlayerViewHelp extends BaseAudioPlayerViewController implements TouchGestureHandler.GestureCallback,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Message code for one progress tick. It is protected so subclasses can post it through
     * sendDelayedMessage.
     */
    protected static final int ACTION_SHOW_PROGRESS = 2000;
    /**
     * Message code that makes PlayerHandler call onHideControls.
     */
    private static final int ACTION_HIDE_CONTROLS = 2001;
    /**
     * Delay in milliseconds between progress ticks; updateProgress schedules the next tick with
     * it.
     */
    private static final long PROGRESS_UPDATE_INTERVAL = 1000L;
    /**
     * Milliseconds before the controls hide after onWindowFocusChanged shows them for the guide.
     */
    private static final long CONTROLS_HIDE_DELAY = 3000L;
    /**
     * Inflated from getLayoutId() and added to containerLayout so it fills it; every findViewById
     * in initViews depends on this view already being attached.
     */
    public View rootView;

    public View bufferView;

    public LinearLayout touchLayout;

    /**
     * Speed popup. Its two icons get this class as click listener, and its messageText shows the
     * current speed with one decimal.
     */
    public AudioPop audioPop;


    public ImageView playButton;
    public ImageView stopButton;
    public ImageView restartButton;
    public SeekBar seekBar;
    public TextView titleView;
    public TextView currentTimeView;
    public TextView durationView;
    public View backButton;
    public ImageView rewindButton;
    public ImageView forwardButton;
    public ImageView coverImage;


    public TextView infoView;
    public Button speedButton;
    public ViewGroup childContainer;
    public ImageView cacheButton;


    /**
     * Receives every touch event on touchLayout and reports gestures back through onGestureStart,
     * onGestureProgress and onGestureEnd.
     */
    public TouchGestureHandler gestureHelper;
    /**
     * In this file the window is only cleared, during release.
     */
    public Window activityWindow;


    /**
     * Set to null by release; sendDelayedMessage and removeDelayedMessage check for null, so calls
     * made after release do nothing.
     */
    public PlayerHandler handler;
    /**
     * One dialog shared by the tip, cellular, error, cache and Wi-Fi prompts; each prompt
     * overwrites the title, buttons and colours set by the one before.
     */
    public DialogHelper.AlertDialog2 dialog;
    /**
     * Seek bar maximum. Bar progress is position * 1000 / duration, so 500 means half of the
     * track.
     */
    public final int maxProgress = 1000;
    /**
     * Despite its name, holds a playback position in milliseconds: it is captured at the start of
     * a flag-1 gesture, moved and clamped in onGestureEnd, then reset to 0 after the seek.
     */
    public int startVolume;
    /**
     * Brightness at the start of a flag-2 gesture on a 0 to 255 scale, either from the window or
     * from the system setting.
     */
    public int startBrightness;
    /**
     * Value returned by getItemIndex(STREAM_MUSIC) at the start of a flag-3 gesture;
     * adjustProgress offsets it.
     */
    public int startStreamVolume;
    /**
     * seek临时进度
     */
    public boolean tempPositionReached;

    /**
     * Static nested class, so it holds no hidden reference to the view. The weak reference lets
     * the view be collected while messages are still queued. The no-argument Handler constructor
     * binds it to the looper of the thread that builds the view.
     */
    public static class PlayerHandler extends Handler {
        public WeakReference<BaseAudioPlayerViewHelp> helpRef;

        public PlayerHandler(BaseAudioPlayerViewHelp help) {
            helpRef = new WeakReference<>(help);
        }

        /**
         * The handler passed in must not be null; only the weak reference is cleared, and pending
         * messages stay queued.
         */
        public static void release(PlayerHandler handler) {
            handler.clearHelp();
        }

        /**
         * Can be called more than once: after the first call helpRef is null and later calls do
         * nothing.
         */
        public final void clearHelp() {
            if (helpRef != null) {
                helpRef.clear();
                helpRef = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after clearHelp, or after the view was collected, are dropped.
            if (helpRef != null && helpRef.get() != null) {
                BaseAudioPlayerViewHelp help = helpRef.get();
                switch (msg.what) {
                    case ACTION_SHOW_PROGRESS:
                        help.updateProgress();
                        break;
                    case ACTION_HIDE_CONTROLS:
                        help.onHideControls();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public BaseAudioPlayerViewHelp(Context context) {
        this(context, null);
    }

    public BaseAudioPlayerViewHelp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so every instance runs initViews right after the parent
     * constructor.
     */
    public BaseAudioPlayerViewHelp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Order matters: handler and gestureHelper are created before the touch listener can fire,
     * rootView is attached before the lookups, and speedButton is looked up inside the inflated
     * child layout rather than through this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initViews(Context context) {
        handler = new PlayerHandler(this);
        gestureHelper = new TouchGestureHandler(this);
        rootView = inflate(context, getLayoutId(), null);
        // -1 is MATCH_PARENT for both width and height.
        containerLayout.addView(rootView, new FrameLayout.LayoutParams(-1, -1));
        bufferView = findViewById(IdRes.BUFFER_VIEW);
        //封面图片
        coverImage = findViewById(IdRes.COVER_IMAGE);
        // 初始化触摸布局
        touchLayout = findViewById(IdRes.TOUCH_LAYOUT);
        touchLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The gesture helper's return value decides whether the touch is consumed, so it
                // also controls whether later events of the same touch reach this listener.
                return gestureHelper.onTouch(v, event);
            }
        });
        audioPop = new AudioPop(context);
        // 初始化控件
        playButton = findViewById(IdRes.PLAY_BUTTON);
        stopButton = (ImageView) findViewById(IdRes.STOP_BUTTON);
        restartButton = (ImageView) findViewById(IdRes.RESTART_BUTTON);
        seekBar = (SeekBar) findViewById(IdRes.SEEK_BAR);
        titleView = (TextView) findViewById(IdRes.TITLE_VIEW);
        currentTimeView = (TextView) findViewById(IdRes.CURRENT_TIME);
        durationView = (TextView) findViewById(IdRes.DURATION_VIEW);
        backButton = findViewById(IdRes.BACK_BUTTON);
        rewindButton = findViewById(IdRes.REWIND_BUTTON);
        forwardButton = findViewById(IdRes.FORWARD_BUTTON);
        cacheButton = (ImageView) findViewById(IdRes.CACHE_BUTTON);
        infoView = findViewById(IdRes.INFO_VIEW);
        childContainer = findViewById(IdRes.CHILD_CONTAINER);
        View childView = inflate(context, getChildrenLayoutId(), null);
        // Child layout is full width (-1) and wraps its content in height (-2).
        childContainer.addView(childView, new ViewGroup.LayoutParams(-1, -2));
        speedButton = childView.findViewById(IdRes.SPEED_BUTTON);
        // The seek bar is optional; when the layout has none, no progress listener is set and
        // setProgressBars skips it.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setMax(maxProgress);
        }
        // A TextView only scrolls a marquee ellipsize while it is selected, so this keeps a long
        // title moving if the layout uses marquee.
        titleView.setSelected(true);
        // setClick skips nulls, so a layout may leave out any of these views.
        setClick(playButton, stopButton, restartButton, backButton, rewindButton, forwardButton,
                audioPop.primaryIcon, audioPop.secondaryIcon, cacheButton,
                touchLayout, speedButton);

        dialog = DialogHelper.AlertDialog2.create(getContext());

        // Clears the saved temp position so the first status-2 tick in updateProgress compares
        // against 0.
        AudioManager2.getInstance().setTempPosition(0);
    }

    public abstract int getLayoutId();

    public abstract int getChildrenLayoutId();

    /**
     * Removes any pending message with the same code first, so at most one tick or hide is queued.
     * A delay of 0 or less still goes through the queue and does not run right away.
     */
    public final void sendDelayedMessage(int what, long delayMs) {
        if (handler != null) {
            handler.removeMessages(what);
            if (delayMs > 0) {
                handler.sendEmptyMessageDelayed(what, delayMs);
            } else {
                handler.sendEmptyMessage(what);
            }

        }
    }

    public final void removeDelayedMessage(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * 设置 View 的点击监听
     */
    public void setClick(View... views) {
        // Null views are skipped, so optional views need no check at the call site.
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * 显示提示对话框
     */
    public void showTipDialog() {
        // Only an OK button that dismisses; the negative button is hidden and back cannot close
        // the dialog.
        if (dialog == null) {
            return;
        }
        dialog.setTitle(getResources().getString(PlayerErrorCodes.TIP_MESSAGE));
        dialog.setTitleVisible(false);
        dialog.setPositiveButton(getResources().getString(PlayerErrorCodes.OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeVisible(false);
        dialog.setCancelable(false);
        dialog.setTextColor(getResources().getColor(ColorRes.TEXT_HIGHLIGHT));
        // The dialog is shown only while the host activity is not finishing.
        if (!ConnectionChecker.getActivity(getContext()).isFinishing()) {
            dialog.getAlertDialog().show();
        }
    }

    /**
     * Only configures the dialog; onSpeedClick shows it. OK restarts the player and opens the
     * speed popup; Cancel closes it and reverses the panel toggle.
     */
    public void showCellularDialog() {
        if (dialog == null) {
            return;
        }
        dialog.setTitle(getResources().getString(PlayerErrorCodes.LOCK_PROMPT));
        dialog.setTitleVisible(false);
        dialog.setPositiveButton(getResources().getString(PlayerErrorCodes.OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AudioManager2.getInstance().restartPlayer();
                showSpeedPopup();
            }
        });
        dialog.setNegativeButton(getResources().getString(PlayerErrorCodes.CANCEL), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (audioPop != null && audioPop.isShowing()) {
                    audioPop.dismiss();
                }
                // onSpeedClick shows this dialog and then calls toggleSpeedPanel, which flips
                // isLocked to true; flipping it back here keeps isLocked in step with the hidden
                // popup.
                isLocked = !isLocked;
                hideSpeedPopup();
            }
        });
        dialog.setPositiveTextColor(getResources().getColor(ColorRes.POSITIVE_COLOR));
        dialog.setTextColor(getResources().getColor(ColorRes.TEXT_HIGHLIGHT));
        dialog.setNegativeVisible(true);
        dialog.setCancelable(false);
    }

    /**
     * 关闭正在显示的对话框
     */
    public void dismissDialog() {
        // Dismisses only when the alert is showing, so calling it with nothing open does nothing.
        if (dialog != null && dialog.getAlertDialog().isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示播放错误对话框
     */
    public final void showErrorDialogText(String message) {
        // The title is set first and then replaced with the fallback text when the message is null
        // or empty. Retry restarts the audio; Cancel only dismisses.
        if (dialog == null) {
            return;
        }
        dialog.setTitle(message);
        if (TextUtils.isEmpty(message)) {
            dialog.setTitle(getResources().getString(PlayerErrorCodes.EMPTY_ERROR));
        }
        dialog.setTitleVisible(false);
        dialog.setPositiveButton(getResources().getString(PlayerErrorCodes.RETRY), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AudioManager2.getInstance().restartAudio();
            }
        });
        dialog.setNegativeButton(getResources().getString(PlayerErrorCodes.CANCEL), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveTextColor(getResources().getColor(ColorRes.POSITIVE_COLOR));
        dialog.setTextColor(getResources().getColor(ColorRes.TEXT_HIGHLIGHT));
        dialog.setNegativeVisible(true);
        dialog.setCancelable(false);
        if (!ConnectionChecker.getActivity(getContext()).isFinishing()) {
            dialog.getAlertDialog().show();
        }
    }

    /**
     * 切换进度条拖动块样式
     *
     * @param loading 是否显示加载动画
     */
    public void setThumbLoading(boolean loading) {
        // Swaps the seek bar thumb between the loading and normal drawables, copying the current
        // thumb bounds so the new thumb sits where the old one was. The swap runs later through
        // post on the seek bar's UI queue, so it happens after the current pass. On API levels
        // below 16 nothing changes.
        if (seekBar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            Rect bounds = seekBar.getThumb().getBounds();
            if (loading) {
                final Drawable loadingThumb = ContextCompat.getDrawable(getContext(), DrawableRes.THUMB_LOADING);
                if (loadingThumb != null) {
                    loadingThumb.setBounds(bounds);
                }
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setThumb(loadingThumb);
                        // The loading thumb is tinted with SRC_ATOP, and its animation is started
                        // only when it is not already running.
                        seekBar.getThumb().setColorFilter(ContextCompat.getColor(getContext(), ColorRes.THUMB_COLOR),
                                PorterDuff.Mode.SRC_ATOP);
                        Animatable animatable = (Animatable) loadingThumb;
                        if (animatable != null && !animatable.isRunning()) {
                            animatable.start();
                        }
                    }
                });
            } else {
                final Drawable normalThumb = ContextCompat.getDrawable(getContext(), DrawableRes.THUMB_NORMAL);
                if (normalThumb != null) {
                    normalThumb.setBounds(bounds);
                }
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setThumb(normalThumb);
                    }
                });
            }
        }
    }


    /**
     * True while toggleSpeedPanel has the speed popup open; the cellular dialog's Cancel button
     * flips it back.
     */
    public boolean isLocked = false;

    /**
     * For the special player type on API levels below 23, the cellular dialog is shown first. In
     * every case the panel is toggled afterwards, so the popup opens behind the dialog.
     */
    public final void onSpeedClick() {
        if (ConnectionChecker.isSpecialPlayerType(AudioManager2.getInstance().getPlayerType())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showCellularDialog();
                if (!ConnectionChecker.getActivity(getContext()).isFinishing()) {
                    dialog.getAlertDialog().show();
                }
            }
        }
        toggleSpeedPanel();
    }

    /**
     * 切换速度面板
     */
    public void toggleSpeedPanel() {
        // Each call flips isLocked and then shows or hides the popup to match, so two calls in a
        // row return to the starting state.
        if (audioPop == null) {
            return;
        }
        isLocked = !isLocked;
        if (isLocked) {
            showSpeedPopup();
        } else {
            hideSpeedPopup();
        }
    }

    /**
     * 显示速度面板
     */
    public final void showSpeedPopup() {
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to the
        // minimum size first; otherwise the icon has empty bounds. The popup text shows the speed
        // with one decimal, for example 1.2.
        audioPop.showAbove(speedButton);
        Drawable iconActive = ContextCompat.getDrawable(getContext(),
                DrawableRes.SPEED_ACTIVE_ICON);
        if (iconActive != null) {
            iconActive.setBounds(0, 0, iconActive.getMinimumWidth(), iconActive.getMinimumHeight());
        }
        speedButton.setTextColor(ContextCompat.getColor(getContext(),
                ColorRes.TEXT_HIGHLIGHT));
        speedButton.setCompoundDrawables(null, iconActive, null, null);
        audioPop.messageText.setText(String.format("%.1f", AudioManager2.getInstance().getSpeed()));
    }

    /**
     * 隐藏速度面板
     */
    public final void hideSpeedPopup() {
        // Reverses showSpeedPopup: closes the popup and restores the normal icon and text colour,
        // setting bounds for the same reason.
        audioPop.dismiss();
        Drawable iconNormal = ContextCompat.getDrawable(getContext(),
                DrawableRes.SPEED_NORMAL_ICON);
        if (iconNormal != null) {
            iconNormal.setBounds(0, 0, iconNormal.getMinimumWidth(), iconNormal.getMinimumHeight());
        }
        speedButton.setTextColor(ContextCompat.getColor(getContext(),
                ColorRes.TEXT_NORMAL));
        speedButton.setCompoundDrawables(null, iconNormal, null, null);
    }

    /**
     * 显示缓存对话框
     */
    public void showCacheDialog() {
        // Only configures the dialog; the CACHE_BUTTON branch of onClick shows it. OK stores the
        // checkbox state as the switch-video status, so when it was checked later cache clicks
        // skip this dialog. When a listener is set, it then requests caching of the current item
        // and releases the dialog. This dialog can be cancelled with back.
        if (dialog == null) {
            return;
        }
        dialog.setTitle(getResources().getString(PlayerErrorCodes.CACHE_TITLE));
        dialog.setTitleVisible(false);
        dialog.setPositiveButton(getResources().getString(PlayerErrorCodes.OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialog.getAlertDialog().isChecked()) {
                    PlayerSettings.getInstance().setSwitchVideoStatus(true);
                } else {
                    PlayerSettings.getInstance().setSwitchVideoStatus(false);
                }
                if (AudioManager2.getInstance().listener != null) {
                    PlayerSettings.getInstance().setSwitchToVideo(true);

                    AudioManager2.getInstance().listener.onCacheRequested(AudioManager2.getInstance().getPlayerItem());
                    dialog.release();
                }
            }
        });
        dialog.setNegativeButton(getResources().getString(PlayerErrorCodes.CANCEL), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveTextColor(getResources().getColor(ColorRes.POSITIVE_COLOR));
        dialog.setTextColor(getResources().getColor(ColorRes.TEXT_HIGHLIGHT));
        dialog.setCancelable(true);
        dialog.setNegativeVisible(true);
    }


    /**
     * 开始手势操作处理
     *
     * @param flag 手势类型
     */
    @Override
    public void onGestureStart(int flag) {
        DLPlayerLog.info("BaseAudioPlayerViewHelp", "onGestureBegin type: " + flag);

        // A flag-1 gesture that starts during active playback captures the current position as the
        // base for seeking.
        if (flag == 1 & isPlaybackActive()) {
            startVolume = AudioManager2.getInstance().getPosition();
        }
        if (flag == 2) {
            Window window = ConnectionChecker.getActivity(getContext()).getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Window brightness is -1 when the window follows the system setting, which gives a
            // negative value here; the system value, 0 to 255, is read instead. For example, a
            // window value of 0.5 gives 127.
            startBrightness = (int) (layoutParams.screenBrightness * 255);
            if (startBrightness < 0) {
                try {
                    startBrightness = Settings.System.getInt(getContext().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    startBrightness = 0;
                }
            }
        }
        if (flag == 3) {
            // A flag-3 gesture captures the stream value that adjustProgress offsets.
            startStreamVolume = AudioManager2.getInstance().getItemIndex(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 手势操作结束处理
     *
     * @param flag     手势类型
     * @param distance 手势滑动总距离
     */
    @Override
    public void onGestureEnd(int flag, float distance) {
        // Flags 5 and 4 handle taps; flag 1 commits a seek, and flags 2 and 3 only call the
        // subclass end callbacks, whose results are not used.
        if (flag == 5) {
            handleStateChange();
        }
        if (flag == 4) {
            onPlayFinished();
        }
        if (flag == 1 & isPlaybackActive()) {
            int duration = AudioManager2.getInstance().getDuration();
            if (duration <= 0) {
                return;
            }
            if (!canSeek()) {
                return;
            }
            // distance is treated as a fraction of the track. For example, with a duration of
            // 200000 ms, a start of 50000 and a distance of 0.1, the seek goes to 70000; a result
            // outside 0 to duration is clamped to it.
            startVolume += (int) (duration * distance);
            if (startVolume > duration) {
                startVolume = duration;
            }
            if (startVolume < 0) {
                startVolume = 0;
            }
            AudioManager2.getInstance().seekTo(startVolume);
            // Reset so the next flag-1 gesture starts from a fresh position captured in
            // onGestureStart.
            startVolume = 0;
        }
        if (flag == 2) {
            onSeekForward();
        }
        if (flag == 3) {
            onSeekBackward();
        }
    }

    /**
     * 手势操作进度更新处理
     *
     * @param flag     手势类型
     * @param distance 手势滑动总距离
     */
    @Override
    public void onGestureProgress(int flag, float distance) {
        // All three adjusters get every update, but each returns unless the flag is its own, so
        // only one acts.
        adjustVolume(flag, distance);
        adjustBrightness(flag, distance);
        adjustProgress(flag, distance);
    }

    /**
     * 处理状态切换
     */
    public final void handleStateChange() {
        // Statuses 0 and -1 start playback through clickPlay. Statuses 2, 3 and 4 reapply
        // updatePlayStatus with the current extra, which restarts or stops the progress loop and
        // calls onModeChanged again. Any other status does nothing.
        int status = playStatus;
        if (status != 0 && status != -1) {
            if (status == 2 || status == 3 || status == 4) {
                updatePlayStatus(status, statusExtra);
            }
        } else {
            clickPlay();
        }
    }

    /**
     * 手势触发点击播放
     */
    public final void onPlayFinished() {
        clickPlay();
    }

    /**
     * 调整亮度
     *
     * @param flag     手势类型
     * @param distance 手势滑动距离
     */
    public final void adjustBrightness(int flag, float distance) {
        // Adds the drag to the start brightness and clamps it to 0 to 255. For example, a start of
        // 100 and a distance of 0.2 give 100 + 51 = 151, then 0.592 and a percentage of 59. The
        // subclass can refuse it in isBrightnessValid. The attributes are written back with
        // setAttributes because changing the copy alone has no effect.
        if (flag != 2) {
            return;
        }
        Window window = ConnectionChecker.getActivity(getContext()).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int percent = startBrightness + (int) (distance * 255);
        if (percent < 0) {
            percent = 0;
        } else if (percent > 255) {
            percent = 255;
        }
        float value = percent / 255f;
        int progress = (int) (value * 100);
        if (!isBrightnessValid(progress, 100)) {
            return;
        }
        layoutParams.screenBrightness = value;
        ConnectionChecker.getActivity(getContext()).getWindow().setAttributes(layoutParams);
    }

    /**
     * 亮度是否可用
     *
     * @param progress    亮度百分比
     * @param maxProgress 最大值
     * @return 是否应用该亮度
     */
    public abstract boolean isBrightnessValid(int progress, int maxProgress);

    /**
     * 调整进度（拖动中）
     *
     * @param flag     手势类型
     * @param distance 手势滑动距离
     */
    public final void adjustVolume(int flag, float distance) {
        // Despite its name, previews seeking and does not touch the volume. The offset is clamped
        // so startVolume + offset stays within 0 to duration. For example, with a duration of
        // 100000, a start of 90000 and a distance of 0.3, the 30000 offset is cut to 10000. The
        // offset, not the absolute position, goes to setVolumeValue. Durations of 1 or less are
        // ignored.
        if (flag == 1 & isPlaybackActive()) {
            int duration = AudioManager2.getInstance().getDuration();
            if (duration <= 1) {
                return;
            }
            int position = (int) (duration * distance);
            if (position < -startVolume) {
                position = -startVolume;
            }
            if (position > duration - startVolume) {
                position = duration - startVolume;
            }
            setVolumeValue(position, startVolume, duration);
        }
    }

    /**
     * 拖动进度回调
     *
     * @param position    偏移量
     * @param startVolume 起始位置
     * @param duration    总时长
     * @return 是否已处理
     */
    public abstract boolean setVolumeValue(int position, int startVolume, int duration);

    /**
     * 调整音量
     *
     * @param flag     手势类型
     * @param distance 手势滑动距离
     */
    public final void adjustProgress(int flag, float distance) {
        // Despite its name, changes the STREAM_MUSIC value. getPlaylistIndex is used as the upper
        // limit. For example, with a limit of 15, a start of 5 and a distance of 0.5, the offset
        // is 7 and the new value is 12. A distance of -0.5 gives (int)(-7.5) = -7, so -2, which is
        // clamped to 0. The subclass can refuse the value in isProgressValid.
        if (flag == 3) {
            int count = AudioManager2.getInstance().getPlaylistIndex(AudioManager.STREAM_MUSIC);
            int indexOffset = (int) (count * distance);
            int currentIndex = startStreamVolume + indexOffset;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (currentIndex > count) {
                currentIndex = count;
            }
            if (!isProgressValid(currentIndex, count)) {
                return;
            }
            AudioManager2.getInstance().setProgressRange(AudioManager.STREAM_MUSIC, currentIndex, 0);
        }
    }

    /**
     * 音量是否可用
     *
     * @param progress    当前值
     * @param maxProgress 最大值
     * @return 是否应用该值
     */
    public abstract boolean isProgressValid(int progress, int maxProgress);

    /**
     * 设置进度条进度
     *
     * @param progress     进度值
     * @param progressBars 进度条
     */
    public final void setProgressBars(int progress, ProgressBar... progressBars) {
        // Null bars are skipped, so a missing seek bar is harmless.
        for (ProgressBar progressBar : progressBars) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * 是否允许手势拖动进度
     */
    public abstract boolean canSeek();

    /**
     * 亮度手势结束回调
     */
    public abstract boolean onSeekForward();


    /**
     * 音量手势结束回调
     */
    public abstract boolean onSeekBackward();

    /**
     * 播放状态变化后回调
     *
     * @param mode    播放状态
     * @param oldMode 附加状态
     */
    public abstract void onModeChanged(int mode, int oldMode);

    /**
     * 隐藏控制栏
     */
    public abstract void onHideControls();

    /**
     * 显示控制栏
     */
    public abstract void showControls();

    /**
     * 更新播放进度
     */
    public void updateProgress() {
        // Scales the position to 0 to 1000 in long arithmetic, so 1000 * position cannot overflow
        // an int. For example, 45000 of 180000 ms gives 250. A duration of 0 or less becomes 1 to
        // avoid dividing by zero, so any positive position then gives a value above 1000, which is
        // clamped to 1000. Negative positions count as 0.
        int currentPosition = AudioManager2.getInstance().getPosition();
        int duration = AudioManager2.getInstance().getDuration();
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        if (duration <= 0) {
            duration = 1;
        }
        long progressValue = 1000L * currentPosition / duration;
        if (progressValue < 0 || progressValue > 1000) {
            progressValue = 1000L;
        }
        setProgressBars((int) progressValue, seekBar);
        if (currentTimeView != null) {
            currentTimeView.setText(ConnectionChecker.formatTime(currentPosition));
        }
        if (durationView != null) {
            durationView.setText(ConnectionChecker.formatTime(duration));
        }
        if (!isPlayerItemLive()) {
            getSystemPlayerNetSpeed();
        }
        // Each tick schedules the next one, so the loop keeps running until onStartTrackingTouch,
        // updatePlayStatus or release removes the message.
        sendDelayedMessage(ACTION_SHOW_PROGRESS, PROGRESS_UPDATE_INTERVAL);

        if (AudioManager2.getInstance().listener != null) {
            AudioManager2.getInstance().listener.onProgressUpdated(currentPosition);
        }
        // In status 2, each tick compares the position with the one saved on the previous tick, or
        // the seekTo target. An unchanged position reports true to onSeekUpdate. A jump of more
        // than 6000 ms since the saved value calls setCompleteStatus(false). The current position
        // is then saved for the next tick.
        if (playStatus == 2) {
            tempPositionReached = currentPosition == AudioManager2.getInstance().getTempPosition();

            if (tempPositionReached) {
                onSeekUpdate(true);
            } else {
                onSeekUpdate(false);
            }
            if (AudioManager2.getInstance().getTempPosition() != 0)
            {
                if(currentPosition-AudioManager2.getInstance().getTempPosition()>6*1000) {
                    AudioManager2.getInstance().setCompleteStatus(false);
                    DLPlayerLog.info("BaseAudioPlayerViewHelp","position1.."+currentPosition+"...oldTempPosition1.."+ AudioManager2.getInstance().getTempPosition());
                }
            }
            AudioManager2.getInstance().setTempPosition(currentPosition);
        }
    }

    /**
     * 根据系统流量统计估算网速
     */
    public int lastTotalRxBytes = 0;

    /**
     * For player type 3, bufferedBytes gets the traffic counter difference between two ticks,
     * about one second apart. The first call only records the baseline, because lastTotalRxBytes
     * starts at 0. For other types, bufferedBytes is reset to 0 unless the status is 2.
     */
    private void getSystemPlayerNetSpeed() {
        if (basePlayer != null && basePlayer.getPlayerType() == 3) {
            if (lastTotalRxBytes > 0) {
                bufferedBytes = ConnectionChecker.getTrafficBytes(getContext()) - lastTotalRxBytes;
            }
            lastTotalRxBytes = ConnectionChecker.getTrafficBytes(getContext());
        } else if (playStatus != 2) {
            bufferedBytes = 0;
        }
    }

    /**
     * 旋转 View
     */
    public void rotateView(View view, float startAngle, float endAngle) {
        // One-second rotation. Rewind spins from 360 to 0 and forward from 0 to 360, so they turn
        // in opposite directions.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                "rotation", startAngle, endAngle);
        animator.setDuration(1000);
        animator.start();
    }


    @Override
    public float getAudioSpeed() {
        return PlayerSettings.getInstance().getAudioSpeed();
    }

    @Override
    public void onPrepared(Player2 player) {
        // The parent handles preparation first; the title then comes from the parent's playerItem
        // when both it and the title view exist.
        super.onPrepared(player);
        PlayerItem item = playerItem;
        if (item != null) {
            if (titleView != null) {
                titleView.setText(item.getPlayTitle());
            }
        }
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // When AudioManager2 reports any status other than 2, the floating player is opened and
        // the service stopped. Every queued message is then removed and the handler detached and
        // nulled, so later ticks and hides neither run nor get scheduled. The dialog is dismissed
        // and released, but the field keeps its reference.
        super.release();
        DLPlayerLog.info("BaseAudioPlayerViewHelp", "release");
        if (AudioManager2.getInstance().getPlayStatus() != 2) {
            openFloat();
            AudioManager2.getInstance().stopService(getContext());
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            PlayerHandler.release(handler);
            handler = null;
        }
        if (activityWindow != null) {
            activityWindow = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
        }


    }

    /**
     * 设置播放器状态
     *
     * @param state 播放状态
     */
    @Override
    public void updatePlayStatus(int state, int extra) {
        // The progress loop is always stopped first. Statuses 2 and 3 restart it with delay 0, so
        // a tick comes on the next pass of the message queue. Each case sets onSeekUpdate as
        // shown, and onModeChanged is always called last with the raw state and extra.
        super.updatePlayStatus(state, extra);
        DLPlayerLog.info("BaseAudioPlayerViewHelp", "setStateAndMode status:" + state);
        removeDelayedMessage(ACTION_SHOW_PROGRESS);
        switch (state) {
            case -1:
                onSeekUpdate(false);
                break;
            case 1:
                onSeekUpdate(true);
                break;
            case 2:
                onSeekUpdate(true);
                sendDelayedMessage(ACTION_SHOW_PROGRESS, 0);
                break;
            case 3:
                sendDelayedMessage(ACTION_SHOW_PROGRESS, 0);
                break;
            case 4:
                onSeekUpdate(false);
                break;
            default:
                break;
        }
        onModeChanged(state, extra);
    }

    /**
     * 是否阻止播放
     *
     * @return 是否阻止播放
     */
    @Override
    public boolean shouldBlockPlay() {
        // Blocks playback when the device is off Wi-Fi and non-Wi-Fi use was not allowed. It
        // returns true at once; the dialog is set up and shown later through post. The
        // CONTINUE_PLAY button also stores the allowance so later checks pass, while PLAY_ONLY
        // just moves to nextTrack this time.
        if (!ConnectionChecker.isWifiConnected(getContext()) &&
                !PlayerSettings.getInstance().isAllowNotWifi()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (dialog == null) {
                        return;
                    }

                    dialog.setTitle(getResources().getString(PlayerErrorCodes.CELLULAR_TITLE));
                    dialog.setNegativeButton(getResources().getString(PlayerErrorCodes.CONTINUE_PLAY), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            PlayerSettings.getInstance().setAllowNotWifi(true);
                            AudioManager2.getInstance().nextTrack();
                        }
                    });
                    dialog.setPositiveButton(getResources().getString(PlayerErrorCodes.PLAY_ONLY), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            AudioManager2.getInstance().nextTrack();
                        }
                    });
                    dialog.setPositiveTextColor(getResources().getColor(ColorRes.POSITIVE_COLOR));
                    dialog.setTextColor(getResources().getColor(ColorRes.TEXT_HIGHLIGHT));
                    dialog.setNegativeVisible(true);
                    dialog.setCancelable(false);
                    if (!ConnectionChecker.getActivity(getContext()).isFinishing()) {
                        dialog.getAlertDialog().show();
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id, so popup icons registered through setClick are handled here
        // too.
        int id = view.getId();
        // 播放控制按钮
        if (id == IdRes.PLAY_BUTTON) {
            // Repeated taps are dropped by ButtonUtil's frequency check.
            if (ButtonUtil.isFrequentClick()) {
                return;
            }
            // Statuses other than 3 and 2 restart the audio; those two call startPlayback.
            if (AudioManager2.getInstance().getPlayStatus() != 3 && AudioManager2.getInstance().getPlayStatus() != 2) {
                AudioManager2.getInstance().restartAudio();
            } else {
                AudioManager2.getInstance().startPlayback();
            }
        } else if (id == IdRes.CACHE_BUTTON) {
            // When the switch-video status was stored, caching is requested directly without the
            // dialog; otherwise the cache dialog is configured and shown.
            if (PlayerSettings.getInstance().isSwitchVideoStatus()) {
                if (AudioManager2.getInstance().listener != null) {
                    PlayerSettings.getInstance().setSwitchToVideo(true);
                    AudioManager2.getInstance().listener.onCacheRequested(AudioManager2.getInstance().getPlayerItem());
                }
            } else {

                showCacheDialog();
                if (!ConnectionChecker.getActivity(getContext()).isFinishing()) {
                    dialog.getAlertDialog().show();
                }
            }
        } else if (id == IdRes.STOP_BUTTON) {
            // Skips ahead, resets the bar and both time labels to zero right away so old values
            // are not shown, and tells the listener.
            AudioManager2.getInstance().skipNext();
            seekBar.setProgress(0);
            currentTimeView.setText(ConnectionChecker.formatTime(0));
            durationView.setText(ConnectionChecker.formatTime(0));
            if (AudioManager2.getInstance().listener != null) {
                AudioManager2.getInstance().listener.onSeekRequested(AudioManager2.getInstance().getPlayerItem());
            }
        } else if (id == IdRes.RESTART_BUTTON) {
            // Same UI reset as the stop button, after seeking to the start.
            AudioManager2.getInstance().seekToStart();
            seekBar.setProgress(0);
            currentTimeView.setText(ConnectionChecker.formatTime(0));
            durationView.setText(ConnectionChecker.formatTime(0));
            if (AudioManager2.getInstance().listener != null) {
                AudioManager2.getInstance().listener.onSeekRequested(AudioManager2.getInstance().getPlayerItem());
            }
        } else if (id == IdRes.REWIND_BUTTON) {
            rotateView(rewindButton, 360, 0);
            int position = AudioManager2.getInstance().getPosition();
            // Jumps back 15 s and stops at 0. For example, 10000 ms goes to 0 and 40000 ms goes to
            // 25000.
            if (position <= 15 * 1000) {
                AudioManager2.getInstance().seekTo(0);
            } else {
                AudioManager2.getInstance().seekTo(position - 15 * 1000);
            }
        } else if (id == IdRes.FORWARD_BUTTON) {

            rotateView(forwardButton, 0, 360);
            int position = AudioManager2.getInstance().getPosition();
            int duration = AudioManager2.getInstance().getDuration();
            // Jumps forward 15 s and stops at the end. For example, with a duration of 180000, a
            // position of 170000 seeks to 180000 and 100000 seeks to 115000.
            if (position >= duration - 15 * 1000) {
                AudioManager2.getInstance().seekTo(duration);
            } else {
                AudioManager2.getInstance().seekTo(position + 15 * 1000);
            }
        } else if (id == IdRes.SPEED_BUTTON) {
            onSpeedClick();
        } else if (id == IdRes.SPEED_DECREASE) {
            decreaseSpeed();
        } else if (id == IdRes.SPEED_INCREASE) {
            increaseSpeed();
        } else if (id == IdRes.BACK_BUTTON) {
            onBackPressed();
        }
    }

    /**
     * Lowers the speed by 0.2 on both the player and the stored setting. At 0.8 or below it only
     * shows a toast. Both labels are redrawn from the speed the player reports after the change.
     */
    public final void decreaseSpeed() {
        float audioSpeed = AudioManager2.getInstance().getSpeed();
        if (audioSpeed <= 0.8f) {
            if (getContext() != null) {
                ToastUtils.show(getContext(), getResources().getString(PlayerErrorCodes.MIN_SPEED_TIP));
            }
            return;
        }
        AudioManager2.getInstance().setPlaybackSpeed(audioSpeed - 0.2f);
        PlayerSettings.getInstance().setAudioSpeed(audioSpeed - 0.2f);
        audioPop.messageText.setText(String.format("%.1f", AudioManager2.getInstance().getSpeed()));
        speedButton.setText(String.format(getResources().getString(PlayerErrorCodes.SPEED_FORMAT),
                AudioManager2.getInstance().getSpeed()));
    }

    /**
     * Raises the speed by 0.2 on the player and the stored setting. At 2.0 or above it only shows
     * a toast and changes nothing.
     */
    public final void increaseSpeed() {
        float audioSpeed = AudioManager2.getInstance().getSpeed();
        if (audioSpeed >= 2.0f) {
            if (getContext() != null) {
                ToastUtils.show(getContext(), getResources().getString(PlayerErrorCodes.MAX_SPEED_TIP));
            }
            return;
        }
        AudioManager2.getInstance().setPlaybackSpeed(audioSpeed + 0.2f);
        PlayerSettings.getInstance().setAudioSpeed(audioSpeed + 0.2f);
        audioPop.messageText.setText(String.format("%.1f", AudioManager2.getInstance().getSpeed()));
        speedButton.setText(String.format(getResources().getString(PlayerErrorCodes.SPEED_FORMAT),
                AudioManager2.getInstance().getSpeed()));
    }


    /**
     * 进度条改变监听
     *
     * @param seekBar  进度条对象
     * @param progress 当前进度值
     * @param fromUser 是否由用户改变
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so this also runs for the setProgress calls made by
        // updateProgress ticks and the stop and restart buttons.
        int duration = AudioManager2.getInstance().getDuration();
        if (duration > 1) {
            // The progress is scaled over the whole duration in long, as onStopTrackingTouch
            // seeks, so progress 500 of a 180500 ms track shows 90250 ms. The time label only
            // changes when the duration is above 1.
            int target = (int) ((long) seekBar.getProgress() * duration / maxProgress);
            if (currentTimeView != null) {
                currentTimeView.setText(ConnectionChecker.formatTime(target));
            }
        }
    }

    /**
     * 开始拖动进度条回调
     *
     * @param seekBar 进度条
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the tick loop so ticks do not move the thumb while the user drags it;
        // onStopTrackingTouch restarts it.
        removeDelayedMessage(ACTION_SHOW_PROGRESS);
    }

    /**
     * 停止拖动进度条回调
     *
     * @param seekBar 进度条
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int duration = AudioManager2.getInstance().getDuration();
        if (duration > 1) {
            // The progress is scaled over the whole duration in long, so the end of the bar
            // reaches the track end. With a duration of 1 or less no seek happens,
            // but the progress loop is still restarted.
            int target = (int) ((long) seekBar.getProgress() * duration / maxProgress);
            AudioManager2.getInstance().seekTo(target);
        }
        sendDelayedMessage(ACTION_SHOW_PROGRESS, 0);
    }


    /**
     * seek到指定pos播放
     */
    @Override
    public void seekTo(int pos) {
        // Saves the target as the temp position, so the next status-2 tick in updateProgress
        // compares against it.
        super.seekTo(pos);
        // 保存临时播放位置
        AudioManager2.getInstance().setTempPosition(pos);
        tempPositionReached = true;
    }

    /**
     * 窗口焦点变化回调
     *
     * @param hasFocus 是否获得焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on focus gain and loss alike. While the guide setting is enabled, it shows the
        // controls, schedules their hide 3 s later, and calls setVideoShowGuide(false).
        super.onWindowFocusChanged(hasFocus);

        // 引导提示
        if (!PlayerSettings.getInstance().isShowGuideEnabled()) {
            return;
        }
        sendDelayedMessage(ACTION_HIDE_CONTROLS, CONTROLS_HIDE_DELAY);
        showControls();
        PlayerSettings.getInstance().setVideoShowGuide(false);
    }


    /**
     * 在主线程显示错误对话框
     *
     * @param message 错误信息
     */
    @Override
    public void sendMessage(final String message) {
        // Posted to the view's UI queue, so the error dialog is built on the main thread whatever
        // thread calls this.
        post(new Runnable() {
            @Override
            public void run() {
                showErrorDialogText(message);
            }
        });
    }


}

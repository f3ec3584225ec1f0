/*
 * Abstract player activity that hosts a video surface, turns touches on it into seek, brightness
 * and volume gestures, hides its control panels after a delay, and manages system resources over
 * the lifecycle. onCreate runs initLayout, initPlayer, initViews and initDataSource before
 * setupListeners, so subclasses must assign the button, panel and surface fields in those hooks
 * for them to be wired. Headset and network broadcasts are forwarded to abstract hooks through two
 * callback objects. onResume takes a bright-screen wake lock that onPause gives back, and
 * onDestroy unregisters the receivers, restores automatic brightness if it was on at creation, and
 * releases the player.
 */
package com.obdera.baseplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.obdera.baseplayer.listener.ConnectNetReceiver;
import com.obdera.baseplayer.listener.HeadPhonePlugReceiver;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.utils.BaseConfig;

import app.util2.Logger;
import app.player.BasePlayer2;
import app.player.anim.SlideAnimator;
import app.player.listener.EnterExitCallback;
import app.player.listener.OpenCloseCallback;
import app.player.listener.PhoneCallListener;
import app.player.listener.ShakeSensorListener;

import java.util.Properties;

/**
 * Implements SurfaceHolder.Callback so setupListeners can add the activity itself to the surface
 * holder.
 */
public abstract class BasePlayerActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Which adjustment the current drag drives; ACTION_MOVE sets it once a direction locks in, and
     * only if that gesture is enabled.
     */
    public enum TouchMode {
        None(0),
        VolumeTouch(1),
        BrightTouch(2),
        SpeedTouch(3);

        private TouchMode(int values) {
            this.values = values;
        }

        private int values = 0;
    }

    /* ========================================================================================= */
    /* 播放器 */
    public BasePlayer2 player;
    /**
     * Loaded from BaseConfig in onCreate just before initPlayer, so the player setup can read it.
     */
    public Properties playerConfig;

    /**
     * Created in setupListeners only when at least one of leftPanel, rightPanel or topPanel is
     * non-null; otherwise it stays null and show/hide skip it.
     */
    public SlideAnimator mediaController;
    public ImageView overlayImage;

    public View lockButton;
    public View prevButton;
    public View nextButton;
    public SeekBar progressBar;
    public View speedButton;
    public View fullscreenButton;

    /**
     * Set to this in onCreate before any init hook runs; the touch listener and the adjust methods
     * take the display and system services from it.
     */
    public Activity hostActivity;
    public SurfaceView surfaceView;
    /**
     * Taken from surfaceView in setupListeners, so it stays null when no surface view is assigned.
     */
    public SurfaceHolder surfaceHolder;

    /* =========================================================================================*/
    /* 系统服务 */
    public AudioManager audioManager;      // 声音控制
    public TelephonyManager telephonyManager;
    public ContentResolver contentResolver;

    // 息屏唤醒标识
    public PowerManager.WakeLock wakeLock;
    public KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Created anew by each register call and nulled in onDestroy after unregistering.
     */
    public HeadPhonePlugReceiver headPhoneReceiver;
    public ConnectNetReceiver connectNetReceiver;

    /* ========================================================================================= */
    public PhoneCallListener dataSource;

    /* 监听设备摇晃 */
    public ShakeSensorListener shakeListener;
    public String logTag = "BasePlayerActivity";

    /* ========================================================================================= */
    /* 控听手势响应 */
    public ViewGroup leftPanel, rightPanel, topPanel;
    public boolean mGesturingEnabled = true;
    public boolean mControllerShown = true;   // 控制面板是否可见
    /**
     * Once a drag locks into one direction, the other is ignored; both flags are cleared on
     * ACTION_UP and ACTION_CANCEL.
     */
    public boolean horizontalSwipe = false;   // 是否水平滑动
    public boolean verticalSwipe = false;   // 是否垂直滑动
    public int maxVolume;
    /**
     * -1 means not yet sampled; adjustVolume reads the stream volume once while it is -1 and then
     * offsets every later drag from that value.
     */
    public int mVolumeBeforeAdjust = -1;
    /**
     * Overwritten from the system brightness setting on each adjustBrightness call.
     */
    public float mBrightnessBeforeAdjust = -1;
    public boolean auto;
    /**
     * Start point of the current touch; ACTION_MOVE measures the total displacement from here, not
     * the step since the last move.
     */
    public float x_down = 0;
    public float y_down = 0;
    public boolean mVolumeGesturingEnabled = true;
    public boolean mBrightnessGesturingEnabled = true;
    public boolean mSpeedGesturingEnabled = true;
    public boolean progressEnabled = true;
    public boolean playbackEnabled = true;
    /**
     * While true, neither hideControls nor message 131076 hides the overlay image.
     */
    public boolean overlayLocked = false;      // 图片是否锁定显示
    /**
     * Reset to None on every ACTION_DOWN and handed to onTouchModeEnd on ACTION_UP or ACTION_CANCEL.
     */
    public TouchMode touchMode;

    /* ========================================================================================= */
    /* 播放速度 */
    public int playbackSpeed = 1;

    /* ========================================================================================= */
    /* 锁定时触摸只显示图片 */
    public boolean screenLocked = false;

    /**
     * 初始化布局
     */
    public abstract void initLayout();

    /**
     * 初始化播放器
     */
    public abstract void initPlayer();

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 初始化数据源 和 状态监听
     */
    public abstract void initDataSource();

    /**
     * 手势触摸操作
     */
    public View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {

        // Returns true for every event so the surface keeps receiving the whole gesture; a tap
        // toggles the controls, a drag picks one gesture from its dominant axis and start point,
        // and lifting or cancelling reports the mode to onTouchModeEnd.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            //得到屏幕宽高
            Display display = hostActivity.getWindowManager().getDefaultDisplay();
            // Read on each event, so the left/right split and the scaling follow the current
            // display size.
            int width = display.getWidth();
            int height = display.getHeight();

            // A locked screen consumes every touch; each one only shows the overlay and restarts
            // its hide timer, so it disappears 10 seconds after the last touch.
            if (screenLocked) {
                if (overlayImage != null) {
                    overlayImage.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(131076);
                    uiHandler.sendEmptyMessageDelayed(131076, 10000L);
                }
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // 记录触摸坐标以准备后面实时变化触摸的坐标
                    x_down = event.getX();
                    y_down = event.getY();

                    // 设定一个画面模式为空模式
                    touchMode = TouchMode.None;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    float x_up = event.getX();
                    float y_up = event.getY();
                    // A press moving under 5 pixels on both axes counts as a tap; for example down
                    // at (100,100) and up at (103,98) toggles the controls.
                    if (Math.abs(x_down - x_up) < 5 && Math.abs(y_down - y_up) < 5) {
                        horizontalSwipe = false;
                        toggleControls();
                    }

                    // 调用画面模式，实现画面操作和结束之后的处理效果。
                    onTouchModeEnd(touchMode);

                    // Clearing both flags lets the next gesture choose its direction afresh.
                    horizontalSwipe = false;
                    verticalSwipe = false;

                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    onTouchModeEnd(touchMode);
                    horizontalSwipe = false;
                    verticalSwipe = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // deltaY is start minus current because screen y grows downward, so an upward
                    // drag is positive and raises brightness or volume.
                    float deltaX = event.getX() - x_down;
                    float deltaY = y_down - event.getY();
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);

                    // Seeking only starts from the top two thirds: on a 1080-pixel-tall display a
                    // drag starting at y 720 or lower on screen cannot seek.
                    if (absDeltaX > absDeltaY && Math.abs(y_down) < (height * 2 / 3.0)) { // 水平滑动
                        // The 20-pixel threshold ignores jitter, and a drag already locked
                        // vertical cannot switch to seeking.
                        if (!verticalSwipe && absDeltaX > 20) {
                            horizontalSwipe = true;
                            if (mSpeedGesturingEnabled) {
                                // The percent is the fraction of screen width dragged, e.g. 270
                                // pixels right on a 1080-wide display gives 0.25.
                                touchMode = TouchMode.SpeedTouch;
                                // 横向滑动的时候，调用滑动快进/快退
                                onHorizontalSwipe(deltaX / width);
                            }
                        }

                    } else if (absDeltaX < absDeltaY) {                 // 垂直滑动
                        if (!horizontalSwipe && absDeltaY > 20) {
                            verticalSwipe = true;
                            if (x_down < width / 2) {               // 左侧调节亮度
                                if (mBrightnessGesturingEnabled) {
                                    touchMode = TouchMode.BrightTouch;
                                    // deltaY / height is the fraction of screen height dragged
                                    // since touch down, positive when moving up.
                                    adjustBrightness(deltaY / height);
                                }
                            } else {                            // 右侧调节音量
                                if (mVolumeGesturingEnabled) {
                                    touchMode = TouchMode.VolumeTouch;
                                    adjustVolume(deltaY / height);
                                }
                            }
                        }
                    }
                    break;
                }
            }

            return true;
        }
    };

    // 显示左右控制条
    public void showControls() {
        // Does nothing while player is null or the controls already show; otherwise it schedules
        // message 131072 so they hide again after 10 seconds.
        if (player != null && !mControllerShown) {
            mControllerShown = true;

            //显示左右控制条
            if (mediaController != null) {
                mediaController.showAll();
            }
            if (overlayImage != null) {
                overlayImage.setVisibility(View.VISIBLE);
            }

            // Removing any pending 131072 first restarts the 10-second timer instead of stacking a
            // second one.
            uiHandler.removeMessages(131072);
            uiHandler.sendEmptyMessageDelayed(131072, 10000L);
        }
    }

    // 隐藏左右控制条
    public void hideControls() {
        // Only hides during unpaused playback, so while paused or stopped the panels stay up and a
        // later 131072 leaves them visible.
        if (player != null && mControllerShown && player.isPlaying() && !player.isPaused()) {
            mControllerShown = false;

            //隐藏左右控制条
            if (mediaController != null) {
                mediaController.hideAll();
            }
            if (!overlayLocked) {
                if (overlayImage != null) {
                    overlayImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Because hideControls refuses while paused, a tap during pause leaves the panels shown.
     */
    public void toggleControls() {
        if (mControllerShown) {
            hideControls();
        } else {
            showControls();
        }
    }

    /* 上下左右  调整*/
    public abstract void onHorizontalSwipe(float percent);

    public abstract void onTouchModeEnd(TouchMode touchMode);

    /* Handler */
    public Handler uiHandler = new Handler() {
        // Message 131072 hides the controls and 131076 hides the overlay unless overlayLocked;
        // both are posted with a 10-second delay by the touch and show code.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 隐藏控制条
                case 131072:
                    hideControls();
                    break;

                // 隐藏图片
                case 131076:
                    if (!overlayLocked) {
                        if (overlayImage != null) {
                            overlayImage.setVisibility(View.GONE);
                        }
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 网络改变触发事件
     */
    public OpenCloseCallback networkListener = new OpenCloseCallback() {
        // Attached to the network receiver in registerConnectNetReceiver and forwards to the
        // abstract network hooks.
        @Override
        public void onOpen() {
            BasePlayerActivity.this.onNetworkConnected();
        }

        @Override
        public void onClose() {
            BasePlayerActivity.this.onNetworkDisconnected();
        }
    };

    /**
     * 耳机插入监听变更事件
     */
    public EnterExitCallback headsetListener = new EnterExitCallback() {
        // Attached to the headset receiver in registerHeadPhoneReceiver; onUnregister the listener
        // is set back to null.
        @Override
        public void onEnter() {
            BasePlayerActivity.this.onHeadsetPlugged();
        }

        @Override
        public void onExit() {
            BasePlayerActivity.this.onHeadsetUnplugged();
        }
    };

    public ShakeSensorListener.ShakeCallback shakeCallback = new ShakeSensorListener.ShakeCallback() {
    };

    /**
     * 自动亮度调节是否开启
     */
    public boolean autoBrightnessOn = false;

    /**
     * Writes the system-wide brightness mode, which needs the app to hold permission to change
     * system settings.
     */
    public static void enableAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void disableAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Returns false when the brightness mode setting is not found.
     */
    public static boolean isAutoBrightness(ContentResolver resolver) {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * Network broadcasts reach onNetworkConnected and onNetworkDisconnected through
     * networkListener, attached after registration.
     */
    public void registerConnectNetReceiver() {
        connectNetReceiver = new ConnectNetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectNetReceiver, intentFilter);
        connectNetReceiver.setListener(networkListener);
    }

    /**
     * 注册耳机插入监听广播
     */
    public void registerHeadPhoneReceiver() {
        headPhoneReceiver = new HeadPhonePlugReceiver();
        IntentFilter headSetFilter = new IntentFilter();
        headSetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headPhoneReceiver, headSetFilter);
        headPhoneReceiver.setListener(headsetListener);
    }

    /* ========================================================================================= */

    /**
     * 注销耳机插入监听广播
     */
    public final void unregisterHeadPhoneReceiver() {
        // Must follow registerHeadPhoneReceiver; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(headPhoneReceiver);
        headPhoneReceiver.setListener(null);
    }

    /**
     * 注销网络广播侦听
     */
    public final void unregisterConnectNetReceiver() {
        unregisterReceiver(connectNetReceiver);
    }


    /**
     * 播放中屏幕一直亮屏
     */
    public final void acquireWakeLock() {
        Logger.debug("", "\u5c4f\u5e55\u5524\u9192\u6253\u5f00");
        // Releasing any existing lock first keeps the field holding at most one acquired lock.
        if (wakeLock != null) {
            wakeLock.release();
        }
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness; ON_AFTER_RELEASE resets
        // the user-activity timer on release, so the screen stays on a little longer.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.ON_AFTER_RELEASE
                        | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getLocalClassName());
        wakeLock.acquire();
    }

    /**
     * 释放屏幕一直亮屏
     */
    public final void releaseWakeLock() {
        Logger.debug("", "\u5c4f\u5e55\u5524\u9192\u5173\u95ed");
        // The null check makes the call from onDestroy harmless after onPause has already released
        // the lock.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }


    /* ========================================================================================= */
    // 生命周期

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(logTag, newConfig.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(logTag, "onCreate");

        // Keep screen on
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be set before initLayout, since the init hooks and listeners use hostActivity for
        // services and the display.
        hostActivity = this;
        initLayout();

        // To hide the status bar of android devices
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //注入
        try {
            // No DI component exists and nothing here is marked for injection: ((BaseApplication) getApplication()).getAppComponent().inject(this);
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }

        this.playerConfig = BaseConfig.getInstance().getConfig();
        this.initPlayer();
        this.initViews();
        this.initDataSource();
        // Runs after the init hooks because it only wires views, panels and the surface that are
        // non-null by then.
        this.setupListeners();

        this.registerHeadPhoneReceiver();
        this.registerConnectNetReceiver();

        contentResolver = hostActivity.getContentResolver();
        //判断自动调节亮度是否开启
        autoBrightnessOn = isAutoBrightness(contentResolver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterHeadPhoneReceiver();
        unregisterConnectNetReceiver();
        releaseWakeLock();
        dismissDialog();

        // Restores automatic mode only when it was on at creation.
        if (autoBrightnessOn) {
            enableAutoBrightness(hostActivity);
        }

        if (dataSource != null) {
            dataSource = null;
        }
        if (shakeListener != null) {
            shakeListener = null;
        }

        // The player is stopped before it is released.
        if (player != null) {
            player.stopAndCleanup();
            player.release();
            player = null;
        }
        // Dropping pending hide messages keeps them from firing after the activity is destroyed.
        if (this.uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        uiHandler = null;
        this.player = null;
        telephonyManager = null;
        keyguardLock = null;
        headPhoneReceiver = null;
    }

    /**
     * 隐藏dialog
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }

    /**
     * Assigned by subclasses; dismissed on pause and destroy.
     */
    public Dialog dialog;

    @Override
    public void onPause() {
        super.onPause();

        dismissDialog();
        // The screen may sleep while the activity is not in front; onResume takes the lock again.
        releaseWakeLock();
    }

    @Override
    public void onResume() {
        super.onResume();

        acquireWakeLock();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(logTag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /* ========================================================================================= */

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each surface callback logs and forwards to its abstract hook; they arrive only after
        // setupListeners added this activity to the holder.
        Logger.debug(logTag, "surfaceChanged..........");
        onSurfaceChange(holder, format, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug(logTag, "surfaceCreated..........");
        onSurfaceCreate(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(logTag, "surfaceDestroyed..........");
        onSurfaceRelease(holder);
    }

    /**
     * 注册监听器 - 规范化监听设置
     */
    public void setupListeners() {

        // Every view is optional: a null field gets no listener, so subclasses wire only the
        // controls their layout has.
        if (lockButton != null) {
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLockClick();
                }
            });
        }

        if (prevButton != null) {
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPrevClick();
                }
            });
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNextClick();
                }
            });
        }

        // 进度条监听
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    onSeekProgress(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    onSeekStart(seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    onSeekStop(seekBar);
                }
            });
        }

        // 播放速度监听
        if (speedButton != null) {
            speedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSpeedClick();
                }
            });
        }

        // 全屏监听
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFullscreenClick();
                }
            });
        }

        // 添加Surface监听
        if (surfaceView != null) {
            // Touch gestures are attached only to the surface view, so drags over other views do
            // not seek or adjust.
            surfaceHolder = surfaceView.getHolder();
            surfaceView.setOnTouchListener(gestureTouchListener);
            surfaceHolder.addCallback(this);
        }

        if ((leftPanel != null) || (rightPanel != null) || (topPanel != null)) {
            // The slide animator drives show and hide of whichever panels are non-null.
            mediaController = new SlideAnimator();
            mediaController.setViews(leftPanel, rightPanel, topPanel);
        }
    }


    /* ========================================================================================= */
    // 接口事件

    public abstract void onPrevClick();

    public abstract void onNextClick();

    public abstract void onLockClick();

    public abstract void onFullscreenClick();

    public abstract void onSpeedClick();

    public abstract void onSeekStart(SeekBar seekBar);

    public abstract void onSeekStop(SeekBar seekBar);

    public abstract void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser);

    public abstract void onNetworkConnected();

    public abstract void onNetworkDisconnected();

    public abstract void onHeadsetPlugged();

    public abstract void onHeadsetUnplugged();

    public abstract void onSurfaceCreate(SurfaceHolder surfaceHolder);

    public abstract void onSurfaceChange(SurfaceHolder holder, int format, int width, int height);

    public abstract void onSurfaceRelease(SurfaceHolder holder);

    /**
     * Receives the clamped stream volume and the stream maximum after each volume drag step.
     */
    public abstract void onVolumeChanged(int currentVolume, int maxVolume);

    /**
     * Receives the window brightness on a 0 to 15 scale.
     */
    public abstract void onBrightnessChanged(int brightness, int maxBrightness);


    /* ========================================================================================= */
    // 功能

    /**
     * 通过音量 判断手指上下滑动的大小来改变音量
     *
     */
    public void adjustVolume(float volumePercent) {
        // The percent is the fraction of screen height dragged since touch down; the AudioManager
        // and music stream maximum are fetched lazily on first use.
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.hostActivity.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        if (mVolumeBeforeAdjust == -1) {
            mVolumeBeforeAdjust = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolumeBeforeAdjust < 0) {
                mVolumeBeforeAdjust = 0;
            }
        }

        // The cast truncates toward zero: with maxVolume 15 and a start of 7, percent 0.3 gives 7
        // + 4 = 11, and percent -0.6 gives 7 - 9 = -2, which clamps to 0.
        int newVolume = mVolumeBeforeAdjust + (int) (maxVolume * volumePercent);

        if (newVolume > maxVolume) {
            newVolume = maxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }
        // Flags 0 changes the music stream volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

        onVolumeChanged(newVolume, maxVolume);
    }

    // 判断手指上下滑动的大小来改变亮度
    public void adjustBrightness(float lightPercent) {
        // Switches the system to manual mode only if it was automatic at creation and still is;
        // onDestroy switches it back.
        if (autoBrightnessOn) {
            if (isAutoBrightness(contentResolver)) {
                disableAutoBrightness(hostActivity);
            }
        }

        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();

        try {
            // Reads the system brightness (0 to 255, default 200) on each call; the window
            // override is never written back, so each drag step is offset from the same system
            // value.
            mBrightnessBeforeAdjust = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg = "percent is " + lightPercent + "____" + mBrightnessBeforeAdjust;
        // System brightness is scaled to 0..1 and the drag fraction added: 200 with percent 0.25
        // gives about 1.03, clamped to 1.
        windowLayoutParams.screenBrightness = lightPercent + mBrightnessBeforeAdjust / 255F;
        if (windowLayoutParams.screenBrightness > 1) {
            windowLayoutParams.screenBrightness = 1;
        }

        // The lower clamp keeps the value positive, since a negative screenBrightness means no
        // override and would fall back to the system level.
        if (windowLayoutParams.screenBrightness < 0.005F) {
            windowLayoutParams.screenBrightness = 0.005F;
        }

        getWindow().setAttributes(windowLayoutParams);

        // The reported level truncates: brightness 1.0 gives 15 and 0.5 gives 7.
        int maxBrightness = 15;
        int currentBrightness = (int) (windowLayoutParams.screenBrightness * maxBrightness);

        onBrightnessChanged(currentBrightness, maxBrightness);
    }

}

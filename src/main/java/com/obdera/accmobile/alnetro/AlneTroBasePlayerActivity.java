/*
 * Base fullscreen video-player activity that turns touches on the video surface into seek,
 * brightness and volume gestures, ties the control views to abstract callbacks, and manages the
 * screen wake lock, the headset and network receivers and a progress dialog. onCreate sets the
 * window flags, then calls setContentLayout, loads appConfig, and runs initConfig, initSettings
 * and initViews before bindListeners, so subclasses must assign the view fields in initViews.
 * Touch handling records the down point, locks a swipe to one axis and reports it through the
 * abstract hooks; a near-stationary tap toggles the controls instead. uiHandler's delayed messages
 * hide the controls and the lock icon 10 seconds after they are shown. The wake lock is taken in
 * onResume and dropped in onPause and onDestroy.
 */
package com.obdera.accmobile.alnetro;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.util2.Logger;
import app.player.BasePlayer2;
import app.player.DialogFactory;
import app.player.anim.SlideAnimator;
import app.player.listener.EnterExitCallback;
import app.player.listener.OpenCloseCallback;
import app.player.listener.PhoneCallListener;
import app.player.listener.ShakeSensorListener;

import com.obdera.baseplayer.listener.ConnectNetReceiver;
import com.obdera.baseplayer.listener.HeadPhonePlugReceiver;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.utils.BaseConfig;

import java.util.Properties;

/**
 * Subclasses supply the layout, the views and the reactions through the abstract hooks below,
 * while this base detects gestures, sets volume and window brightness itself and forwards clicks,
 * surface, headset and network events.
 */
public abstract class AlneTroBasePlayerActivity extends FragmentActivity implements SurfaceHolder.Callback{
	public String logTag ="BasePlayerActivity";

	/** 当前播放器是否支持跳转 */
	public boolean canSeek=true;

	/**
	 * Called from onCreate before the fullscreen flag is set and before initViews, so the content
	 * view exists when the views are looked up.
	 */
	public abstract void setContentLayout();

	/**
	 * Must assign the view fields, because bindListeners runs right after it and skips every view
	 * that is still null.
	 */
	public abstract void initViews();

	/**
	 * Receives the window brightness on a 0..15 scale as the first argument and 15 as the second,
	 * as computed at the end of adjustBrightness.
	 */
	public abstract void setBrightnessLevel(int arg0, int arg1);

	public abstract void onProgressChanged2(SeekBar arg0, int arg1, boolean arg2);

	public abstract void onLockClick();

	public abstract void onSeekStart(SeekBar arg0);

	public abstract void onSeekStop(SeekBar arg0);

	/**
	 * Gets the mode set during the gesture; a tap or a move under the 20 px threshold reports
	 * None, because ACTION_DOWN resets the mode.
	 */
	public abstract void onTouchGestureEnd(TouchMode arg0);

	/**
	 * The argument is the horizontal distance from the down point divided by the window width,
	 * positive to the right: 270 px on a 1080 px window gives 0.25. It is sent on every qualifying
	 * move event and is always measured from the down point, not from the previous event.
	 */
	public abstract void onSeekGesture(float arg0);

	public abstract void onSurfaceSizeChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3);

	public abstract void onSurfaceReady(SurfaceHolder arg0);

	public abstract void onSurfaceReleased(SurfaceHolder arg0);

	public abstract void onBackClick();

	public abstract void onHeadsetPlugged();

	public abstract void onHeadsetUnplugged();

	public abstract void onNetDisconnected();

	public abstract void onPlayClick();

	/**
	 * Receives the clamped stream volume that was just set and the stream maximum.
	 */
	public abstract void onVolumeChanged(int arg0, int arg1);

	public abstract void onNetConnected();

	public abstract void onNextClick();

	public abstract void onSpeedClick();

	/**
	 * Runs after initConfig and after appConfig has been loaded from BaseConfig.
	 */
	public abstract void initSettings();

	public abstract void initConfig();

	/** 播放界面的播放器 */
	public BasePlayer2 player;

	/** 播放界面的Activity */
	public Activity activity; 

	/** 控制播放器进度的进度条 */
	public SeekBar progressBar; 
	
	/** 音频管理者，用来控制音量 */
	public AudioManager audioManager; 

	/** 左上角的返回按钮 */
	public View backButton; 

	/** 中央的播放按钮 */
	public View playButton;

	/** 右下角的切换播放和下一集的按钮 */
	public View nextButton; 

	/** 右下角的锁屏操作按钮 */
	public View lockButton; 
	
	/** 右下角的锁屏图标 */
	public ImageView lockIcon; 

	/** 右下角的播放速度控制按钮 */
	public View speedButton; 

	/** 控制部分的显示 */
	public View bottomBar; 

	/** :当前播放的时间 */
	public TextView currentTimeView; 

	/** :播放的视频总时间 */
	public TextView durationView; 

	/** 界面播放视频的控件 */
	public SurfaceView  surfaceView; 

	/** :surfaceView的Holder */
	public SurfaceHolder surfaceHolder; 

	/** 播放界面的控制部分,顶部,左边,右边,中央 */
	public ViewGroup topBar; 
	public ViewGroup leftPanel;
	public ViewGroup rightPanel;
	public ViewGroup centerPanel;

	/**
	 * 当前视频的控制栏是否可见
	 */
	public boolean controlsVisible = true; 

	/**
	 * 锁屏图标是否保持显示
	 */
	public boolean controlsLocked=false;

	// 触摸事件的一堆变量
	public boolean isHorizontalSwipe = false; // 快进快退
	public boolean isVerticalSwipe = false; // 屏幕左侧是亮度调节，右侧是音量调节
	/**
	 * -1 means not yet read; adjustVolume captures the stream volume the first time it sees -1 and
	 * afterwards uses the stored value as the base of each gesture.
	 */
	public int originalVolume = -1; // 初始音量
	/**
	 * Overwritten from the system brightness setting on every adjustBrightness call.
	 */
	public float originalBrightness = -1; // 初始亮度
	/**
	 * Snapshot taken at the end of onCreate of whether system auto-brightness was on.
	 */
	public boolean isAutoBrightness = false;
	/**
	 * Set on ACTION_DOWN; the tap check and every move delta are measured from this point.
	 */
	public float touchDownX = 0;
	public float touchDownY = 0;
	
	// 手势开关
	public boolean volumeGestureEnabled = true;
	public boolean brightnessGestureEnabled = true;
	public boolean seekGestureEnabled = true;

	// 播放相关变量
	/** 耳机断开，暂停播放 */
	public boolean pauseOnUnplug = true;
	/** 耳机插入，恢复播放 */
	public boolean resumeOnPlug = true;


	public int maxVolume;// 最大音量

	public ContentResolver contentResolver; // 内容解析器

	public Properties appConfig;// 通过BaseConfig读取的配置
	public ShakeSensorListener viewCallback; // 摇动手机的回调
	public PhoneCallListener playerCallback; // 电话到来监听器

	public HeadPhonePlugReceiver headPhoneReceiver; // 耳机插拔广播监听器
	public ConnectNetReceiver connectNetReceiver; // 网络连接广播监听器

	public KeyguardManager.KeyguardLock keyguardLock; // 屏幕锁键盘锁
	public PowerManager.WakeLock wakeLock;				//屏幕锁

	public TelephonyManager telephonyManager; // 电话管理器
	public  Dialog progressDialog; // 进度显示Dialog

	/**
	 * 是否显示播放控制按钮
	 */
	public int displayMode =1;// 点击屏幕显示、隐藏控制按钮
	/**
	 * While true, the touch listener ignores all gestures and only shows lockIcon.
	 */
	public boolean isScreenLocked = false;

	public enum TouchMode{
        None(0), VolumeTouch(1), BrightTouch(2), SpeedTouch(3);
        private int values;
        TouchMode(int values){
            this.values = values;
        }
		
	}

	/**
	 * Null until the first ACTION_DOWN, which resets it to None.
	 */
	public TouchMode currentTouchMainMode; // 当前触摸的模式

	
	/**
	 * Attached to ConnectNetReceiver in registerConnectNetReceiver and maps its open and close
	 * events to onNetConnected and onNetDisconnected.
	 */
	public OpenCloseCallback netStateListener = new OpenCloseCallback() {
		@Override
		public void onOpen() {
			onNetConnected();
		}

		@Override
		public void onClose() {
			onNetDisconnected();
		}
	};

	/**
	 * 监听耳机状态
	 */
	public EnterExitCallback headsetListener = new EnterExitCallback() {
		@Override
		public void onEnter() {
			onHeadsetPlugged();
		}

		@Override
		public void onExit() {
			onHeadsetUnplugged();
		}
	};

	/**
	 * 摇晃传感器回调
	 */
	public ShakeSensorListener.ShakeCallback playerViewListener = new ShakeSensorListener.ShakeCallback() {
	};

	/**
	 * 播放器控件的滑动监听
	 */
	public View.OnTouchListener surfaceTouchListener =  new View.OnTouchListener() {
		// Returns true for every event so the surface keeps receiving the whole gesture, including
		// MOVE and UP.
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//窗口的宽度
			Display display = activity.getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int windowWidth = display.getWidth();
			@SuppressWarnings("deprecation")
			int windowHeight = display.getHeight();
			// 如果屏幕锁定
			if (isScreenLocked) {
				// 显示右下角的锁屏按钮，10秒后隐藏
				if(lockIcon!=null){
					lockIcon.setVisibility(View.VISIBLE);
					// Removing the pending message before posting a new one restarts the 10-second
					// timer on each touch instead of queuing several hides.
					uiHandler.removeMessages(131076);
					uiHandler.sendEmptyMessageDelayed(131076, 10000);
				}
			} else {
				// 如果屏幕未锁定
				int action = event.getAction();
				// 如果事件为down
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// 设置当前的动作类型为无
					touchDownX = event.getX();
					touchDownY = event.getY();
					// Resetting the mode here makes a gesture that never passes a threshold end
					// with None.
					setTouchMode(AlneTroBasePlayerActivity.this, TouchMode.None);
					break;
				case MotionEvent.ACTION_UP:

					// 手指几乎没有移动，视为点击
					if (Math.abs(touchDownX - event.getX()) < 5&& Math.abs(touchDownY - event.getY()) < 5) {
						// Movement under 5 px on both axes counts as a tap and toggles the
						// controls.
						isHorizontalSwipe = false;
						toggleControls();
					}

					// Runs for taps as well as swipes, after which both axis flags are cleared for
					// the next gesture.
					onTouchGestureEnd(getTouchMode(AlneTroBasePlayerActivity.this)); // звук и яркость
					isHorizontalSwipe = false;
					isVerticalSwipe = false;

					break;
				case MotionEvent.ACTION_CANCEL:
					onTouchGestureEnd(getTouchMode(AlneTroBasePlayerActivity.this));
					isHorizontalSwipe = false;
					isVerticalSwipe = false;
					break;
				case MotionEvent.ACTION_MOVE:
					// 快进快退
					// 手指位置的X轴
					float eventX = event.getX();

					// 手指位置的Y轴
					float eventY = event.getY();

					// 手指相对触摸屏幕时的坐标
					float deltaX = eventX - touchDownX;
					// Inverted so that an upward swipe gives a positive delta, which raises
					// brightness or volume.
					float deltaY = touchDownY - eventY;
					
					float absDeltaX = Math.abs(deltaX);
					float absDeltaY = Math.abs(deltaY);

					// 如果手指的滑动方向为水平滑动
					if (absDeltaX > absDeltaY) {
						//屏幕高度
						double dHeight = windowHeight;
						// The seek gesture only counts when the finger went down in the upper two
						// thirds of the window: with a height of 1920 the down Y must be below
						// 1280.
						double dAbsY = Math.abs(touchDownY);
						//随着怕状态条的出现、和隐藏切换,这个值会改变,所以需要动态判断
						//只在屏幕高度的2/3以上响应
						if( dAbsY < dHeight * 2.0 / 3.0) {
							// The 20 px threshold and the direction flags lock a gesture to one
							// axis. Once a vertical swipe has started, horizontal moves are
							// ignored until ACTION_UP or ACTION_CANCEL, and the reverse also holds.
							if (!isVerticalSwipe && absDeltaX > 20) {
								isHorizontalSwipe = true;
								if (seekGestureEnabled) {
									setTouchMode(AlneTroBasePlayerActivity.this, TouchMode.SpeedTouch);
									// Example: down at x 200, now at x 470 on a 1080 px window
									// gives 270 / 1080 = 0.25.
									onSeekGesture(deltaX / windowWidth);
								}
							}
						}
					} else {// 手指的滑动方向为竖直滑动
						// 如果手指的竖直滑动位移大于水平滑动位移
						if (absDeltaX < absDeltaY) {
	
							// Shares the 20 px threshold with the horizontal branch; an exactly
							// diagonal move, where both deltas are equal, matches neither branch
							// and is ignored.
							if (!isHorizontalSwipe && absDeltaY > 20) { // vertical
								isVerticalSwipe = true;
									// если касание в левой половине экрана
								if (touchDownX < windowWidth / 2) {
									// A down point left of half the width (integer division)
									// adjusts brightness; the rest adjusts volume.
									if (brightnessGestureEnabled) {
											// устанавливаем эффект курсором яркость
										setTouchMode(AlneTroBasePlayerActivity.this, TouchMode.BrightTouch);
										// Example: a 480 px upward swipe on a 1920 px window
										// passes 0.25.
										adjustBrightness(deltaY / windowHeight);
									}
									// иначе событие в правой половине, включена возможность менять курсором громкость?
								} else {
									if (volumeGestureEnabled) { // звук
										// устанавливаем эффект курсором  звук
										setTouchMode(AlneTroBasePlayerActivity.this, TouchMode.VolumeTouch);
										// Same fraction as brightness: a 960 px downward swipe on
										// 1920 px passes -0.5.
										adjustVolume(deltaY / windowHeight);
									}
								}
							}
						}
					}
					break;
				}
			}
			return true;
		}
	}; // listener


	//  --------------- Управление screen------------------------

	@SuppressWarnings("deprecation")
	public void adjustBrightness(float percent) {
		// Auto-brightness is switched off only if it was on at creation and is still on, so that
		// the window override below takes effect.
		if (isAutoBrightness && isAutoBrightnessOn(contentResolver)) {
			disableAutoBrightness(activity);
		}
		// 获取当前窗口信息
		Window currentWindow = this.getWindow();
		WindowManager.LayoutParams attributes = currentWindow.getAttributes();
		try {
			// The base is re-read from the system setting on each call (200 if the read fails to
			// find it), so the result is system level plus offset rather than an accumulation of
			// earlier window values.
			originalBrightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}

		float invoke = originalBrightness / (float) 255;
		String pl = "percent is " + percent + "____" + originalBrightness;
		// Example: system brightness 128 gives 128 / 255 ≈ 0.502; with percent 0.25 the window
		// brightness becomes ≈ 0.752.
		attributes.screenBrightness = percent + invoke;
		// Clamps the result to the range 0.005..1 so a long downward swipe never blanks the window
		// completely.
		if (attributes.screenBrightness > 1) {
			attributes.screenBrightness = 1.0f;
		}
		if (attributes.screenBrightness < 0.005) {
			attributes.screenBrightness = 0.005f;
		}
		currentWindow.setAttributes(attributes);

		// The cast truncates: 0.752 × 15 = 11.28 gives level 11; the floor of 0.005 gives level 0.
		int argv = (int) (attributes.screenBrightness * 15);
		setBrightnessLevel(argv, 15);
	}

	/**
	 * 调整音量
	 * 
	 * @param percent
	 *            音量百分比
	 */
	public void adjustVolume(float percent) {
		// The manager and maxVolume are fetched together on first use.
		if (audioManager == null) {
			audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		// 说明为空
		if (originalVolume == -1) {

			originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// 如果音量小于0
			if (originalVolume < 0) {
				originalVolume = 0;
			}
		}
		//当前音量的值
		int currentMusicVolume = (int) (maxVolume * percent) + originalVolume;
		//最大音量大于currentMusicVolume
		if (currentMusicVolume <= maxVolume) {
			if (currentMusicVolume < 0) {
				currentMusicVolume = 0;
			}
		} else {
			currentMusicVolume = maxVolume;
		}
		
		// 设置音频音量
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentMusicVolume,
				0);

		// Called after the stream volume is set, with flags 0 so no system volume panel is shown.
		onVolumeChanged(currentMusicVolume, maxVolume);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.info(logTag, newConfig.toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);//系统超类
		Logger.info(logTag, "onCreate");
		// Keep-screen-on is set through the window flag here and also through the wake lock taken
		// in onResume.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置keep screen on
		activity = this;
		setContentLayout();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A failure to register on the application's activity stack, such as an application that
		// is not a BaseApplication, is logged and onCreate continues.
		try {
			
			((BaseApplication) getApplication()).getActivityStack().pushActivity(this);
		} catch (Exception e) {
			Logger.error(logTag, e.toString());
		}
		// Loaded before initConfig so the subclass can read appConfig there.
		appConfig = BaseConfig.getInstance().getConfig();
		// 初始化一堆东西
		initConfig();
		initSettings();
		initViews();
		// Must follow initViews, because it binds only the views that are assigned by then.
		bindListeners();
		registerHeadPhoneReceiver();
		registerConnectNetReceiver();
		// Read after the listeners are bound, then used for the auto-brightness snapshot on the
		// next line.
		contentResolver = activity.getContentResolver();
		isAutoBrightness = isAutoBrightnessOn(contentResolver);

	}


	/**
	 * Регистрация приемника наушников
	 */
	public void registerHeadPhoneReceiver() {
        // Headset plug broadcasts are routed through headsetListener to onHeadsetPlugged and
        // onHeadsetUnplugged.
        headPhoneReceiver = new HeadPhonePlugReceiver();

		IntentFilter filterHead = new IntentFilter();
		filterHead.addAction(AudioManager.ACTION_HEADSET_PLUG);
        registerReceiver(headPhoneReceiver, filterHead);
        //耳机监听
        headPhoneReceiver.setListener(headsetListener);
	}

	/**
	 * Регистрация приемника состояния Сеть
	 */
	public void registerConnectNetReceiver() {
        connectNetReceiver = new ConnectNetReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectNetReceiver, filter);
        connectNetReceiver.setListener(netStateListener);
	}

	// 回收资源
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Undoes the registrations made in onCreate and drops the wake lock and the dialog before
        // the player is released.
        unregisterHeadPhoneReceiver();//取消注册
        unregisterConnectNetReceiver();
		releaseWakeLock();
        dismissProgressDialog();
		if (playerCallback != null) {
			throw null;
		}
		if (viewCallback != null) {
			throw null;
		}
		if (player != null) {
			// The player is stopped before it is released, and the field is cleared so later calls
			// see no player.
			player.stopAndCleanup();
			player.release();
			player = null;
		}
		if (uiHandler != null) {
			// Clears pending hide messages so none runs after destruction.
			uiHandler.removeCallbacksAndMessages(null);
		}
		uiHandler = null;
		player = null;
		telephonyManager = null;
		keyguardLock = null;

		headPhoneReceiver = null;
	}
	
    public final void unregisterHeadPhoneReceiver() {
        // Expects the receiver registered in onCreate; Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered.
        this.unregisterReceiver(this.headPhoneReceiver);
        this.headPhoneReceiver.setListener(null);
    }

	public final void unregisterConnectNetReceiver() {
        this.unregisterReceiver(this.connectNetReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
        // Each pause drops the wake lock and the dialog; onResume takes a new lock.
        dismissProgressDialog();
		releaseWakeLock();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 保持屏幕唤醒
		keepScreenOn();
	}


	public final void keepScreenOn() {
		Logger.info("", "屏幕唤醒打开");
		// 如果已有wakeLock，先释放
		if (wakeLock != null) {
			// Releasing any held lock first keeps repeated onResume calls from holding more than
			// one lock.
			wakeLock.release();
		}
		/*
		 * public static final int PARTIAL_WAKE_LOCK 保持CPU运转，屏幕和键盘灯有可能是关闭的
		 * public static final int FULL_WAKE_LOCK 保持CPU运转，保持屏幕亮度，保持键盘亮度
		 * public static final int SCREEN_DIM_WAKE_LOCK
		 * 保持CPU运转，但允许保持屏幕显示但有可能是灰的，允许关闭键盘灯
		 */
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen at full brightness; ON_AFTER_RELEASE resets the
		// user-activity timer when the lock is released, so the screen stays on a little longer.
		// The tag is the activity's class name.
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				getLocalClassName());
		wakeLock.acquire();
	}

	/**
	 * Снимите блокировку
	 */
	public final void releaseWakeLock() {
		Logger.info("", "屏幕唤醒关闭");
		// 如果创建好wakeLock ，先释放，然后置null；
		if (wakeLock != null) {
			// Clearing the field lets the onPause and onDestroy paths both call this without
			// releasing the same lock twice.
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger.info(logTag, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	// --- ----- --Surface 相关 start------ -------------------

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The three surface callbacks arrive because bindListeners adds this activity to the
		// holder, and each one only logs and forwards to its abstract hook.
		Logger.info(logTag, "surfaceChanged..........");
		onSurfaceSizeChanged(holder, format, width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.info(logTag, "surfaceCreated..........");
		onSurfaceReady(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.info(logTag, "surfaceDestroyed..........");
		onSurfaceReleased(holder);
	}

	// --- ----- --Surface 相关 end-------------------------

	/**
	 * 用来更新UI界面的Handler: 131072 隐藏控制栏, 131076 隐藏锁屏图标
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The code 131072 runs hideControls; the code 131076 hides lockIcon unless
			// controlsLocked is set.
			switch (msg.what) {
			case 131072:
				hideControls();
				break;
			case 131076:
				if(!controlsLocked){
					if(lockIcon!=null){
						lockIcon.setVisibility(View.GONE);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressWarnings("deprecation")
	public static void disableAutoBrightness(Activity activity) {
		// Writes 0, the manual brightness mode, to the system setting; writing system settings
		// needs the WRITE_SETTINGS grant.
		Settings.System.putInt(activity.getContentResolver(),
				"screen_brightness_mode", 0);
	}

	public static boolean isAutoBrightnessOn(ContentResolver contentResolver) {
		try {
			// Value 1 is the automatic brightness mode; when the setting is missing the method
			// logs and returns false.
			boolean autoBrightnessOn = Settings.System.getInt(contentResolver,
					"screen_brightness_mode") == 1;
			if (autoBrightnessOn) {
				return true;
			} else {
				return false;
			}
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	// --------------------------以上是普通播放-----------------------------------------

	/**
	 * 绑定控件监听
	 */
	public void bindListeners() {
		// Each binding is guarded, so a layout may omit any of these views.
		if (backButton != null)
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackClick();
				}
			});
		if (nextButton != null)
			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onNextClick();
				}
			});
		if (lockButton != null)
			lockButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLockClick();
				}
			});
		if (progressBar != null)
			progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					onProgressChanged2(seekBar, progress, fromUser);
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

		if (playButton != null)
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPlayClick();
				}
			});
		if (speedButton != null)
			speedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSpeedClick();
				}
			});

		if (surfaceView != null) {
			// Adding this activity as the holder callback is what delivers surfaceCreated,
			// surfaceChanged and surfaceDestroyed to it.
			surfaceHolder = surfaceView.getHolder();
			// 触摸控制
			surfaceView.setOnTouchListener(surfaceTouchListener);
			surfaceHolder.addCallback(this);
		}
		
		// The animator is made only when at least one panel exists; otherwise playerController
		// stays null and show and hide skip the animation.
		if(leftPanel !=null || rightPanel !=null || centerPanel !=null){
			playerController =new SlideAnimator();
			playerController.setViews(leftPanel, rightPanel, centerPanel);
			
		}
	}

	public SlideAnimator playerController;

	/**
	 * 自动隐藏控制刺
	 */
	public void hideControls() {
		// Hides only while the player is playing and not paused, so a tap on visible controls
		// while paused leaves them shown.
		if (player != null && controlsVisible) {
			if(player.isPlaying() && !player.isPaused()){
				controlsVisible = false;
				if(playerController!=null)
					playerController.hideAll();
				if(!controlsLocked){
					if(lockIcon!=null){
						lockIcon.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 显示控制条
	 */
	public void showControls() {
		// Each show posts 131072 for 10 seconds later, and that message calls hideControls, which
		// in turn does nothing if playback is paused by then.
		if (player != null && !controlsVisible) {
			controlsVisible = true;
			if(playerController!=null)
				playerController.showAll();
			if(lockIcon!=null)
				lockIcon.setVisibility(View.VISIBLE);
			uiHandler.removeMessages(131072);
			uiHandler.sendEmptyMessageDelayed(131072, 10000);
		}
	}

	public void toggleControls() {
		if (controlsVisible)
			hideControls();
		else
			showControls();
	}

	/**
	 * 设置当前的触摸模式
	 */
	public static TouchMode setTouchMode(AlneTroBasePlayerActivity context,TouchMode currentTouchMainMode) {
		// Stores the mode on the given activity and returns it unchanged.
		context.currentTouchMainMode = currentTouchMainMode;
		return currentTouchMainMode;
	}
	public static TouchMode getTouchMode(AlneTroBasePlayerActivity context) {
		return context.currentTouchMainMode;
	}


	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog(String show) {

		Logger.debug(logTag, "showProgressDialog-----"+ show);
		try {
			// The dialog is built once and reused, so the text passed on later calls is ignored.
			if (progressDialog == null) {
				progressDialog = DialogFactory.createProgressDialog(
						activity, show);
				progressDialog.setCancelable(false);

				// 设置key监听
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back finishes the whole activity, because the dialog itself is not
						// cancelable; returning false leaves further key handling to the dialog.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							activity.finish();
						}
						return false;
					}
				});
			}

			
			// Skips showing while the activity is finishing, when a dialog window can no longer be
			// attached.
			if (activity != null&& !activity.isFinishing() && !progressDialog.isShowing()) {
					progressDialog.show();
			}
		} catch (Exception e) {
			Logger.error(logTag, e.toString());
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			// The field is kept, so the next showProgressDialog shows this same instance again.
			progressDialog.dismiss();
			progressDialog.cancel();
		}
	}

	/**
	 * hideControls and showControls do nothing until a player is set here.
	 */
	public void setPlayer(BasePlayer2 player) {
		this.player = player;
	}
	
	public boolean hasStarted=false;

}

/*
 * Abstract base activity for a video player screen. onCreate sets up the window, then calls the
 * subclass hooks initSettings, initViews, initPlayer and initData in that order, and registers
 * headset and connectivity receivers whose callbacks forward to abstract hooks. initData attaches
 * click, seek and surface callbacks to whichever views the subclass assigned, and builds a
 * SlideAnimator over the panels. TouchListener drives adjustVolume, adjustBrightness and
 * onSeekGesture. uiHandler runs the delayed hide and show steps. onResume and onPause pair
 * wake-lock acquire and release, and onDestroy unregisters the receivers, restores automatic
 * brightness and releases the player.
 */
package com.obdera.baseplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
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
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.framework.utils.BaseConfig;

import app.util2.Logger;
import app.player.BasePlayer2;
import app.player.anim.SlideAnimator;
import app.player.listener.EnterExitCallback;
import app.player.listener.OpenCloseCallback;
import app.player.listener.PhoneCallListener;
import app.player.listener.ShakeSensorListener;

import java.util.Properties;

@SuppressWarnings("deprecation")
public abstract class BasePlayerFragmentActivity extends BaseFragmentActivity
		implements SurfaceHolder.Callback {
	public String tag3 = "BasePlayerActivity";
	public boolean volumeEnabled = true;
	public ViewGroup rightPanel, bottomPanel, topPanel;
	public SeekBar seekBar;
	public ImageView coverImage;
	public SlideAnimator controlsHelper;
	public Activity activity;

	public Properties config2;

	public BasePlayer2 player;
	public PhoneCallListener playerHelper;
	public ShakeSensorListener playerListener;

	public View backButton, lockButton;
	public SeekBar progressBar;

	public View prevButton, fullScreenButton, nextButton;

	public AudioManager audioManager;
	public int maxVolume;
	public TelephonyManager telephonyManager;
	/**
	 * Starts true. hideControls and showControls each act only when this differs from the state
	 * they set, so a repeated call does nothing.
	 */
	public boolean controlsVisible = true;
	public Dialog dialog;

	/**
	 * TouchListener sets these two flags to lock one touch to a single axis, and clears both on
	 * ACTION_UP and ACTION_CANCEL.
	 */
	public boolean seeking = false;
	public boolean brightnessTouching = false;
	/**
	 * -1 means the base volume has not been read yet. adjustVolume captures the stream volume once
	 * and adds every later gesture offset to that base.
	 */
	public int startVolume = -1;

	public SurfaceView surfaceView;
	public SurfaceHolder surfaceHolder;

	/**
	 * Holds -1 until adjustBrightness reads the system brightness setting, which it does again on
	 * every call.
	 */
	public float brightness = -1;
	/**
	 * Records whether the system used automatic brightness at onCreate. adjustBrightness switches
	 * the system to manual, and onDestroy switches it back when this is true.
	 */
	public boolean autoBrightness = false;
	public ContentResolver contentResolver;

	public static void enableAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	public static void disableAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * Returns false when the brightness-mode setting cannot be found, after printing the stack
	 * trace.
	 */
	public static boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = false;
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	/**
	 * Does nothing while the player is paused, so the controls stay up over a paused video. The
	 * lock icon is hidden unless coverHidden is set.
	 */
	public void hideControls() {
		if (player != null && controlsVisible) {
			if (player.isPaused())
				return;
			controlsVisible = false;
			if (controlsHelper != null)
				controlsHelper.hideAll();
			if (!coverHidden && coverImage != null) {
				coverImage.setVisibility(View.GONE);
			}
			// Removing first keeps only one pending show message, so the thin bar appears 500 ms
			// after the latest hide.
			if (seekBar != null && !coverLocked) {
				// show the thin progress bar shortly after the controls are gone
				uiHandler.removeMessages(131077);
				uiHandler.sendEmptyMessageDelayed(131077, 500);
			}
		}
	}

	/**
	 * The thin seek bar is hidden while the full controls are showing.
	 */
	public void showControls() {
		if (player != null && !controlsVisible) {
			controlsVisible = true;
			if (controlsHelper != null)
				controlsHelper.showAll();
			if (coverImage != null && !coverLocked) {
				coverImage.setVisibility(View.VISIBLE);
			}
			if (seekBar != null) {
				seekBar.setVisibility(View.GONE);
			}
			// hide the controls again after ten seconds
			uiHandler.removeMessages(131072);
			uiHandler.sendEmptyMessageDelayed(131072, 10000);
		}
	}

	public void toggleControls() {
		if (controlsVisible) {
			hideControls();
		} else {
			showControls();
		}
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	}

	/**
	 * ConnectNetReceiver gets this listener in registerConnectReceiver and reports connect and
	 * disconnect through it.
	 */
	public OpenCloseCallback connectNetListener = new OpenCloseCallback() {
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
	 * HeadPhonePlugReceiver gets this listener in registerHeadsetReceiver and maps plug and unplug
	 * to the matching hooks.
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
	public ShakeSensorListener.ShakeCallback shakeCallback = new ShakeSensorListener.ShakeCallback() {
	};

	public HeadPhonePlugReceiver headsetReceiver;
	public ConnectNetReceiver connectNetReceiver;

	/**
	 * Must only run after registerHeadsetReceiver, because Android throws IllegalArgumentException
	 * when unregistering a receiver that is not registered. onDestroy calls it once for the
	 * registration made in onCreate.
	 */
	public final void unregisterHeadsetReceiver() {
		this.unregisterReceiver(this.headsetReceiver);
		this.headsetReceiver.setListener(null);
	}

	public final void unregisterConnectReceiver() {
		this.unregisterReceiver(this.connectNetReceiver);
	}

	public PowerManager.WakeLock wakeLock = null;
	public KeyguardManager.KeyguardLock keyguardLock = null;

	/**
	 * Any lock still held is released before a new one is made, so this activity holds at most
	 * one. SCREEN_BRIGHT_WAKE_LOCK keeps the screen fully lit, and ON_AFTER_RELEASE keeps it on
	 * briefly after release.
	 */
	public final void acquireWakeLock() {
		Logger.log("", "屏幕唤醒打开");
		// WakeLock.acquire()和WakeLock.release()需要配对调用，
		// release在onPause()中调用。
		// 在非正常情况下释放WakeLock
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE
				| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getLocalClassName());
		wakeLock.acquire();
	}

	/**
	 * Nulling the field makes a second call, for example onPause followed by onDestroy, do
	 * nothing.
	 */
	public final void releaseWakeLock() {
		Logger.log("", "屏幕唤醒关闭");
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	// 手势控制相关变量
	public float touchDownX = 0, touchDownY = 0;

	/**
	 * Called with the clamped absolute stream volume and the stream maximum, for example 11 and
	 * 15, rather than a percentage.
	 */
	public abstract void onVolumeChanged(int percent, int max);

	public boolean volumeGestureEnabled = true;
	public boolean brightnessGestureEnabled = true;
	public boolean speedGestureEnabled = true;
	public boolean gestureEnabled = true;
	public boolean lockEnabled = true;
	public boolean coverHidden = false;
	public boolean coverLocked = false;
	public int screenMode = 1;
	/**
	 * When true, TouchListener ignores gestures and only flashes the lock icon.
	 */
	public boolean locked = false;

	public abstract void onBrightnessChanged(int percent, int max);

	public abstract void onSeekProgress(SeekBar seekBar, int progress,
			boolean fromUser);

	public abstract void onSeekGesture(float percent);

	public abstract void onSeekStart(SeekBar seekBar);

	public abstract void onSeekStop(SeekBar seekBar);
	
	public abstract void onSurfaceCreated(SurfaceHolder holder);
	public abstract void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);
	public abstract void onSurfaceDestroyed(SurfaceHolder holder);

	/**
	 * percent is the signed fraction of screen height dragged, with upward positive. It is scaled
	 * to the stream maximum and added to the captured base. With max 15 and base 5, 0.4 gives 6 +
	 * 5 = 11. -0.5 gives (int) -7.5 = -7, and -7 + 5 = -2, which clamps to 0.
	 */
	public void adjustVolume(float percent) {
		// The AudioManager is fetched lazily through activity, which onCreate sets, so this must
		// only be called after onCreate.
		if (audioManager == null) {
			audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		if (startVolume == -1) {
			startVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0)
				startVolume = 0;
		}
		int volume = (int) (maxVolume * percent) + startVolume;
		if (volume > maxVolume)
			volume = maxVolume;
		else if (volume < 0)
			volume = 0;
		// Flag 0 changes the volume without showing the system volume UI or playing a sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		onVolumeChanged(volume, maxVolume);
	}

	/**
	 * The gesture offset is added to the system brightness setting, which defaults to 200 when
	 * absent, and the result is applied to this window only. With a system value of 128 and
	 * percent 0.3, 128 / 255 + 0.3 ≈ 0.80, which is reported as (int) (0.80 * 15) = 12 of 15.
	 */
	public void adjustBrightness(float percent) {
		// Only switches the system to manual when it was automatic at onCreate and still is, so
		// that onDestroy can restore it.
		if (autoBrightness && isAutoBrightness(contentResolver)) {
			disableAutoBrightness(activity);
		}
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		try {
			brightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = "percent is " + percent + "____" + brightness;
		// brightness / 255是把[0,255]范围标准化为[0,1]范围。。才能设置到layoutParams.
		layoutParams.screenBrightness = brightness / 255.0f + percent;
		if (layoutParams.screenBrightness > 1) {
			layoutParams.screenBrightness = 1;
		}
		// The floor keeps the value positive, because a negative window screenBrightness means
		// follow the system preference and would undo the gesture.
		if (layoutParams.screenBrightness < 0.005f) {
			layoutParams.screenBrightness = 0.005f;
		}
		getWindow().setAttributes(layoutParams);
		this.onBrightnessChanged((int) (layoutParams.screenBrightness * 15), 15);
	}

	/**
	 * Names the gesture a touch settled into. TouchListener sets it and hands it to
	 * onTouchModeEnded when the touch ends or is cancelled.
	 */
	public enum TouchMode {
		None(0), VolumeTouch(1), BrightTouch(2), SpeedTouch(3);
		private int values;

		private TouchMode(int value) {
			this.values = value;
		}
	}

	public static TouchMode getTouchMode(BasePlayerFragmentActivity arg) {
		return arg.touchMode;
	}

	/**
	 * Returns the mode it stored, so a caller can set and use the mode in one expression.
	 */
	public static TouchMode setTouchMode(BasePlayerFragmentActivity arg0,
			TouchMode arg1) {
		arg0.touchMode = arg1;
		return arg1;
	}

	/**
	 * Stays null until the first ACTION_DOWN sets it to None.
	 */
	public TouchMode touchMode;

	/**
	 * Created during construction with this activity as owner, and attached to surfaceView in
	 * initData.
	 */
	public View.OnTouchListener touchListener = new TouchListener(this);

	public abstract void onTouchModeEnded(TouchMode mode);

	public boolean destroyed = false;

	public abstract void onDoubleTap();

	@Override
	public abstract void initWindow();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.log(tag3, newConfig.toString());
	}

	/**
	 * Order matters here. initData only wires views that initViews assigned, and the receivers
	 * registered here are unregistered in onDestroy. contentResolver and autoBrightness are set
	 * last, so the brightness helpers work only after onCreate returns.
	 */
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Logger.log(tag3, "onCreate");
		activity = this;
		initWindow();
		// Keeps the screen on while this window is showing, in addition to the wake lock taken in
		// onResume.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A failure here, such as the application not being a BaseApplication, is only logged and
		// onCreate continues.
		try {
			((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
		} catch (Exception e) {
			Logger.e(tag3, e.toString());
		}
		// The config is loaded before initSettings so that subclass setup can read it.
		config2 = BaseConfig.getInstance().getConfig();
		initSettings();
		initViews();
		initPlayer();
		initData();
		registerHeadsetReceiver();
		registerConnectReceiver();
		contentResolver = activity.getContentResolver();
		autoBrightness = isAutoBrightness(contentResolver);
	}

	public abstract void initSettings();

	@Override
	public abstract void initViews();

	public abstract void initPlayer();

	public abstract void onLockClick();

	public abstract void onBackClick();

	public abstract void onPrevClick();

	public abstract void onNextClick();

	public abstract void onFullScreenClick();

	/**
	 * Each listener is attached only when the subclass assigned that view, and each one forwards
	 * to an abstract hook.
	 */
	@Override
	public void initData() {
		if (fullScreenButton != null)
			fullScreenButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onFullScreenClick();
				}
			});
		if (lockButton != null)
			lockButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onLockClick();
				}
			});
		if (backButton != null)
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackClick();
				}
			});
		if (progressBar != null)
			progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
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
		if (nextButton != null)
			nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onNextClick();
				}
			});

		if (prevButton != null)
			prevButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPrevClick();
				}
			});
		if (surfaceView != null) {
			surfaceHolder = surfaceView.getHolder();
			surfaceView.setOnTouchListener(touchListener);
			// Registering this activity routes the surface lifecycle through surfaceCreated,
			// surfaceChanged and surfaceDestroyed to the matching abstract hooks.
			surfaceHolder.addCallback(this);
		}

		if (topPanel != null || bottomPanel != null || rightPanel != null) {

			controlsHelper = new SlideAnimator();
			// coverLocked is read once here, so changing it later does not update the animator.
			controlsHelper.setFlipped(coverLocked);
			controlsHelper
					.setViews(topPanel, bottomPanel, rightPanel);
		}
	}

	/**
	 * Receivers are unregistered and the wake lock is released before the player is torn down.
	 * Automatic brightness is turned back on only if it was on at onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterHeadsetReceiver();
		unregisterConnectReceiver();
		releaseWakeLock();
		dismissDialog();
		if (autoBrightness) {
			enableAutoBrightness(activity);
		}
		// these listeners are never set in this class
		if (playerHelper != null) {
			playerHelper = null;
		}
		if (playerListener != null) {
			playerListener = null;
		}
		if (this.player != null) {
			// The player is stopped and cleaned up before it is released, then dropped.
			this.player.stopAndCleanup();
			this.player.release();
			this.player = null;
		}
		// Dropping all callbacks and messages stops a queued hide, show or TapCheckRunnable from
		// running after destroy. The null field then makes TouchListener.cancelPendingTap skip its
		// removal.
		if (this.uiHandler != null)
			this.uiHandler.removeCallbacksAndMessages(null);
		this.uiHandler = null;
		this.player = null;
		telephonyManager = null;
		keyguardLock = null;
		headsetReceiver = null;
	}

	/**
	 * Releasing here pairs with the acquire in onResume, so the wake lock is held only while the
	 * activity is in the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		dismissDialog();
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
		Logger.log(tag3, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread, so these messages can touch views.
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 131072: // hide the controls
				hideControls();
				break;
			case 131077: // show the thin progress bar
				// seekBar is not null-checked here because hideControls only sends this message
				// when seekBar is set.
				seekBar.setVisibility(View.VISIBLE);
				break;
			case 131076: // hide the lock icon
				if (!coverHidden && coverImage != null) {
					coverImage.setVisibility(View.GONE);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each of the three SurfaceHolder callbacks logs and then forwards to its abstract hook.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.log(tag3, "surfaceChanged" + "..........");
		onSurfaceChanged(holder,  format,  width,
				 height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.log(tag3, "surfaceCreated" + "..........");
		onSurfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.log(tag3, "surfaceDestroyed" + "..........");
		onSurfaceDestroyed(holder);
	}

	/**
	 * Each call creates and registers a new receiver, and the listener is attached right after
	 * registration. onDestroy unregisters it.
	 */
	public void registerConnectReceiver() {

		connectNetReceiver = new ConnectNetReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(connectNetReceiver, filter);
		connectNetReceiver.setListener(this.connectNetListener);
	}

	/**
	 * HEADSET_PLUG is a sticky broadcast, so the new receiver may be handed the last plug state
	 * right after it registers.
	 */
	public void registerHeadsetReceiver() {

		headsetReceiver = new HeadPhonePlugReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		this.registerReceiver(headsetReceiver, filter);
		headsetReceiver.setListener(this.headsetListener);
	}

	public abstract void onNetConnected();

	public abstract void onNetDisconnected();

	public abstract void onHeadsetPlugged();

	public abstract void onHeadsetUnplugged();

}

/*
 * A composite video player view built on BaseVideoPlayerViewHelp that decides which overlay views
 * are visible for each play mode and orientation, and routes gestures, control clicks and
 * settings-popup choices to the player. The three-argument constructor calls initViews. That
 * method looks up the child views, builds the hideableViews list and applies mode 0. It then
 * creates the control panel and the VideoSettingPop, which calls back into this view through
 * PlaybackControls. Gesture callbacks create the volume, brightness and progress dialogs on first
 * use and dismiss them later, and release dismisses each of them and sets it to null.
 */
package com.obdera.dlplayer.base.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.dlplayer.base.BaseVideoPlayerViewHelp;
import com.obdera.dlplayer.base.video.dialog.BrightnessDialog;
import com.obdera.dlplayer.base.video.dialog.ProgressDialog;
import com.obdera.dlplayer.base.video.dialog.VolumeDialog;
import com.obdera.dlplayer.domain.PlayerItem;

import com.obdera.framework.utils.ButtonUtil;
import app.player.base.Player2;
import player.log.DLPlayerLog;
import app.player2.DrawableRes;
import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.player2.PlayerErrorCodes;
import app.player2.PlayerSettings;
import app.player.gesture.ConnectionChecker;
import app.util3.TimeUtil2;
import player.model2.PlayerDisplayConfig;
import player.ui.controls.ControlClickListener;
import player.ui.controls.PlaybackControls;
import player.ui.controls.PlayerControlPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * For the PlaybackControls callbacks that VideoSettingPop invokes (canSeek(float), isPlaying2,
 * isFullScreen, isVisible), returning true makes the popup dismiss itself and returning false
 * keeps it open.
 */
public class VideoPlayerView extends BaseVideoPlayerViewHelp implements View.OnSystemUiVisibilityChangeListener, ControlClickListener, PlaybackControls {

	public ViewGroup topLayout;

	public ViewGroup bottomLayout;

	public PlayerControlPanel playerController;

	/**
	 * Its top margin is rewritten by updateControlsLayout in portrait and by
	 * onSystemUiVisibilityChange, and both read its layout params as RelativeLayout.LayoutParams.
	 */
	public ViewGroup controlLayout2;

	public ProgressDialog progressDialog;
	public VolumeDialog volumeDialog;
	public BrightnessDialog brightnessDialog;

	public VideoSettingPop settingPop;

	public ImageView coverImageView;
	public TextView timeTextView;

	public VideoPlayerView(Context context) {
		this(context, null);
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr)  {
		super(context, attrs, defStyleAttr);
        initViews();
	}


	/**
	 * Runs from the constructor after the super constructor has run. Views must be looked up
	 * before updateModeUi, and the controller must exist before initSettingPop wires the popup to
	 * this view.
	 */
	public final void initViews() {
		controlLayout2 = (ViewGroup) findViewById(IdRes.control_layout);
		topLayout = (ViewGroup) findViewById(IdRes.top_layout);
		bottomLayout = (ViewGroup) findViewById(IdRes.bottom_layout);
		coverImageView = (ImageView) findViewById(IdRes.cover_image);
		timeTextView = (TextView) findViewById(IdRes.time_text);

		// The entries from errorView to speedText are inherited fields, so they hold whatever the
		// super constructor left in them.
		hideableViews = new ArrayList<>();
		hideableViews.add(controlLayout2);
		hideableViews.add(topLayout);
		hideableViews.add(bottomLayout);
		hideableViews.add(errorView);
		hideableViews.add(coverImageView);
		hideableViews.add(timeTextView);
		hideableViews.add(lockView);
		hideableViews.add(rightPanelView);
		hideableViews.add(moreView);
		hideableViews.add(lockButton);
		hideableViews.add(captureIcon);
		hideableViews.add(bottomProgressBar);
		hideableViews.add(speedText);

		// playerController is still null here, so mode 0 shows the cover and control layouts and
		// then returns before updateIcons runs.
		updateModeUi(0, statusExtra);
		setOnSystemUiVisibilityChangeListener(this);

		initController();
		initSettingPop();
	}

	/**
	 * This pairs with canSetBrightness: that method creates or reuses the dialog and shows the
	 * value, and this one closes the dialog. The volume and seek callbacks below follow the same
	 * pattern.
	 */
	@Override
	public boolean onBrightnessGesture() {
		if (brightnessDialog != null) {
			brightnessDialog.dismiss();
		}
		return true;
	}

	@Override
	public boolean onVolumeGesture() {
		if (volumeDialog != null) {
			volumeDialog.dismiss();
		}
		return true;
	}

	@Override
	public boolean canSetVolume(int volume, int max) {
		if (volumeDialog == null) {
			volumeDialog = new VolumeDialog(getContext());
		}
		volumeDialog.show(volume, max);
		return true;
	}

	@Override
	public boolean canSetBrightness(int brightness, int max) {
		if (brightnessDialog == null) {
			brightnessDialog = new BrightnessDialog(getContext());
		}
		brightnessDialog.show(brightness, max);
		return true;
	}

	/**
	 * When isSwitchAudioStatus is set, only videoStateListener.onFinish is called, and it is
	 * skipped if no listener is attached. Otherwise the player dialog is shown.
	 */
	@Override
	public boolean onNextClick() {
		if (PlayerSettings.getInstance().isSwitchAudioStatus()) {
			if (videoStateListener != null) {
				videoStateListener.onFinish();
			}
		} else {
			showPlayerDialog();
		}
		return true;
	}

	/**
	 * Opens the settings popup under the title view and syncs both seek bars from the live volume
	 * and window brightness, so stale values are not shown. It always returns false.
	 */
	@Override
	public boolean onPrevClick() {
		if (settingPop != null && playerController != null) {
			settingPop.showOn(playerController.titleView);
			if (settingPop.volumeSeekBar != null) {
				settingPop.volumeSeekBar.setProgress(settingPop.getVolumePercent(audioManager));
			}
			if (settingPop.brightnessSeekBar != null) {
				settingPop.brightnessSeekBar.setProgress(settingPop.getBrightness());
			}
		}
		return false;
	}

	/**
	 * The dialog is positioned using containerLayout and seekBar. canSeek() with no arguments
	 * closes it when the gesture ends.
	 */
	@Override
	public boolean seekByGesture(int position, int duration, int proress) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getContext());
		}
		progressDialog.show(containerLayout, seekBar, position, duration, proress);
		return true;
	}

	@Override
	public boolean canSeek() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		return true;
	}

	/**
	 * Applies the speed chosen in the popup. Returning false keeps the popup open after a speed
	 * change.
	 */
	@Override
	public boolean canSeek(float progress) {
		setSpeed(progress);
		return false;
	}

	/**
	 * Hides the top and control overlays and shows only the bottom progress bar. The lock view
	 * stays as it is only when newMode is 4, and the navigation bar is hidden again when
	 * statusExtra is 11.
	 */
	@Override
	public void onStateChanged(int newMode, int active) {
		if (statusExtra == 11) {
			ConnectionChecker.showNavigationBar(getContext(), false);
		}
		topLayout.setVisibility(View.INVISIBLE);
		controlLayout2.setVisibility(View.INVISIBLE);
		if (newMode != 4) {
			lockView.setVisibility(View.INVISIBLE);
		}
		speedText.setVisibility(View.INVISIBLE);
		lockButton.setVisibility(View.INVISIBLE);
		captureIcon.setVisibility(View.GONE);
		bottomProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * While the screen is locked, the bottom layout is left untouched.
	 */
	@Override
	public void onSeekUpdate(boolean visible) {
		if (lockScreen) {
			return;
		}
		if (bottomLayout != null) {
			bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 以当前播放列表重新创建指定类型的播放器
	 */
	public void setPlayer(int playerType) {
		// The current items are copied into a new list, so setPlayerItemList receives a list
		// separate from the one playerListManager returns. The player is then rebuilt for the
		// current playerItem.
		List<PlayerItem> tempPlayerItems = new ArrayList<PlayerItem>();
		tempPlayerItems.addAll(playerListManager.getPlayerItems());
		setPlayerItemList(tempPlayerItems);
		createPlayer(playerItem, playerType);
	}

	/**
	 * 弹出倍速菜单等
	 */
	public void initSettingPop() {
		settingPop = new VideoSettingPop(getContext());
		settingPop.setCallback(this);
		// Closing the popup also hides the navigation bar again.
		settingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (settingPop != null) {
					settingPop.dismiss();
				}
				ConnectionChecker.showNavigationBar(getContext(), false);
			}
		});
		// The volume bar is wired here because audioManager belongs to this view. The brightness
		// bar is wired inside the popup itself.
		settingPop.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (settingPop != null) {
					settingPop.setVolumePercent(audioManager, progress);
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

	}

	/**
	 * 控制面板初始化
	 */
	public void initController() {
		// The panel receives the current playerViewShow. setPlayerViewShow later pushes any new
		// value to it.
		playerController = new PlayerControlPanel(getContext(), layoutView);
		playerController.setListener(this);
		playerController.setPlayerState(playerViewShow);
	}

	@Override
	public void onPrepared(Player2 mp) {
		super.onPrepared(mp);
		if (playerItem != null && playerController != null) {
			playerController.setTitle(playerItem.getPlayTitle());
			// Each prepared item restarts the next-item countdown at 10 seconds and clears the
			// cancelled flag. This is skipped when either playerItem or the controller is null.
			countdownSeconds = 10;
			countdownText.setText(String.format(getResources().getString(PlayerErrorCodes.next_countdown),
					countdownSeconds));
			isNextCancelled = false;
		}
	}

	/**
	 * 设置全屏或小屏参数
	 */
	public void adjustForOrientation(Configuration config, View videoWrap, View videoLayout) {
		if (config == null || videoWrap == null) {
			DLPlayerLog.warn("VideoPlayerView", "onConfigurationChangedVideo videoView null, return!");
			return;
		}
		int orientation = config.orientation;
		// Any orientation other than portrait, including undefined, takes the full-screen branch.
		if (orientation != Configuration.ORIENTATION_PORTRAIT) {
			ViewGroup.LayoutParams vp = videoWrap.getLayoutParams();
			vp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			vp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			videoWrap.setLayoutParams(vp);
			if (videoLayout != null) {
				videoLayout.setVisibility(View.GONE);
			}
		} else {
			setTinyVideoParams(videoWrap);

			if (videoLayout != null) {
				videoLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setTinyVideoParams(View videoView) {

		if (videoView == null) {
			DLPlayerLog.warn("VideoPlayerView", "setVideoParams videoView null, return!");
			return;
		}
		ViewGroup.LayoutParams vp = videoView.getLayoutParams();
		vp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The height is derived from screen width at a 16:9 ratio, for example 1080 × 9 / 16 = 607
		// px after integer division.
		vp.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
		videoView.setLayoutParams(vp);
	}	

	@Override
	public void updateModeUi(int newMode, int active) {
		// Modes 0 and 1 return early when no controller exists, which skips updateIcons. Modes -1,
		// 2, 3, 4 and any other value always reach it.
		switch (newMode) {
		case -1: {
			TextView errorText = (TextView) findViewById(IdRes.error_text);
			if (errorText != null) {
				errorText.setText(PlayerErrorCodes.player_error);
			}
			break;
		}
		case 0:
			showOnlyViews(coverImageView, controlLayout2);
			if (playerController == null) {
				return;
			}
			if (active == 11) {
				playerController.showPlaying();
			} else {
				hideSettings();
			}
			break;
		case 1:
			showOnlyViews(bottomLayout, controlLayout2);
			if (playerController == null) {
				return;
			}
			if (active == 11) {
				playerController.showPlaying();
			} else {
				hideSettings();
			}
			break;
		case 2:
		case 3:
		case 4:

			// Only mode 4 can enable the time text. For example, with continued play on and
			// hasNext false the result is false, so timeTextView is not shown.
			boolean nextEnabled = newMode == 4
					&& (!PlayerSettings.getInstance().isContinuedPlay() || hasNext);
			updateControlsLayout(nextEnabled);
			break;
		default:
			break;
		}
		updateIcons(newMode, active);
	}

	/**
	 * Besides closing the popup, this switches the controller to its paused look.
	 */
	public void hideSettings() {
		if (playerController != null) {
			playerController.showPaused();
		}
		if (settingPop != null && settingPop.isShowing()) {
			settingPop.dismiss();
		}
	}

	public void showLoadingView() {
		rightPanelView.setVisibility(View.VISIBLE);
	}

	@Override
	public void release() {
		super.release();
		DLPlayerLog.info("VideoPlayerView", "release");

		// Each dialog and the popup is dismissed before its reference is dropped, so none stays on
		// screen after release.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (volumeDialog != null) {
			volumeDialog.dismiss();
			volumeDialog = null;
		}
		if (brightnessDialog != null) {
			brightnessDialog.dismiss();
			brightnessDialog = null;
		}
		if (settingPop != null) {
			settingPop.dismiss();
			settingPop = null;
		}
	}



	/**
	 * 显示上次学习
	 * 
	 * @param item
	 */
	public void showLastRecord(final PlayerItem item) {
		if (item == null) {
			DLPlayerLog.warn("VideoPlayerView", "showLastRecord is fail");
			return;
		}

		showOnlyViews(lockView, controlLayout2);
		bufferText.setText(item.getPlayTitle());
		// A position of zero or less hides the last-position line. The position is divided by 1000
		// before formatting, so 90500 is shown as 90 seconds.
		if (item.getPosition() <= 0) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText("上次学到:" + TimeUtil2.formatDuration(item.getPosition() / 1000));
		}
	}

	/**
	 * Only mode 2 gets the playing icon, and the switch icon shows the landscape image only when
	 * active is 11. Each view is null-checked because this can run before every view is set.
	 */
	public final void updateIcons(int newMode, int active) {
		if (playButton != null) {
			playButton.setImageResource(newMode == 2 ? DrawableRes.play_state_playing
					: DrawableRes.play_state_paused);
		}
		if (lockButton != null) {
			lockButton.setImageResource(lockScreen ? DrawableRes.lock_on
					: DrawableRes.lock_off);
		}

		if (switchIcon != null) {
			if (!banRotate) {
				switchIcon.setVisibility(View.VISIBLE);
			} else {
				switchIcon.setVisibility(View.GONE);
			}
			switchIcon.setImageResource(active == 11 ? DrawableRes.switch_landscape
					: DrawableRes.switch_portrait);
		}

		if (lockIcon != null) {
			// While canPlayNext is true, the lock icon is disabled and dimmed to half opacity.
			if (canPlayNext()) {
				lockIcon.setEnabled(false);
				lockIcon.setAlpha(0.5f);
			} else {
				lockIcon.setEnabled(true);
				lockIcon.setAlpha(1.0f);
			}
		}
	}


	/**
	 * 显示或隐藏控制栏等
	 * @param nextEnabled
	 */
	public final void updateControlsLayout(boolean nextEnabled) {
		// In the landscape branch, a locked screen shows the lock button alone. Otherwise the top
		// bar, the controls, the lock and the capture icon are shown. A null entry is passed in
		// place of timeTextView when next is not enabled.
		if (statusExtra == 11) {// 横屏
			if (playerController != null) {
				playerController.showPlaying();
			}
			if (lockScreen) {
				ConnectionChecker.showNavigationBar(getContext(), false);// 横屏时隐藏虚拟键
				showOnlyViews(lockButton);
			} else {
				showOnlyViews(topLayout, controlLayout2, lockButton, captureIcon,
						nextEnabled ? timeTextView : null);
				ConnectionChecker.showNavigationBar(getContext(), false);// 横屏时隐藏虚拟键
			}

			showControls();
		} else { // 竖屏
			hideSettings();
			showOnlyViews(topLayout, controlLayout2,  nextEnabled ? timeTextView
					: null);
			hideControls();
			// The portrait layout resets the control layout's top margin to 0, undoing the 20dp
			// offset that onSystemUiVisibilityChange may have applied.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controlLayout2
					.getLayoutParams();
			layoutParams.topMargin = ConnectionChecker.dip2px(getContext(), 0.0f);
			controlLayout2.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if (controlLayout2 == null) {
			return;
		}
		RelativeLayout.LayoutParams rightBottomLayoutParams = (RelativeLayout.LayoutParams) controlLayout2
				.getLayoutParams();
		if (statusExtra == 11) {
			// Only the exact value 6 keeps the margin at 0. Any other value gives 20dp. Outside
			// statusExtra 11 the params are reapplied unchanged.
			if (visibility == 6) {
				rightBottomLayoutParams.topMargin = ConnectionChecker.dip2px(getContext(), 0.0f);
			} else {
				rightBottomLayoutParams.topMargin = ConnectionChecker.dip2px(getContext(), 20.0f);
			}
		}
		controlLayout2.setLayoutParams(rightBottomLayoutParams);
	}

	public ImageView getCoverImageView() {
		return coverImageView;
	}

	@Override
	public int getLayoutId() {
		return NotificationLayouts.video_player_view;
	}

	@Override
	public void setPlayerViewShow(PlayerDisplayConfig playerViewShow) {
		super.setPlayerViewShow(playerViewShow);
		if (playerController != null) {
			playerController.setPlayerState(playerViewShow);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Repeated taps caught by ButtonUtil.isFrequentClick are ignored, so a burst of taps saves
		// one frame.
		if (v.getId() == IdRes.capture_button) {// 截图
			if (ButtonUtil.isFrequentClick()) {
				return;
			}
			captureScreen();
		}
	}

	/**
	 * 截图
	 * Saves the current frame and hands the saved path to videoStateListener.onTitleChanged. Only a
	 * TextureView render view can be captured; otherwise nothing happens.
	 */
	public void captureScreen() {
		if (renderView != null && renderView.getView() instanceof TextureView && videoStateListener != null) {
			Bitmap hashtable = ((TextureView) renderView.getView()).getBitmap();
			videoStateListener.onTitleChanged(ConnectionChecker.saveBitmap(getContext(), hashtable));
		}
	}

	@Override
	public boolean isPlaying2() {
		// Rebuilds the player with type 3. Returning true makes the popup close.
		setPlayer(3);
		return true;
	}

	@Override
	public boolean isFullScreen() {
		// Rebuilds the player with the type stored in PlayerSettings. Returning false keeps the
		// popup open.
		setPlayer(PlayerSettings.getInstance().getVideoPlayerType());
		return false;
	}

	@Override
	public boolean isVisible(int ratio) { // 修改画面比例
		DLPlayerLog.debug("VideoPlayerView", "onAspectRatioSetCallback: " + ratio);
		// Returning true makes the popup close after the ratio is applied.
		setAspectRatio(ratio);
		return true;
	}

}

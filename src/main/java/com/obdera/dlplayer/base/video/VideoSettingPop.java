/*
 * A popup window for playback settings: a volume bar, a brightness bar, an auto/manual toggle,
 * seven speed buttons and five aspect-ratio buttons. initContent inflates the layout, restores the
 * selection state from PlayerSettings and sends every click to onClick. Each choice is written to
 * PlayerSettings or to the window and audio stream, then forwarded to the PlaybackControls
 * listener. The popup dismisses itself when that listener returns true. Brightness and volume are
 * converted between 0–100 percent and the window's 0–1 brightness or the stream's 0–max volume.
 */
package com.obdera.dlplayer.base.video;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.obdera.dlplayer.base.video.dialog.BasePop;

import app.player2.ColorRes;
import app.player2.DrawableRes;
import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.player2.PlayerSettings;
import app.player.gesture.ConnectionChecker;
import player.ui.controls.PlaybackControls;

public class VideoSettingPop extends BasePop implements View.OnClickListener {

	public View rootView;

	public Button manualBrightnessButton;

	public Button autoBrightnessButton;

	public Button speed08Button;

	public Button speed10Button;

	public Button speed12Button;

	public Button speed14Button;

	public Button speed16Button;

	public Button speed18Button;

	public Button speed20Button;

	/**
	 * Set through setCallback. While it is null, choices still update PlayerSettings and the
	 * buttons, but nothing is forwarded and the popup never closes itself.
	 */
	public PlaybackControls listener;

	public RelativeLayout brightnessLayout;

	public Button fitAspectButton;

	public Button stretchAspectButton;

	public Button cropAspectButton;

	public Button aspectButton5;

	public Button aspectButton4;

	public SeekBar brightnessSeekBar;

	public SeekBar volumeSeekBar;

	public VideoSettingPop(Context context) {
		super(context);
	}

	@Override
	public void initContent(Context context) {
		// The buttons are only looked up here, not created, so any ID missing from the layout
		// leaves a null field. setButtonSelected and setButtonsUnselected would then fail on it.
		rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null, false);
		RelativeLayout vControlSF1 = (RelativeLayout) rootView.findViewById(IdRes.setting_layout);
		volumeSeekBar  =  (SeekBar) rootView.findViewById(IdRes.volume_seekbar);
		brightnessSeekBar = (SeekBar) rootView.findViewById(IdRes.brightness_seekbar);
		autoBrightnessButton = (Button) rootView.findViewById(IdRes.auto_brightness_button);
		manualBrightnessButton = (Button) rootView.findViewById(IdRes.manual_brightness_button);
		brightnessLayout = (RelativeLayout)rootView.findViewById(IdRes.brightness_layout);

		speed08Button = (Button) rootView.findViewById(IdRes.speed_08);
		speed10Button = (Button) rootView.findViewById(IdRes.speed_10);
		speed12Button = (Button) rootView.findViewById(IdRes.speed_12);
		speed14Button = (Button) rootView.findViewById(IdRes.speed_14);
		speed16Button = (Button) rootView.findViewById(IdRes.speed_16);
		speed18Button = (Button) rootView.findViewById(IdRes.speed_18);
		speed20Button = (Button) rootView.findViewById(IdRes.speed_20);
		stretchAspectButton = (Button) rootView.findViewById(IdRes.aspect_stretch);
		fitAspectButton = (Button) rootView.findViewById(IdRes.aspect_fit);
		cropAspectButton = (Button) rootView.findViewById(IdRes.aspect_crop);
		aspectButton4 = (Button) rootView.findViewById(IdRes.aspect_type4);
		aspectButton5 = (Button) rootView.findViewById(IdRes.aspect_type5);
		
		// The bar starts from the current window or system brightness, and every move writes back
		// to the window through setBrightness.
		brightnessSeekBar.setProgress(getBrightness());
		brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setBrightness(progress);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// When isAudioPlayerType is set, the auto button is shown as selected. Below API 23 the
		// brightness row is hidden as well.
		if (PlayerSettings.getInstance().isAudioPlayerType()) {
			setButtonSelected(autoBrightnessButton);
			setButtonsUnselected(manualBrightnessButton);
			if (Build.VERSION.SDK_INT < 23) {
				brightnessLayout.setVisibility(View.GONE);
			} else {
				brightnessLayout.setVisibility(View.VISIBLE);
			}
		} else {
			setButtonSelected(manualBrightnessButton);
			setButtonsUnselected(autoBrightnessButton);
			brightnessLayout.setVisibility(View.VISIBLE);
		}
		// 设置显示的倍速
		updateSpeedButtons();
		// 设置显示的画面比例
		selectAspectRatio(PlayerSettings.getInstance().getAspectRatio(), false);
		// vControlSF1 is the popup background, so tapping outside the option buttons dismisses the
		// popup in onClick.
		bindClickListeners(vControlSF1, autoBrightnessButton, manualBrightnessButton, 
				stretchAspectButton,fitAspectButton, cropAspectButton, aspectButton4, aspectButton5, speed08Button,
				speed10Button, speed12Button, speed14Button, speed16Button, speed18Button, speed20Button);

		setContentView(rootView);
	}
	
	public int getBrightness() {
		if (context == null) {
			return 0;
		}
		// A window with no brightness of its own has a negative screenBrightness, which makes this
		// product negative. In that case the system setting is read instead.
		int brightness = (int) (ConnectionChecker.getActivity(context).getWindow().getAttributes().screenBrightness * 255);
		int percent = 0;

		if (brightness < 0) {
			try {
				// 窗口未单独设置亮度时读取系统亮度
				percent = Settings.System.getInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			percent = brightness;
		}

		// The value is scaled to a percentage with integer division. For example, a window
		// brightness of 0.5 gives 127, and 127 × 100 / 255 = 49. If the system setting cannot be
		// read, the result is 0.
		percent = percent * 100 / 255;
		return percent;
	}

	public void setBrightness(int percent) {

		if (context == null) {
			return;
		}
		WindowManager.LayoutParams params = ConnectionChecker.getActivity(context).getWindow().getAttributes();

		// Converts the percentage to the 0–255 range, clamps it, and stores it as a 0–1 window
		// value. For example, 50 gives 127, which is stored as about 0.498. This affects only this
		// activity's window, not the system setting.
		int b = 255 * percent / 100;
		if (b < 0) {
			b = 0;
		}
		if (b > 255) {
			b = 255;
		}
		params.screenBrightness = b / 255f;
		ConnectionChecker.getActivity(context).getWindow().setAttributes(params);
	}

	public void setVolumePercent(AudioManager audioManager, int percent) {

		if (audioManager == null) {
			return;
		}
		int system_volume_max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Rounding up means any nonzero percent gives at least one step. For example, with a
		// maximum of 15, 50% gives ceil(7.5) = 8. Flag 0 changes the volume without showing the
		// system volume UI.
		int system_volume_target = (int) Math.ceil((float) system_volume_max * percent / 100f);
		if (system_volume_target < 0) {
			system_volume_target = 0;
		}
		if (system_volume_target > system_volume_max) {
			system_volume_target = system_volume_max;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, system_volume_target, 0);
	}

	public int getVolumePercent(AudioManager audioManager) {
		if (audioManager == null) {
			return 0;
		}
		int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (volumeMax == 0){
			return 0;
		}
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Integer division rounds down, so a round trip can drift. With a maximum of 15, volume 8
		// reads back as 800 / 15 = 53%. A zero maximum returns 0 to avoid dividing by zero.
		return volume * 100 / volumeMax;
	}

	/**
	 * Null views are skipped, so a missing button simply gets no listener.
	 */
	public void bindClickListeners(View... views) {
		for (View view : views) {
			if (view != null){
				view.setOnClickListener(this);
			}
		}
	}

	public int getLayoutResId() {
		return NotificationLayouts.video_setting_pop;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == IdRes.setting_layout) {
			dismiss();
		} else if (vId == IdRes.auto_brightness_button) {
			// Auto mode is stored in PlayerSettings before isPlaying2 is called, and the popup
			// closes when that call returns true.
			setAutoBrightness();
            if (Build.VERSION.SDK_INT < 23) {
                brightnessLayout.setVisibility(View.GONE);
            }
			if (listener != null) {
				if (listener.isPlaying2()){
					dismiss();
				}
			}
		} else if (vId == IdRes.manual_brightness_button) {
			// Manual mode always shows the brightness row, refreshes the speed buttons, and then
			// asks the listener through isFullScreen whether to close.
			setManualBrightness();
			brightnessLayout.setVisibility(View.VISIBLE);
			updateSpeedButtons();
			if (listener != null) {
				if (listener.isFullScreen()){
					dismiss();
				}
			}
		} else if (vId == IdRes.speed_08) {
			applySpeed(0.8f);
		} else if (vId == IdRes.speed_10) {
			applySpeed(1.0f);
		} else if (vId == IdRes.speed_12) {
			applySpeed(1.2f);
		} else if (vId == IdRes.speed_14) {
			applySpeed(1.4f);
		} else if (vId == IdRes.speed_16) {
			applySpeed(1.6f);
		} else if (vId == IdRes.speed_18) {
			applySpeed(1.8f);
		} else if (vId == IdRes.speed_20) {
			applySpeed(2.0f);
		} else if (vId == IdRes.aspect_stretch) {
			selectAspectRatio(2, true);
		} else if (vId == IdRes.aspect_fit) {
			selectAspectRatio(0, true);
		} else if (vId == IdRes.aspect_crop) {
			selectAspectRatio(3, true);
		} else if (vId == IdRes.aspect_type4) {
			selectAspectRatio(4, true);
		} else if (vId == IdRes.aspect_type5) {
			selectAspectRatio(5, true);
		}
	}

	/**
	 * The speed is saved before the buttons refresh, because updateSpeedButtons reads it back from
	 * PlayerSettings.
	 */
	public final void applySpeed(float speed) {
		PlayerSettings.getInstance().setSpeed(speed);
		updateSpeedButtons();
		if (listener != null) {
			if (listener.canSeek(speed)) {
				dismiss();
			}
		}
	}

	/**
	 * Exactly one aspect button is highlighted. Type 0 and any unrecognised type both select the
	 * fit button. The listener is called only when notify is true.
	 */
	public void selectAspectRatio(int type, boolean notify) {
		switch (type) {
		case 2:
			setButtonSelected(stretchAspectButton);
			setButtonsUnselected(fitAspectButton, cropAspectButton, aspectButton4, aspectButton5);
			break;
		case 3:
			setButtonSelected(cropAspectButton);
			setButtonsUnselected(fitAspectButton, stretchAspectButton, aspectButton4, aspectButton5);
			break;
		case 4:
			setButtonSelected(aspectButton4);
			setButtonsUnselected(fitAspectButton, stretchAspectButton, cropAspectButton, aspectButton5);
			break;
		case 5:
			setButtonSelected(aspectButton5);
			setButtonsUnselected(fitAspectButton, stretchAspectButton, cropAspectButton, aspectButton4);
			break;
		case 0:
		default:
			setButtonSelected(fitAspectButton);
			setButtonsUnselected(aspectButton5, stretchAspectButton, cropAspectButton, aspectButton4);
			break;
		}
		
		if (listener != null && notify) {
			if(listener.isVisible(type)){
				dismiss();
			}
		}
	}

	public final void updateSpeedButtons() {
		float speed = PlayerSettings.getInstance().getSpeed();
		// Exact float comparison against the seven button values. A stored speed equal to none of
		// them leaves every button as it was.
		if (speed == 0.8f) {
			setButtonSelected(speed08Button);
			setButtonsUnselected(speed10Button, speed12Button, speed14Button, speed16Button, speed18Button, speed20Button);
		} else if (speed == 1.0f) {
			setButtonSelected(speed10Button);
			setButtonsUnselected(speed08Button, speed12Button, speed14Button, speed16Button, speed18Button, speed20Button);
		} else if (speed == 1.2f) {
			setButtonSelected(speed12Button);
			setButtonsUnselected(speed08Button, speed10Button, speed14Button, speed16Button, speed18Button, speed20Button);
		} else if (speed == 1.4f) {
			setButtonSelected(speed14Button);
			setButtonsUnselected(speed08Button, speed12Button, speed10Button, speed16Button, speed18Button, speed20Button);
		} else if (speed == 1.6f) {
			setButtonSelected(speed16Button);
			setButtonsUnselected(speed08Button, speed12Button, speed14Button, speed10Button, speed18Button, speed20Button);
		} else if (speed == 1.8f) {
			setButtonSelected(speed18Button);
			setButtonsUnselected(speed08Button, speed12Button, speed14Button, speed16Button, speed10Button, speed20Button);
		} else if (speed == 2.0f) {
			setButtonSelected(speed20Button);
			setButtonsUnselected(speed08Button, speed12Button, speed14Button, speed16Button, speed18Button, speed10Button);
		}

	}

	public final void setAutoBrightness() {
		PlayerSettings.getInstance().setAudioPlayerType();
		setButtonSelected(autoBrightnessButton);
		setButtonsUnselected(manualBrightnessButton);
	}

	public final void setManualBrightness() {
		PlayerSettings.getInstance().clearAudioPlayerType();
		setButtonSelected(manualBrightnessButton);
		setButtonsUnselected(autoBrightnessButton);
	}

	public void setCallback(PlaybackControls listener) {
		this.listener = listener;
	}
	
	/**
	 * Every button passed must be non-null, since none is checked before use.
	 */
	public void setButtonsUnselected(Button... views) {

		for (Button view : views) {
			view.setBackgroundResource(DrawableRes.button_normal_bg);
			view.setTextColor(Color.WHITE);
		}
	}

	/**
	 * The selected background is always applied, but the highlighted text colour is set only when
	 * context is non-null.
	 */
	public void setButtonSelected(Button button) {
		button.setBackgroundResource(DrawableRes.button_selected_bg);
		if (context != null) {
			button.setTextColor(ContextCompat.getColor(context, ColorRes.button_selected_text));
		}
	}
}

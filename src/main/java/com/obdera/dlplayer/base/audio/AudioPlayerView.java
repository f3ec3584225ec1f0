/*
 * Audio player view tied to the shared AudioManager2 instance: building it registers it as that
 * instance's view and binds the audio service, and status changes come back through onModeChanged
 * to update the play, cover, stop and restart controls. Each of three gesture callbacks builds one
 * dialog on first use and shows it, a matching callback dismisses it, and release dismisses and
 * drops them all. As a lifecycle observer it calls into the manager when its owner pauses and
 * resumes, and it keeps the speed label in step with the stored audio speed.
 */
package com.obdera.dlplayer.base.audio;

import android.content.Context;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.obdera.dlplayer.base.BaseAudioPlayerViewHelp;
import com.obdera.dlplayer.base.video.dialog.BrightnessDialog;
import com.obdera.dlplayer.base.video.dialog.ProgressDialog;
import com.obdera.dlplayer.base.video.dialog.VolumeDialog;

import app.player2.ColorRes;
import app.player2.DrawableRes;
import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.player2.PlayerErrorCodes;
import app.player2.PlayerSettings;

import app.player.audio.AudioManager2;

import player.log.DLPlayerLog;

public class AudioPlayerView extends BaseAudioPlayerViewHelp implements LifecycleObserver {
    /**
     * Read by onPause; it stays false until setAllowFloatView is called, so by default pausing the
     * owner leaves playback alone.
     */
    public boolean allowFloatView = false;//播放器视图悬浮窗设置，是否显示悬浮窗
    /**
     * Created on first use by isProgressValid, dismissed by onSeekBackward, and nulled in release.
     */
    public VolumeDialog volumeDialog;//音量调整dialog
    /**
     * Created on first use by setVolumeValue, dismissed by canSeek, and nulled in release.
     */
    public ProgressDialog progressDialog;//进度调整dialog
    /**
     * Created on first use by isBrightnessValid, dismissed by onSeekForward, and nulled in
     * release.
     */
    public BrightnessDialog brightnessDialog;
    /**
     * The tip that showControls shows under the cache button; it is replaced on each show and
     * dropped when the controls hide.
     */
    public PopupWindow tipPopup;


    /**
     * Chains through the two-argument constructor into the three-argument one, and each of them
     * also calls initView, so here initView runs three times with the same context.
     */
    public AudioPlayerView(Context context) {
        this(context, null);
        initView(context);
    }

    /**
     * Goes through the three-argument constructor, so initView runs there and then again here.
     */
    public AudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public int getChildrenLayoutId() {
        return NotificationLayouts.audio_player_children;
    }

    @Override
    public int getLayoutId() {
        return NotificationLayouts.audio_player_view;
    }

    @Override
    public void play() {
        // After the base class starts playback, the speed label is read again from the stored
        // setting; that refresh does nothing off the main thread.
        super.play();
        updateSpeedButton();
    }

    @Override
    public boolean canSeek() {
        // Hides only the progress dialog that setVolumeValue shows, and always reports that
        // seeking is allowed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        return true;
    }

    @Override
    public boolean onSeekForward() {
        // Closes the brightness dialog opened by isBrightnessValid, and always returns true.
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
        return true;
    }

    @Override
    public boolean onSeekBackward() {
        // Closes the volume dialog opened by isProgressValid, and always returns true.
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
        return true;
    }

    @Override
    public boolean setVolumeValue(int volume, int oldX, int newX) {
        // Shows the progress dialog, passing the cover image and seek bar along with the value and
        // both x positions; the dialog is built once and reused until release.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.show(coverImage, seekBar, volume, oldX, newX);
        return true;
    }

    @Override
    public boolean isBrightnessValid(int oldX, int newX) {
        // Builds the brightness dialog on first use and shows it for the move from oldX to newX;
        // it always returns true, so no move is rejected here.
        if (brightnessDialog == null) {
            brightnessDialog = new BrightnessDialog(getContext());
        }
        brightnessDialog.show(oldX, newX);
        return true;
    }

    @Override
    public boolean isProgressValid(int oldX, int newX) {
        // Shows the volume dialog, built on first use, for the move from oldX to newX, and always
        // returns true.
        if (volumeDialog == null) {
            volumeDialog = new VolumeDialog(getContext());
        }
        volumeDialog.show(oldX, newX);
        return true;
    }

    @Override
    public void onSeekUpdate(boolean gesture) {
        setThumbLoading(gesture);
    }

    @Override
    public void release() {
        // The base release runs first; then each dialog and popup this view holds is dismissed and
        // its field cleared, so a later gesture builds a fresh dialog.
        super.release();
        DLPlayerLog.info("AudioPlayerView", "release");

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // audioPop belongs to the base class but is dismissed and cleared here as well.
        if (audioPop != null) {
            audioPop.dismiss();
            audioPop = null;
        }

        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }

        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }

        // The tip is dismissed and cleared only while it is showing; a hidden one keeps its
        // reference until showControls replaces it.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    /**
     * While status is 2 (playing) and the float view is allowed, leaving the screen shows the
     * float window (resetPlayback reaches closeFloat, which adds it); onResume removes it again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (AudioManager2.getInstance().getPlayStatus() == 2 && allowFloatView) {
            AudioManager2.getInstance().resetPlayback();
        }
    }

    /**
     * On resume the float window is removed (previousTrack reaches openFloat) and the speed
     * label is read again, so a speed changed elsewhere shows up here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        AudioManager2.getInstance().previousTrack();
        updateSpeedButton();

    }

    public void setAllowFloatView(boolean allow) {
        this.allowFloatView = allow;
    }

    /**
     * Registers this view as the player's view, the view built last replacing any earlier one, and
     * binds the audio service the view's commands go to.
     */
    public void initView(Context context) {
        AudioManager2.getInstance().playerView = this;
        AudioManager2.getInstance().bindService(context);
        // The view starts in status 0 with the base class's statusExtra before any playback status
        // arrives.
        updatePlayStatus(0, statusExtra);
        // Filled from the speed_format string with the stored audio speed, and skipped when the
        // layout has no speed button.
        if (speedButton != null) {
            speedButton.setText(String.format(getResources().getString(PlayerErrorCodes.speed_format), PlayerSettings.getInstance().getAudioSpeed()));
        }
    }

    public final void updateSpeedButton() {
        // Updates only on the main thread; called from another thread it silently does nothing,
        // unlike updateControlState, which posts its work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (speedButton != null) {
                speedButton.setText(String.format(getResources().getString(PlayerErrorCodes.speed_format), PlayerSettings.getInstance().getAudioSpeed()));
            }
        }
    }

    @Override
    public void onModeChanged(int status, int playError) {
        // Each status change reported to the view turns straight into a control update.
        updateControlState(status, playError);
    }

    public final void updateControlState(final int status, int playError) {
        // Posting to the view's queue runs the updates on the UI thread whatever thread the status
        // came from, with status captured as final for the runnable.
        post(new Runnable() {
            @Override
            public void run() {
                if (playButton != null) {
                    // Status 2 picks the playing images for both the play button and the cover;
                    // any other status picks the paused ones.
                    playButton.setImageResource(status == 2 ? DrawableRes.ic_play_state_playing : DrawableRes.ic_play_state_paused);
                }
                if (coverImage != null) {
                    coverImage.setImageResource(status == 2 ? DrawableRes.ic_cover_playing : DrawableRes.ic_cover_paused);
                }
                if (stopButton != null) {
                    // At the end the stop button is disabled and drawn at half opacity; otherwise
                    // it is re-enabled at full opacity, so every update sets it anew.
                    if (AudioManager2.getInstance().isAtEnd()) {
                        stopButton.setEnabled(false);
                        stopButton.setAlpha(0.5f);
                    } else {
                        stopButton.setEnabled(true);
                        stopButton.setAlpha(1f);
                    }
                }
                if (restartButton != null) {
                    // The restart button follows the same pattern, keyed on the complete status.
                    if (AudioManager2.getInstance().isCompleteStatus()) {
                        restartButton.setEnabled(false);
                        restartButton.setAlpha(0.5f);
                    } else {
                        restartButton.setEnabled(true);
                        restartButton.setAlpha(1f);
                    }
                }
                // Status 4 shows the tip dialog only when continued play is off or the player is
                // at the end; with continued play on and more to play it stays hidden.
                if (status == 4) {
                    if (!PlayerSettings.getInstance().isContinuedPlay() || AudioManager2.getInstance().isAtEnd()) {
                        showTipDialog();
                    }
                }
            }
        });
    }

    @Override
    public void onHideControls() {
        // Hiding the controls also closes the tip, and clears the field so the next show starts
        // fresh.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    @Override
    public void showControls() {
        // Inflated without a parent, since the popup window hosts it.
        final View tipView = View.inflate(getContext(), NotificationLayouts.audio_tip_popup, null);
        TextView tvContent = tipView.findViewById(IdRes.tv_tip_content);
        String content = getContext().getString(PlayerErrorCodes.tip_content);
        String highlight = getContext().getString(PlayerErrorCodes.tip_highlight);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorRes.tip_highlight_color));
        // Example: content "abcdef" with highlight "cd" gives start 2 and end 4, coloring "cd". If
        // the highlight is absent, start is -1 and no popup is shown at all.
        int start = content.indexOf(highlight);
        int end = content.indexOf(highlight) + highlight.length();
        if (start != -1 && end != -1) {
            spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableStringBuilder);
            // A tip that is still showing is closed before the field is replaced, so only one tip
            // is on screen.
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            tipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Anchored directly below the cache button, with no offset.
            tipPopup.showAsDropDown(cacheButton, 0, 0);
        }
    }

}

/*
 * Builds a video player view that keeps a render surface inside a black, full-size container,
 * binds that surface to the player, and turns screen orientation, back presses, audio focus, phone
 * calls and window focus into play, pause and fullscreen changes. The render view is created only
 * after media is prepared and is torn down on release; each new one first removes the old one.
 * Orientation requests pass through switchWindowMode, which sets the activity orientation and then
 * moves statusExtra between 10 and 11 through enterWindowFullscreen or quitWindowFullscreen.
 * windowFocused and manualPause decide whether playback resumes when focus, audio or the phone
 * line comes back.
 */
package com.obdera.dlplayer.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.player2.PlayerSettings;
import player.callback.PlayerEventListener;
import app.player.audio.AudioManager2;
import app.core.player.util.FaqDialog;
import player.log.DLPlayerLog;
import app.player.base.Player2;
import video.render.RenderView;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.player.view.SurfaceRenderView;
import com.obdera.player.view.TextureRenderView;

public class BaseVideoPlayerViewController extends BasePlayerController {

    /**
     * When true, switchWindowMode skips portrait requests, and back in fullscreen finishes the
     * activity instead of rotating.
     */
    public boolean banRotate = false;
    /**
     * Receives the what and extra codes from onError.
     */
    public PlayerEventListener.PlayerInfoListener videoStateListener;
    //是否锁定屏幕true-不允许旋转
    public boolean lockScreen = false;
    /**
     * Last value from onWindowFocusChanged; it gates playback in onPrepared, on audio focus gain
     * and when a call ends.
     */
    public boolean windowFocused;
    /**
     * Created once in init and only emptied afterwards, so removeRenderView can rely on it being
     * non-null.
     */
    public FrameLayout renderContainer;
    /**
     * Null until addRenderView runs and again after removeRenderView; setAspectRatio and
     * setVideoRotation log and return while it is null.
     */
    public RenderView renderView;

    public BaseVideoPlayerViewController(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoPlayerViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseVideoPlayerViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Sensor changes are passed with fromSensor false, so they only take effect while system
        // auto-rotate is on.
        switchWindowMode(orientation, false);
    }

    @Override
    public void onVideoSize(Player2 player, int width, int height) {
        super.onVideoSize(player, width, height);
        // Size reports can arrive before the render view exists or after it is removed.
        if (renderView != null) {
            renderView.setVideoSize(width, height);
        }
        DLPlayerLog.info("BaseVideoPlayerViewController", "onVideoSizeChanged size: " + width + "," + height);
    }

    @Override
    public void onError(Player2 player, int what, int extra) {
        super.onError(player, what, extra);
        if (videoStateListener != null) {
            videoStateListener.onSizeChanged(what, extra);
        }
    }

    @Override
    public void createPlayer(PlayerItem playerItem, int mode) {
        super.createPlayer(playerItem, mode);
        AudioManager2.getInstance().previousTrack();
        AudioManager2.getInstance().stopService(getContext());
        // Reapplies the stored ratio; if no render view exists yet this only logs, and
        // addRenderView applies it later.
        setAspectRatio(PlayerSettings.getInstance().getAspectRatio());
    }

    @Override
    public void init(Context context) {
        super.init(context);
        AudioManager2.getInstance().previousTrack();
        AudioManager2.getInstance().stopService(context);
        //renderContainer渲染视频的layout
        renderContainer = new FrameLayout(context);
        renderContainer.setBackgroundColor(Color.BLACK);
        // The container fills containerLayout, which in turn fills this view.
        containerLayout.addView(renderContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(containerLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With lockScreen set, back does nothing beyond the base handling.
        if (!lockScreen) {
            // Trace: in fullscreen (11) with rotation allowed, LANDSCAPE with fromSensor true
            // becomes PORTRAIT inside switchWindowMode, so back leaves fullscreen instead of
            // closing the activity.
            if (statusExtra == 11 && !banRotate) {
                switchWindowMode(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
            } else {
                FaqDialog.getActivity(getContext()).finish();
            }
        }
    }

    @Override
    public void onPrepared(Player2 player) {
        super.onPrepared(player);
        // Media prepared while the window lacks focus is paused so it does not start unseen.
        if (!windowFocused) {
            pause();
        }
    }

    @Override
    public void preparedMedia() {
        super.preparedMedia();
        // A render view is only added once both an item and a player exist to bind it to.
        if (playerItem != null && basePlayer != null) {
            addRenderView(getContext());
        }
    }

    @Override
    public void release() {
        super.release();
        // Runs after the base release, then clears and drops the surface.
        removeRenderView();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        DLPlayerLog.info("BaseVideoPlayerViewController", "onAudioFocusChange: " + focusChange);
        switch (focusChange) {
            // Only permanent loss pauses; transient loss and ducking fall to default and change
            // nothing.
            case AudioManager.AUDIOFOCUS_LOSS:
                pause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // Playback resumes only if the window is focused and the user did not pause by
                // hand.
                if (windowFocused && !manualPause) {
                    play();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        if (isPlaying()) {
            pause();
        }
        return super.onSaveInstanceState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        windowFocused = hasWindowFocus;
        // autoPlayByBack gets the new focus value, after windowFocused is updated.
        autoPlayByBack(hasWindowFocus);
    }

    // 添加渲染窗口
    public final void addRenderView(final Context context) {
        DLPlayerLog.info("BaseVideoPlayerViewController", "addRenderView");
        // Removing first keeps at most one render view in the container.
        removeRenderView();
        renderView = playerCreator.createRenderView(context, true);
        renderView.addRenderCallback(new RenderView.RenderCallback() {
            @Override
            public void onSurfaceCreated(RenderView renderView, int width, int height) {
                if (renderView instanceof SurfaceRenderView) {
                    // 支持透明
                    renderView.getSurfaceHolder().setFormat(PixelFormat.RGBA_8888);
                }
                if (renderView instanceof TextureRenderView) {
                    // 支持透明
                    TextureRenderView textureView = (TextureRenderView) renderView.getView();
                    textureView.setOpaque(false);
                }
                // If no player exists yet, the new surface is not bound here.
                if (basePlayer != null) {
                    renderView.setSurface(basePlayer);
                }
                // Surface readiness is reported true here and false in onSurfaceDestroyed.
                FaqDialog.setSurfaceReady(context, true);
            }

            @Override
            public void onSurfaceChanged(RenderView renderView, int format, int width, int height) {

            }

            @Override
            public void onSurfaceDestroyed(RenderView renderView) {
                // Only the SurfaceRenderView path detaches the display; the texture path leaves
                // the player as is.
                if (renderView instanceof SurfaceRenderView) {
                    // 在播放器被销毁,播放正在进行时,
                    // 你应该让MediaPlayer知道你现在没有显示器,并通过设置显示器释放当前的化身
                    if (basePlayer != null) {
                        basePlayer.setDisplay(null);
                    }
                }
                FaqDialog.setSurfaceReady(context, false);
            }
        });
        // The view fills the container and is centered both ways.
        FrameLayout.LayoutParams layoutParamsCenter = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        renderContainer.addView(renderView.getView(), layoutParamsCenter);
        // Applies the stored ratio now that renderView is non-null.
        setAspectRatio(PlayerSettings.getInstance().getAspectRatio());
    }

    @Override
    public void onBufferingUpdate(Player2 player, float percent) {
        super.onBufferingUpdate(player, percent);
    }

    /* updatePlayStatus转为全屏状态 (10: 窗口, 11: 全屏) */
    public void enterWindowFullscreen() {
        DLPlayerLog.info("BaseVideoPlayerViewController", "enterWindowFullscreen");
        // Only the window state 10 moves to 11; any other value logs and returns.
        if (statusExtra != 10) {
            DLPlayerLog.warn("BaseVideoPlayerViewController", "enterWindowFullscreen no need do fullscreen!");
            return;
        }
        updatePlayStatus(playStatus, 11);
    }

    /* updatePlayStatus转为非全屏状态 */
    public void quitWindowFullscreen() {
        DLPlayerLog.info("BaseVideoPlayerViewController", "quitWindowFullscreen");
        // Any value other than 10 is set to 10, so unexpected states are also reset to windowed.
        if (statusExtra == 10) {
            DLPlayerLog.warn("BaseVideoPlayerViewController", "quitWindowFullscreen no need quit fullscreen!");
            return;
        }
        updatePlayStatus(playStatus, 10);
    }

    public void setAspectRatio(int aspectRatio) {
        if (null == renderView) {
            DLPlayerLog.warn("BaseVideoPlayerViewController", "setAspectRatio iRenderView is null, return !");
            return;
        }
        DLPlayerLog.info("BaseVideoPlayerViewController", "setAspectRatio aspectRatio: " + aspectRatio);
        // The ratio is stored before it is applied, so later getAspectRatio calls, as in
        // createPlayer and addRenderView, reuse it.
        PlayerSettings.getInstance().setAspectRatio(aspectRatio);
        renderView.setAspectRatio(aspectRatio);
    }

    public void setBanRotate(boolean banRotate) {
        this.banRotate = banRotate;
    }

    public void setIVideoStateListener(PlayerEventListener.PlayerInfoListener playerInfoListener) {
        this.videoStateListener = playerInfoListener;
    }



    public void setMultiWidowShow(boolean isMultiWidowShow) {
        if (!isMultiWidowShow) {
            // Leaving multi-window in fullscreen re-requests landscape with fromSensor false, so
            // it only applies with auto-rotate on; the stored ratio is then restored.
            if (statusExtra == 11) {
                switchWindowMode(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
            }
            setAspectRatio(PlayerSettings.getInstance().getAspectRatio());
        } else {
            FaqDialog.showMultiWindow(getContext());
            // 2 is applied to the render view only, so the branch above restores the stored
            // value when multi-window ends.
            if (renderView != null) {
                renderView.setAspectRatio(2);
            }
        }
    }

    public void setVideoRotation(int degree) {
        if (null == renderView) {
            DLPlayerLog.warn("BaseVideoPlayerViewController", "setVideoRotation iRenderView is null, return !");
            return;
        }
        renderView.setVideoRotation(degree);
    }

    @Override
    public void onCallState(int callState) {
        switch (callState) {
            // Idle resumes according to window focus, ringing pauses, and an active call leaves
            // playback as it is.
            case TelephonyManager.CALL_STATE_IDLE:
                autoPlayByBack(windowFocused);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                pause();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
        }
    }

    // 销毁渲染窗口
    public final void removeRenderView() {
        DLPlayerLog.info("BaseVideoPlayerViewController", "removeRenderView");
        // Views are removed even if renderView is already null; the surface is cleared before the
        // render view is released.
        renderContainer.removeAllViews();
        if (renderView != null) {
            renderView.clearSurface();
            renderView.release();
            renderView = null;
        }
    }

    public void switchWindowMode(int orientation, boolean fromSensor) {
        DLPlayerLog.info("BaseVideoPlayerViewController", "switchWindowMode");
        // A locked screen blocks every orientation change, sensor-driven or not.
        if (lockScreen) {
            DLPlayerLog.info("BaseVideoPlayerViewController", "switchWindowMode !isReadyTouch() or lockscreen~");
            return;
        }
        // Requests not from the sensor pass only when auto-rotate is on; fromSensor requests, as
        // from onBackPressed, skip this check.
        if (!FaqDialog.isAutoRotateOn(getContext())&!fromSensor) {
            DLPlayerLog.info("BaseVideoPlayerViewController", "switchWindowMode !isAutoRotateOn()");
            return;
        }
        // With fromSensor the passed orientation is replaced: a state other than 11 becomes
        // LANDSCAPE, state 11 becomes PORTRAIT unless banRotate, in which case the passed value is
        // kept.
        if (fromSensor) {
            if (statusExtra != 11) {
                DLPlayerLog.info("BaseVideoPlayerViewController", "SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                DLPlayerLog.info("BaseVideoPlayerViewController", "SCREEN_ORIENTATION_PORTRAIT");
                if (!banRotate) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            }
        }
        // Portrait with banRotate set matches none of the branches below and does nothing.
        if ((orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) && !banRotate) {//竖屏
            FaqDialog.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            quitWindowFullscreen();
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            FaqDialog.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            enterWindowFullscreen();
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {

        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            FaqDialog.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            enterWindowFullscreen();
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            // Sensor landscape is requested as fixed LANDSCAPE, like the plain landscape branch.
            FaqDialog.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            enterWindowFullscreen();
        }
    }
}

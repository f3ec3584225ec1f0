/*
 * A draggable floating control bar for audio playback, shown in the overlay window that FloatView
 * manages. initView inflates the bar into floatLayout, sends all four touch listeners to the one
 * onTouch, and starts the bar collapsed. updateState and setPlaying then change the bar's width
 * and icons as playback changes, and each view change is posted to that view's queue. onTouch
 * records which icon a gesture began on and moves the window while the finger drags. On a
 * near-stationary release it opens the jump activity, toggles play/pause through the service, or
 * closes the bar and stops the service.
 */
package com.obdera.dlplayer.base.audio.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.player2.DrawableRes;
import app.player2.IdRes;
import app.player2.NotificationLayouts;
import app.player.gesture.ConnectionChecker;
import app.player.audio.AudioManager2;

import com.obdera.dlplayer.base.audio.BaseAudioService;

public class AudioFloatView extends FloatView implements View.OnTouchListener {

    /**
     * Added to floatLayout with LinearLayout.LayoutParams, which is why expandWidth and collapse
     * can cast its layout params to that type.
     */
    public View contentView;

    public ImageView jumpIcon, pauseIcon, expandIcon;

    /**
     * Window position captured at ACTION_DOWN; each move is computed from this start rather than
     * from the live position.
     */
    public int startWindowX;
    public int startWindowY;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN, truncated to int.
     */
    public int downRawX;
    public int downRawY;
    // 1 = jump icon, 2 = pause icon, 3 = expand icon
    public int touchTarget = 0;
    /**
     * Finger travel since ACTION_DOWN, reset on each down and read on ACTION_UP to tell a tap from
     * a drag.
     */
    public int moveDeltaX = 0;
    public int moveDeltaY = 0;


    public AudioFloatView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Order matters: the content is added and the icons found before the listeners are set, and
     * collapse runs last because it reads contentView's layout params, which exist only after
     * addView. All four listeners are this object, so onTouch tells them apart by view id.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView(Context context) {
        contentView = View.inflate(context, getLayoutId(), null);
        floatLayout.addView(contentView, new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        jumpIcon = contentView.findViewById(IdRes.JUMP_ICON);
        pauseIcon = contentView.findViewById(IdRes.PAUSE_ICON);
        expandIcon = contentView.findViewById(IdRes.EXPAND_ICON);
        // Caps the jump icon at 20 dp wide and 20 dp high.
        jumpIcon.setMaxWidth(ConnectionChecker.dpToPx(context, 20.0F));
        jumpIcon.setMaxHeight(ConnectionChecker.dpToPx(context, 20.0F));
        expandIcon.setOnTouchListener(this);
        floatLayout.setOnTouchListener(this);
        jumpIcon.setOnTouchListener(this);
        pauseIcon.setOnTouchListener(this);
        collapse();
    }


    /**
     * Widens the content to 120 dp and shows the expand icon; the params object is changed at once
     * but applied in a post, so the relayout runs on the UI thread.
     */
    public void expandWidth() {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.width = ConnectionChecker.dpToPx(context, 120.0F);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.setLayoutParams(params);
                expandIcon.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Loads the playing animation on the caller's thread and sets it in a post, starting it only
     * when it is not already running; false swaps in the paused image instead.
     */
    public void setPlaying(boolean isPlaying) {
        // Nothing to update if the layout has no jump icon.
        if (jumpIcon == null) {
            return;
        }
        if (isPlaying) {
            final Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableRes.PLAYING_ANIMATION);
            jumpIcon.post(new Runnable() {
                @Override
                public void run() {
                    jumpIcon.setImageDrawable(drawable);
                    Animatable animatable = (Animatable) drawable;
                    if (animatable != null && !animatable.isRunning()) {
                        animatable.start();
                    }
                }
            });

        } else {
            jumpIcon.post(new Runnable() {
                @Override
                public void run() {
                    jumpIcon.setImageResource(DrawableRes.PAUSED_ICON);
                }
            });
        }
    }


    /**
     * Narrows the content to 80 dp and sets the expand icon to GONE so it takes no space; used at
     * start-up and when updateState gets state 2.
     */
    public void collapse() {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.width = ConnectionChecker.dpToPx(context, 80.0F);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.setLayoutParams(params);
                expandIcon.setVisibility(View.GONE);
            }
        });
    }



    public int getLayoutId() {
        return NotificationLayouts.FLOAT;
    }

    /**
     * State 2 collapses the bar and shows the PAUSE_ICON image on pauseIcon; any other value
     * expands it and shows PLAY_ICON. For example updateState(2, 0) gives an 80 dp bar and
     * updateState(1, 0) gives a 120 dp bar.
     */
    public void updateState(final int state, int bufferPercent) {
        if (state == 2) {
            collapse();
        } else {
            expandWidth();
        }
        if (pauseIcon != null) {
            pauseIcon.post(new Runnable() {
                @Override
                public void run() {
                    pauseIcon.setImageResource
                            (state == 2 ? DrawableRes.PAUSE_ICON : DrawableRes.PLAY_ICON);
                }
            });
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on an icon only records which icon was hit and returns false, so the event is
        // not consumed here and can carry on to floatLayout's listener, which handles the drag and
        // the tap below.
        if (v.getId() == IdRes.JUMP_ICON) {
            touchTarget = 1;
            return false;
        } else if (v.getId() == IdRes.PAUSE_ICON) {
            touchTarget = 2;
            return false;
        } else if (v.getId() == IdRes.EXPAND_ICON) {
            touchTarget = 3;
            return false;
        }
        switch (event.getAction()) {
            // Starts a gesture; windowParams must already have been set by addToWindow.
            case MotionEvent.ACTION_DOWN: {
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startWindowX = windowParams.x;
                startWindowY = windowParams.y;
                moveDeltaX = 0;
                moveDeltaY = 0;
                break;
            }
            // y is subtracted because the window's gravity is BOTTOM, so y counts up from the
            // bottom edge: dragging 30 px down gives moveDeltaY 30 and lowers y by 30.
            case MotionEvent.ACTION_MOVE: {
                moveDeltaX = (int) event.getRawX() - downRawX;
                moveDeltaY = (int) event.getRawY() - downRawY;
                windowParams.x = startWindowX + moveDeltaX;
                windowParams.y = startWindowY - moveDeltaY;
                windowManager.updateViewLayout(floatLayout, windowParams);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release within 10 px on both axes counts as a tap: travel of (6, -4) runs the
                // icon action, while (12, 0) is a drag and does nothing. touchTarget 0, a touch on
                // bare background, matches no case.
                if (Math.abs(moveDeltaX) < 10 && Math.abs(moveDeltaY) < 10) {
                    switch (touchTarget) {
                        case 1:
                            try {
                                if (!TextUtils.isEmpty(AudioManager2.getJumpPath())) {
                                    // The jump path becomes the intent action. NEW_TASK is set
                                    // because the context may not be an activity, and any failure
                                    // to start, such as no matching activity, is caught and
                                    // printed.
                                    Intent startIntent = new Intent(AudioManager2.getJumpPath());
                                    startIntent.putExtra("action_jump_extra", true);
                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (getContext() != null) {
                                        getContext().startActivity(startIntent);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 2:
                            // Sends the play/pause toggle command to the audio service.
                            BaseAudioService.startCommand(context, "CMD_START_PAUSE");
                            break;

                        case 3:
                            // The removal is posted to the main thread, while stopService is
                            // called straight away.
                            removeFromWindow();
                            AudioManager2.getInstance().stopService(getContext());
                            break;
                    }

                }
                // Cleared on every release, so a later gesture that starts on bare background
                // cannot reuse the last icon.
                touchTarget = 0;
                break;
            }
            default:
                break;
        }
        // Returning true consumes the background gesture, so floatLayout keeps receiving its MOVE
        // and UP events.
        return true;
    }

}

/*
 * Turns touches on the player surface into gestures for the owning activity. ACTION_DOWN records
 * the start point and resets the mode. ACTION_MOVE chooses a horizontal seek, or a vertical
 * brightness change on the left half and volume change on the right half, passing offsets as
 * fractions of the display size. ACTION_UP counts nearly still touches as taps and schedules a
 * TapCheckRunnable on the owner's uiHandler. While the owner is locked, a touch only shows the
 * lock icon.
 */
package com.obdera.baseplayer;

import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns touches on the video surface into taps and seek, brightness and volume gestures.
 */
public class TouchListener implements View.OnTouchListener {

    public final BasePlayerFragmentActivity owner ;

    public TouchListener(BasePlayerFragmentActivity owner){
        this.owner = owner  ;
    }

    /**
     * TapCheckRunnable reads these through the static accessors. tapCount is reset by the
     * runnable, not here.
     */
    public long lastTapTime ;
    public AtomicInteger tapCount ;
    public Runnable pendingTap ;


    {
        lastTapTime = 0 ;
        tapCount = new AtomicInteger(0) ;
        pendingTap = null ;
    }

    public static long getLastTapTime(TouchListener listener) {
        return listener.lastTapTime;
    }

    public static AtomicInteger getTapCount(TouchListener listener) {
        return listener.tapCount;
    }

    /**
     * Removes the previous tap check so only the newest tap's runnable runs. It is skipped once
     * onDestroy has nulled uiHandler.
     */
    public void cancelPendingTap() {
        if (this.pendingTap != null && this.owner.uiHandler != null) {
            this.owner.uiHandler.removeCallbacks(pendingTap);
            this.pendingTap = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Sizes come from the default display, not from the view v, so offsets are fractions of
        // the whole screen.
        Display display = this.owner.activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if (!this.owner.locked) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    owner.touchDownX = event.getX();
                    owner.touchDownY = event.getY();
                    BasePlayerFragmentActivity.setTouchMode(owner,BasePlayerFragmentActivity.TouchMode.None) ;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Despite its name this is two thirds of the height. Horizontal seeks count
                    // only when the touch began above it, for example above 720 px on a 1080 px
                    // screen.
                    final double half = height * 2.0 / 3.0 ;
                    float x1 = event.getX();
                    float y1 = event.getY();
                    float movedX = x1 - owner.touchDownX;
                    // Inverted so that an upward drag is positive. Moving from y 800 to y 500 on a
                    // 1080 px screen gives 300 and a fraction of about 0.28.
                    float movedY = owner.touchDownY - y1;
                    float distanceX = Math.abs(movedX);
                    float distanceY = Math.abs(movedY);
                    if (distanceX > distanceY) {// 左右滑动
                        if (Math.abs(owner.touchDownY) < half) {

                            // The 20 px threshold ignores jitter. The seeking and
                            // brightnessTouching flags lock a touch to its first axis until
                            // ACTION_UP or ACTION_CANCEL.
                            if (!owner.brightnessTouching && distanceX > 20) {
                                owner.seeking = true;
                                if (owner.speedGestureEnabled) {
                                    BasePlayerFragmentActivity.setTouchMode(owner,BasePlayerFragmentActivity.TouchMode.SpeedTouch) ;
                                    // The offset is measured from touch-down on every move, not
                                    // since the last event. For example, 540 px right on a 1920 px
                                    // wide screen gives 0.28.
                                    owner.onSeekGesture( movedX/ width);
                                }
                            }
                        }

                    } else if (distanceX < distanceY) {// 上下滑动
                        if ( !owner.seeking && distanceY > 20) {
                            owner.brightnessTouching = true;
                            // The side is judged by where the touch started, not where it is now.
                            if (owner.touchDownX < width / 2) {
                                if (owner.brightnessGestureEnabled) {
                                    BasePlayerFragmentActivity.setTouchMode(owner,BasePlayerFragmentActivity.TouchMode.BrightTouch) ;
                                    owner.adjustBrightness(movedY / height);
                                }
                            }else{
                                if(owner.volumeGestureEnabled){
                                    BasePlayerFragmentActivity.setTouchMode(owner,BasePlayerFragmentActivity.TouchMode.VolumeTouch) ;
                                    owner.adjustVolume(movedY/height);
                                }
                            }

                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    owner.onTouchModeEnded( BasePlayerFragmentActivity.getTouchMode(this.owner) );
                    owner.seeking = false;
                    owner.brightnessTouching = false;
                    break;
                case MotionEvent.ACTION_UP:

                    // A tap is an up event within 5 px of the down point on both axes.
                    if (Math.abs(owner.touchDownX - event.getX())<5){
                        if (Math.abs(owner.touchDownY - event.getY())<5
                                ){
                            this.lastTapTime = System.currentTimeMillis() ;
                            this.tapCount.incrementAndGet() ;
                            this.cancelPendingTap() ;
                            this.pendingTap = new TapCheckRunnable(this,lastTapTime);
                            // A second tap within 500 ms cancels the first check and raises the
                            // count to 2, so only the last runnable sees the double tap.
                            owner.uiHandler.postDelayed(pendingTap,500);
                        }
                    }

                    // Runs on every up, including taps, which report None.
                    owner.onTouchModeEnded( BasePlayerFragmentActivity.getTouchMode(this.owner) );
                    // 触屏结束
                    owner.seeking = false;
                    owner.brightnessTouching = false;
                    break;
            }
        } else {
            // While locked, any touch shows the lock icon unless coverLocked is set, and restarts
            // its ten-second hide timer.
            ImageView coverImage = owner.coverImage;
            if (coverImage != null && !owner.coverLocked) {
                coverImage.setVisibility(View.VISIBLE);
                // hide the lock icon again after ten seconds
                this.owner.uiHandler.removeMessages(131076);
                this.owner.uiHandler.sendEmptyMessageDelayed(131076, 10000);
            }

        }
        // Returning true claims the touch, so the view keeps delivering MOVE and UP events for it.
        return true;
    }

}

/*
 * Posted by TouchListener 500 ms after each tap, and acts only if no later tap has come since.
 * Exactly two counted taps fire onDoubleTap, while one or three or more clear seeking and toggle
 * the controls, and the count is then reset.
 */
package com.obdera.baseplayer;

/**
 * Runs after the tap delay and tells a double tap from a single one.
 */
public class TapCheckRunnable implements Runnable{

    public final TouchListener listener ;
    public final long tapTime ;

    public TapCheckRunnable(TouchListener listener,long tapTime){
        this.listener = listener ;
        this.tapTime = tapTime ;
    }

    @Override
    public void run() {
        // Comparing the stored time with the listener's latest tap time makes a superseded check
        // do nothing, including leaving the count untouched.
        if (this.tapTime == TouchListener.getLastTapTime(this.listener )) {
            if (TouchListener.getTapCount( this.listener ).get() == 2) {
                listener.owner.onDoubleTap();
            } else {
                listener.owner.seeking = false;
                listener.owner.toggleControls();
            }
            TouchListener.getTapCount( this.listener ).set(0);
        }
    }
}

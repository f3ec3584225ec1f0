/*
 * Turns motion events into gestures, reports drag and scale state, and notifies a listener.
 */
package app.image.gesture;

import android.view.MotionEvent;

public interface GestureHandler {
    boolean onTouchEvent(MotionEvent event);

    boolean isDragging();

    boolean isScaling();

    void setListener(OnGestureListener listener);
}

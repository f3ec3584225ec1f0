/*
 * Turns touch events on a player view into gestures. A horizontal drag sets progress, a vertical
 * drag in the left quarter sets brightness, one in the right quarter sets volume, and taps are
 * counted into single or double. onTouch records the down point and view size. handleMove fixes
 * the gesture type on the first move past the slop and reports a drag fraction clamped to -1..1.
 * handleUp reports the end of a drag; a touch that left progress at 0 instead waits 200 ms to
 * count taps. Touches that start within touchSlop of the top edge are ignored.
 */
package app.player.gesture;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

import player.log.DLPlayerLog;

public class TouchGestureHandler {
    private static final int TOUCH_BRIGHTNESS = 2; // 调节亮度
    private static final int TOUCH_VOLUME = 3;// 调节音量
    private static final int TOUCH_PROGRESS = 1;// 调节进度
    private static final int TOUCH_DOUBLE_C = 4;//4触摸界面两次
    private static final int TOUCH_SINGLE_C = 5; //5触摸界面一次
    /**
     * Dragging 75% of the view width, or of its height for vertical gestures, gives a progress of
     * 1.
     */
    public final float scaleFactor = 0.75f;//控制因子滑动的屏幕百分比
    public float downX, downY;//初始位置
    public int rightThreshold, leftThreshold;//左右区域分界
    public int touchSlop;//最小滑动距离
    public int viewWidth, viewHeight;//视图宽高
    public int gestureType = -1;//手势类型
    public float progress = 0; // 手势操作的百分比
    public int tapCount = 0;//单击，双击监测
    public GestureCallback gestureCallback;
    public GestureTimerHandler gestureHandler;
    public interface GestureCallback {
        void onGestureStart(int gestureType);
        void onGestureProgress(int gestureType, float progress);
        void onGestureEnd(int gestureType, float progress);
    }
    /**
     * handleMessage does nothing; the handler only runs the posted tap timer.
     */
    public static class GestureTimerHandler extends Handler {
        public WeakReference<TouchGestureHandler> managerRef;

        public GestureTimerHandler(TouchGestureHandler handler) {
            managerRef = new WeakReference<>(handler);
        }
        public static void releaseRef(GestureTimerHandler handler) {
            handler.clearRef();
        }
        public final void clearRef() {
            if (managerRef != null) {
                managerRef.clear();
                managerRef = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }
    /**
     * gestureCallback is called without null checks, so it must be non-null.
     */
    public TouchGestureHandler(GestureCallback gestureCallback) {
        this.gestureCallback = gestureCallback;
        gestureHandler = new GestureTimerHandler(this);
    }

    public boolean onTouch(View view, MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                downX = currentX;
                downY = currentY;
                viewWidth = view.getWidth();
                viewHeight = view.getHeight();
                leftThreshold = (int) (viewWidth * 0.25); // 设置屏幕1/4和3/4的宽度用来区分亮度和音量的分界
                rightThreshold = (int) (viewWidth * 0.75);
                int additionalOffset = 30;
                // The platform slop plus 30 pixels. It serves both as the distance that starts a
                // drag and as the height of the top dead zone.
                touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + additionalOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                if (handleMove(currentX, currentY)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handleUp(view)) {
                    return false;
                }
                break;
        }
        // Consumes the event only while a gesture type is set and it is not a double tap. On
        // ACTION_DOWN, reset leaves the type at -1, so the down event itself returns false.
        return gestureType > 0 && gestureType != TOUCH_DOUBLE_C;
    }

    /**
     * 处理手指移动操作
     *
     * @param currentX 当前 X 坐标
     * @param currentY 当前 Y 坐标
     * @return 按下位置过于靠近顶部时返回 true，否则 false
     */
    public final boolean handleMove(float currentX, float currentY) {
        // Touches that began in the top band are left to the view.
        if (downY < touchSlop) {
            return true;
        }

        float deltaX = currentX - downX;
        float deltaY = currentY - downY;

        // 首次滑动判断手势类型
        if (gestureType < 0) {
            float absDeltaX = Math.abs(deltaX);
            float absDeltaY = Math.abs(deltaY);

            // These checks are chained with else, so one diagonal move sets a single type and calls
            // onGestureStart once.
            if (absDeltaX > touchSlop) {
                gestureType = TOUCH_PROGRESS;
                // Moving the origin to the point of recognition makes progress count from there,
                // so the slop distance is left out. Example: width 1000, down at x 100, recognised
                // at 140; moving to 515 gives (515-140)/750 = 0.5.
                downX = currentX;
                gestureCallback.onGestureStart(TOUCH_PROGRESS);
            } else if (absDeltaY > touchSlop && downX <= leftThreshold) {
                gestureType = TOUCH_BRIGHTNESS;
                downY = currentY;
                gestureCallback.onGestureStart(TOUCH_BRIGHTNESS);
            } else if (absDeltaY > touchSlop && downX > rightThreshold) {
                gestureType = TOUCH_VOLUME;
                downY = currentY;
                gestureCallback.onGestureStart(TOUCH_VOLUME);
            }
        }

        // 根据手势类型计算进度
        switch (gestureType) {
            case TOUCH_PROGRESS:
                progress = deltaX * 1.0f / (viewWidth * scaleFactor);
                break;
            case TOUCH_BRIGHTNESS:
            case TOUCH_VOLUME:
                // Negated because screen y grows downward, so dragging up gives a positive value.
                // Example: height 800, dragging up 300 px gives 300/600 = 0.5.
                progress = -deltaY * 1.0f / (viewHeight * scaleFactor);
                break;
        }

        // 发送进度更新通知
        if (gestureType > 0) {
            // 限制进度范围在 -1 到 1 之间
            progress = Math.max(-1.0f, Math.min(1.0f, progress));
            gestureCallback.onGestureProgress(gestureType, progress);
        }
        return false;
    }


    /**
     * 处理手指抬起操作
     *
     * @param view 触摸事件所在的视图
     * @return 按下位置过于靠近顶部时返回 true，否则 false
     */
    public final boolean handleUp(View view) {
        // Same top-band check as in handleMove.
        if (downY < touchSlop) {
            return true;
        }

        // 点击手势处理
        if (progress == 0) {
            // Each tap schedules its own 200 ms check; the count is read only when a check runs.
            tapCount++;
            int delayMillis = 200;
            gestureHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If two taps land within 200 ms, the first check sees 2 and reports a double
                    // tap, then removes the pending second check and resets the count. With any
                    // other count, gestureType keeps its current value.
                    if (tapCount == 1) {
                        DLPlayerLog.info("HandleTouchEvent", "handleEvent TOUCH_C");
                        gestureType = TOUCH_SINGLE_C;
                    } else if (tapCount == 2) {
                        DLPlayerLog.info("HandleTouchEvent", "handleEvent TOUCH_DOUBLE_C");
                        gestureType = TOUCH_DOUBLE_C;
                    }
                    gestureHandler.removeCallbacksAndMessages(null);
                    GestureTimerHandler.releaseRef(gestureHandler);
                    tapCount = 0;
                    gestureCallback.onGestureEnd(gestureType, progress);
                }
            }, delayMillis);
        }

        // 发送手势结束通知（异步处理）
        if (gestureType > 0 && gestureType < 4) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    gestureCallback.onGestureEnd(gestureType, progress);
                }
            });
        }

        return false;
    }

    /**
     * Leaves touchSlop and tapCount alone, so tap counting spans consecutive touches.
     */
    public final void reset() {
        downY = downX = 0;
        rightThreshold = leftThreshold = viewWidth = viewHeight = 0;
        gestureType = -1;
        progress = 0;
    }

}

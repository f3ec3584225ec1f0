/*
 * Turns accelerometer readings into one of four screen-orientation constants and reports each
 * change to a callback. register creates the sensor listener once and attaches it at normal delay.
 * Each event is turned into a tilt angle in degrees and binned by mapOrientation. The result is
 * compared with mOrientation, the last reported value, so the callback fires only when the bin
 * changes. unregister detaches the listener, drops its callback, clears the static instance and
 * resets mOrientation.
 */
package app.player.gesture;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import player.log.DLPlayerLog;

/**
 * 方向管理类，监听加速度传感器得到结果并计算播放器的方向转换
 *
 */
public class OrientationManager {
    public SensorManager sensorManager;
    public OrientationListener orientationListener;
    public static OrientationManager instance;
    /**
     * The last orientation reported. Because it starts at reverse portrait, a first reading that
     * maps to reverse portrait produces no callback.
     */
    public int mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;


    public OrientationManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static OrientationManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The listener is built only on the first call, so while it exists a later call's callback is
     * not used.
     */
    public void register(OrientationCallback callback) {
        DLPlayerLog.info("OrientationSensorManager", "registerSensorListener");
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (orientationListener == null) {
            orientationListener = new OrientationListener(callback);
        }
        sensorManager.registerListener(orientationListener, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregister() {
        DLPlayerLog.info("OrientationSensorManager", "unregisterSensorListener");
        if (sensorManager != null && orientationListener != null) {
            sensorManager.unregisterListener(orientationListener);
            orientationListener.clearCallback();
            // The instance is cleared only when a listener exists, but mOrientation is reset in
            // every case.
            instance = null;
        }
        mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    /**
     * 方向回调的接口，在内部进行角度的转换纠错，直接给出最外层要显示的角度转换值
     * 方便直接调用不做其他转换 SCREEN_ORIENTATION_PORTRAIT等等
     */
    public interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }

    public class OrientationListener implements SensorEventListener {
        public OrientationCallback callback;

        public OrientationListener(OrientationCallback orientationCallback) {
            this.callback = orientationCallback;
        }

        public final void clearCallback() {
            if (callback != null) {
                callback = null;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Negating the axes flips the sign of the angle math below; the tilt test uses squares
            // and is unaffected.
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            // The squared length of the acceleration within the screen plane.
            float magnitude = x * x + y * y;
            int threshold = 4;
            int orientation = -1;
            // Passes when x²+y² is at least a quarter of z², meaning the device is tilted enough
            // from flat. Otherwise orientation stays -1 and nothing is reported. Example: x=3,
            // y=4, z=9 gives 25*4=100 ≥ 81, which passes; z=11 gives 121, which fails.
            if (magnitude * threshold >= z * z) {
                float oneEightyOverPi = 57.29577957855f;
                // Converts atan2's radians to degrees in the range -180 to 180. Example: raw
                // values (9.8, 0.5, 0) give x=-9.8 and -y=0.5, so the angle is about 177.
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                // Continuing the example: 90-177 = -87, and the loop below lifts it to 273.
                orientation = 90 - Math.round(angle);
                final int angle360 = 360;
                while (orientation < 0) {
                    orientation += angle360;
                }
                // After the loop the value is at least 0, so this only trims an angle of 360 or
                // more back into 0..359.
                if (orientation >= angle360) {
                    orientation = orientation % angle360;
                }
            }
            // A result of exactly 0, or -1 from a flat device, is skipped.
            if (callback != null && orientation > 0) {
                int roundOrientation = mapOrientation(orientation);
                // mapOrientation gives -1 in the gaps between bins, so the last reported
                // orientation is kept while the angle sits in a gap.
                if (mOrientation != roundOrientation && roundOrientation >= 0) {
                    if (mOrientation < 0) {
                        mOrientation = roundOrientation;
                    } else {
                        mOrientation = roundOrientation;
                    }
                    callback.onOrientationChanged(mOrientation);
                }
            }

        }

        /**
         * Bins are 60 degrees wide and centred on 90, 180, 270 and 0/360, with open bounds. Values
         * such as 60 or 120 fall in a gap. Examples: 95 gives reverse landscape, 273 gives
         * landscape, 345 or 10 gives portrait, and 45 gives -1.
         */
        public final int mapOrientation(int orientation) {
            int lowerThreshold1 = 60;
            int upperThreshold1 = 120;
            int lowerThreshold2 = 150;
            int upperThreshold2 = 210;
            int lowerBoundary3 = 240;
            int upperBoundary3 = 300;
            int lowerBoundary4 = 330;
            int upperBoundary4 = 360;
            int upperThreshold4 = 30;
            int lowerThreshold3 = 0;


            if (orientation > lowerThreshold1 && orientation < upperThreshold1) {
                //  横屏的时候传感器给出的是reverse-landscape用SCREEN_ORIENTATION_REVERSE_LANDSCAPE，这时候是8
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (orientation > lowerThreshold2 && orientation < upperThreshold2) {
                //   竖屏的时候传感器给出的是reverse-portrait用SCREEN_ORIENTATION_REVERSE_PORTRAIT，这时候是9
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (orientation > lowerBoundary3 && orientation < upperBoundary3) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if ((orientation > lowerBoundary4 && orientation < upperBoundary4)
                    || (orientation > lowerThreshold3 && orientation < upperThreshold4)) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            return -1;
        }
    }

}

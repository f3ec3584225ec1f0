/*
 * SensorEventListener whose sensor and accuracy callbacks are empty, so events arrive but none are
 * acted on; ShakeCallback declares no methods.
 */
package app.player.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeSensorListener implements SensorEventListener
{
    @Override
    public void onSensorChanged(SensorEvent event)
    {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public interface ShakeCallback
    {
    }
}

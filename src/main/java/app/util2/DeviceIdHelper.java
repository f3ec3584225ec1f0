/*
 * Reads the device id from DeviceIdProvider; any exception is printed and swallowed, so callers
 * get null instead of a crash.
 */
package app.util2;

import android.content.Context;

import device.DeviceIdProvider;

public class DeviceIdHelper {

    public static String getDeviceId(Context context) {

        String deviceId = null;
        try {
            deviceId = DeviceIdProvider.getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
}

package com.obdera.dlplayer.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import player.log.DLPlayerLog;

/**
 * Keeps the Wi-Fi radio awake while the audio service streams with the screen off (acquired in
 * the service's onCreate, released in its onDestroy). Needs the WAKE_LOCK permission.
 */
public class WifiLocKManager {
    private static final String TAG = "WifiLocKManager";

    private WifiManager.WifiLock wifiLock;

    public WifiLocKManager(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "dlplayer_audio");
            // One acquire pairs with one release, however often acquire is called.
            wifiLock.setReferenceCounted(false);
        }
    }

    public void acquire() {
        try {
            if (wifiLock != null && !wifiLock.isHeld()) {
                wifiLock.acquire();
            }
        } catch (Exception e) {
            DLPlayerLog.warn(TAG, "acquire: " + e.toString());
        }
    }

    public void release() {
        try {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
        } catch (Exception e) {
            DLPlayerLog.warn(TAG, "release: " + e.toString());
        }
    }
}

package com.obdera.dlplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.dlplayer.base.BasePlayerController;

import app.player.gesture.ConnectionChecker;
import app.player2.PlayerSettings;
import player.log.DLPlayerLog;

/**
 * Connectivity receiver of one player controller (registered in its init, unregistered in its
 * release). When an online item is playing and the connection drops to mobile data while non-Wi-Fi
 * playback is not allowed, playback is paused and the controller's own gate (shouldSkipPlay for
 * video types, shouldBlockPlay otherwise, as in clickPlay) shows its prompt.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWorkStateReceiver";

    private final BasePlayerController controller;

    public NetWorkStateReceiver(BasePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered at registration describes the old state, not a change.
        if (isInitialStickyBroadcast() || controller == null) {
            return;
        }
        boolean connected = ConnectionChecker.isNetworkConnected(context);
        boolean wifi = ConnectionChecker.isWifiConnected(context);
        DLPlayerLog.info(TAG, "onReceive connected: " + connected + ", wifi: " + wifi);
        if (!connected || wifi || controller.isPlayerItemLive()) {
            return;
        }
        if (PlayerSettings.getInstance().isAllowNotWifi() || !controller.isPlaying()) {
            return;
        }
        controller.pause();
        int playerType = controller.getBasePlayerType();
        if (playerType == PlayerSettings.getInstance().getVideoPlayerType() || playerType == 3) {
            controller.shouldSkipPlay();
        } else {
            controller.shouldBlockPlay();
        }
    }
}

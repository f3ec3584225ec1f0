/*
 * Relays the integer "state" extra of each received broadcast to an optional EnterExitCallback. A
 * value of 0 calls onEnter and 1 calls onExit; a missing extra, any other value or a null listener
 * leaves the broadcast unhandled.
 */
package com.obdera.baseplayer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.player.listener.EnterExitCallback;

public class HeadPhonePlugReceiver extends BroadcastReceiver {

    /**
     * Public and may stay null; onReceive checks it before each callback.
     */
    public EnterExitCallback listener;

    public void setListener(EnterExitCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("state")) {
            if (intent.getIntExtra("state", 0) == 0) {
                // 拔出耳机
                if (listener != null) {
                    listener.onEnter();
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                // 插入耳机
                if (listener != null) {
                    listener.onExit();
                }
            }
        }
    }

}

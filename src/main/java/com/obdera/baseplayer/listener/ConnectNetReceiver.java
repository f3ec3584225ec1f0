package com.obdera.baseplayer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.framework.utils.NetUtil;

import app.player.listener.OpenCloseCallback;

/**
 * Connectivity receiver of the legacy player screens (registered for CONNECTIVITY_ACTION): a
 * connection that comes up calls onOpen, a lost connection calls onClose. Without a listener the
 * broadcast is ignored.
 */
public class ConnectNetReceiver extends BroadcastReceiver {

    public OpenCloseCallback listener;

    public void setListener(OpenCloseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        if (NetUtil.detectAvailable(context)) {
            listener.onOpen();
        } else {
            listener.onClose();
        }
    }
}

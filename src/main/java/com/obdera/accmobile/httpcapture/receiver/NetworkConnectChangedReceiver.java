/*
 * Listens for connectivity-change broadcasts and shows the current network state in the
 * CaptureToggleController singleton's network text view. Any other intent action is ignored.
 */
package com.obdera.accmobile.httpcapture.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.resid.HttpCaptureStrings;
import lib.debug.network.capture.util.CaptureUtils;
import lib.debug.network.capture.ui.floating.CaptureToggleController;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取联网状态的NetworkInfo对象
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            //如果当前的网络连接成功并且网络连接可用
            if (info != null && info.isConnected()) {
                // When connected, the label shows the description built by
                // CaptureUtils.describeNetwork.
                CaptureToggleController.getInstance(context).networkTextView.setText(CaptureUtils.describeNetwork(context));
            } else {
                // A missing extra and a not-connected network both show the disconnected string.
                CaptureToggleController.getInstance(context).networkTextView.setText(context.getString(HttpCaptureStrings.network_disconnected));
            }
        }
    }
}

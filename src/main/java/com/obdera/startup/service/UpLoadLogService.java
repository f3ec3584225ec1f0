/*
 * Keeps a broadcast receiver registered for as long as the service lives. Each matching upload-log
 * broadcast starts a LogUploader for the pending logs, which reports back through the handler. The
 * handler only logs success (104) or failure (105), and the service cannot be bound.
 */
package com.obdera.startup.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.util2.Logger;
import app.net.LogUploader;

/**
 * 日志上传服务
 * 
 */
public class UpLoadLogService extends Service {

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the service, which is
	 * where the results are handled.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other message code is ignored.
			switch (msg.what) {
			case 104:// 成功
				Logger.debug("UpLoadLogService", "UPLOAD_SUCCESS");
				break;
			case 105:// 失败
				Logger.debug("UpLoadLogService", "UPLOAD_FAULT");
				break;
			}
		}
	};

	public UploadLogReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// 监听日志上传广播
		receiver = new UploadLogReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cdeledu.upload_log");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate, so no upload starts after the service is
		// destroyed.
		unregisterReceiver(receiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public class UploadLogReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			// The filter's action is checked again, so any other intent sent to this receiver is
			// ignored.
			if ("com.cdeledu.upload_log".equals(intentAction)) {
				// 上传日志
				LogUploader _Upload = new LogUploader(context, handler);
				_Upload.uploadPendingLog();
			}
		}
	}

}

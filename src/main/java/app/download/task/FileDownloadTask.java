/*
 * Downloads one file and reports to an Android Handler with Messages carrying a map: code 5 for
 * progress with a percent, code 11 once all bytes arrive. It never attempts reconnection.
 */
package app.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import download.worker.BaseFileDownloader;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 单个文件下载器
 */
public class FileDownloadTask extends BaseFileDownloader {

	public android.os.Handler handler;
	public Map<String, Object> params = null;

	public FileDownloadTask(String url, String saveDir, String fileName,
			int threadCount, Handler handlerText, Context context) {
		this.context = context;
		this.handler = handlerText;
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.threadCount = threadCount;
	}

	@Override
	public void onProgressUpdate() throws Exception {
		// Posts progress only while no code-5 message is still queued and below 100 percent,
		// keeping at most one pending progress message.
		if (!cancelled) {
			// 5: 下载进度消息
			if (!handler.hasMessages(5)
					&& this.progressPercent < 100) {
				this.params = new HashMap<String, Object>();
				this.params.put("percent", progressPercent);
				postMessage(this.params, 5);
			}
		} else {
			running = false;
		}

		// Checked even after cancellation; on reaching the total, code 11 goes out with an empty
		// map and the task stops and marks itself cancelled.
		if (downloadedBytes >= getTotalSize()) {
			this.params = new HashMap<String, Object>();
			postMessage(this.params, 11);

			running = false;
			this.setCancelled(true);
		}
	}

	@Override
	public void onPrepared() {
		if (!handler.hasMessages(5)) {
			this.params = new HashMap<String, Object>();
			this.params.put("percent", progressPercent);
			postMessage(this.params, 5);
		}
	}

	/**
	 * The int parameter is the message code; a null map sends nothing.
	 */
	public final void postMessage(Map<String, Object> object, int context) {
		if (object == null)
			return;
		Message m = new Message();
		m.what = context;
		m.obj = object;
		handler.sendMessage(m);
	}

	@Override
	public boolean reconnect(String fileName, URL downloadFileUrl,
			boolean isReconnected) {
		return false;
	}
}

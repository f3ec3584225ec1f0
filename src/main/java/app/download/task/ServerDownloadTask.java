/*
 * Downloads one file under a fixed local name and reports to an Android Handler, adding the index
 * object to every message map: code 5 for progress, 8 for a verified finish, and -1 with errorType
 * 12 for a stall or 11 for failed verification. On reconnect it fetches server addresses from a
 * management API and probes them, repointing url at one answering HTTP 200.
 */
package app.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.ex.HttpClient;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.StringUtil;

import app.crypto.Md5Util;
import app.util2.Logger;

import download.task.DownloadIndex;
import download.task.DownloadListener2;
import download.task.DownloadTaskBase;
import download.worker.BaseFileDownloader;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 单个文件下载器
 */
public class ServerDownloadTask extends BaseFileDownloader {
	public Handler handler;
	public DownloadIndex downloadInfo2;
	public DownloadListener2 callback;

	public Map<String, Object> params = null;

	// 文件下载链接整体停顿计数
	public int stallCount = 0;

	// 文件下载停顿时的下载数
	public int lastDownloadSize = 0;

	/**
	 * Candidate addresses for zip files, split from a '#'-separated response and kept from the
	 * last successful lookup.
	 */
	public String[] serverIps;
	public String serverIp = "";

	public boolean schoolMode = false;
	public String schoolId = "";
	public String siteId = "";

	public ServerDownloadTask(Context context, Handler handlerText, String url,
			String saveDir, int threadCount, String zipName,
			DownloadIndex downloadInfo2, DownloadListener2 callback,
			DownloadTaskBase downloadInfo, boolean schoolMode, String schoolId,
			String siteId) {
		this.context = context;
		this.downloadInfo2 = downloadInfo2;
		this.handler = handlerText;
		this.downloadInfo = downloadInfo;
		this.url = url;
		this.saveDir = saveDir;

		this.schoolMode = schoolMode;
		this.schoolId = schoolId;
		this.siteId = siteId;
		// The local name depends only on whether zipName contains ".zip": "lesson.zip" gives
		// "videofile.zip", anything else "videofile".
		if (zipName.contains(".zip")) {
			this.fileName = "videofile.zip";
		} else {
			this.fileName = "videofile";
		}
		this.threadCount = threadCount;
		this.callback = callback;
	}

	@Override
	public void onProgressUpdate() throws Exception {

		// Any growth in bytes clears the stall count and records the new size, so only callbacks
		// without new data add toward the stall limit.
		if (downloadedBytes > this.lastDownloadSize) {
			// 有新数据，重置停顿计数
			stallCount = 0;
			lastDownloadSize = downloadedBytes;
		}
		if (!cancelled) {
			// 5: 下载进度消息
			if (!handler.hasMessages(5)
					&& this.progressPercent < 100) {
				// Counts only callbacks that would post progress; once more than 600 pass with no
				// new bytes, the download ends with errorType 12. Example: bytes stuck at 5000 for
				// 601 such calls triggers it.
				stallCount++;
				this.params = new HashMap<String, Object>();
				// 检测网络是否为断开
				if (this.lastDownloadSize == downloadedBytes && stallCount > 600) {
					this.params.put("errorType", 12);
					postMessage(this.params, -1);
					// 标识下载线程结束
					running = false;
					this.setCancelled(true);
				} else {
					this.params.put("downloadSize", downloadedBytes);
					this.params.put("size", getTotalSize());
					this.params.put("percent", progressPercent);
					postMessage(this.params, 5);
				}
			}
		} else {
			running = false;
		}

		// Checked whether or not the task was cancelled.
		if (downloadedBytes >= getTotalSize()) {
			this.params = new HashMap<String, Object>();
			this.params.put("downloadSize", downloadedBytes);
			this.params.put("size", getTotalSize());

			boolean error = false;
			// 如果有回调
			if (callback != null) {
				// A true result from verifyFile means an error; with no callback the file is
				// accepted.
				error = callback.verifyFile(file, downloadInfo2);
			}
			if (error) {
				this.params.put("errorType", 11);
				postMessage(this.params, -1);
			} else {
				postMessage(this.params, 8);
			}

			// 标识下载线程结束
			running = false;
			this.setCancelled(true);
		}
	}

	@Override
	public boolean reconnect(String fileName, URL downloadFileUrl,
			boolean isReconnected) {
		// 如果文件类型是zip，连接备用服务器
		if (fileName.contains(".zip")) {
			// Zip files try each listed address in order, and the first answering 200 wins. With
			// an empty list, or if every probe fails, the caller's isReconnected comes back
			// unchanged.
			requestServerIp(true);

			if (serverIps == null || serverIps.length == 0)
				return isReconnected;

			for (int i = 0; i < serverIps.length; i++) {
				serverIp = serverIps[i];
				if (probeServer(fileName, downloadFileUrl)) {
					return true;
				}
			}
		} else {
			// Other files use one address, probed only when the lookup produced a non-empty value.
			requestServerIp(false);
			if (StringUtil.isNotNull(serverIp)) {
				isReconnected = probeServer(fileName, downloadFileUrl);
			}
		}
		return isReconnected;
	}

	@Override
	public void onPrepared() {
		// The listener learns the total size before the first progress message is posted.
		if (this.callback != null) {
			this.callback.onProgress(this.downloadInfo2, getTotalSize());
		}
		if (!handler.hasMessages(5)) {

			this.params = new HashMap<String, Object>();
			this.params.put("downloadSize", downloadedBytes);
			this.params.put("size", getTotalSize());
			this.params.put("percent", progressPercent);
			postMessage(this.params, 5);
		}
	}

	public DownloadIndex getDownloadInfo() {
		return downloadInfo2;
	}

	/**
	 * 请求下载服务器ip
	 * 
	 * @param isZip
	 */
	public final void requestServerIp(boolean isZip) {
		Map<String, String> params2 = new HashMap<String, String>();
		String time = DateUtil.getString(new Date());
		// pkey is the MD5 of "1", the formatted time and a fixed suffix, so it changes with the
		// clock.
		String pkey = Md5Util.md5("1" + time + "YOUR_PKEY_SALT");

		params2.put("time", time);
		params2.put("pkey", pkey);
		params2.put("platformSource", "1");
		params2.put("random", String.valueOf(new Random().nextLong()));

		String url = "";
		// School and site IDs are sent only when a task record exists and schoolMode is on.
		if (downloadInfo != null && schoolMode) {
			params2.put("schoolID", schoolId);
			params2.put("siteID", siteId);
			params2.put("down", "1");
		}
		if (isZip) {
			url = "http://manage.mobile.example/analysisApi/getDownIp.shtm";
			url = StringUtil.getRequestUrl(url, params2);
		} else {
			url = "http://manage.mobile.example/analysisApi/getServerIP.shtm";
			url = StringUtil.getRequestUrl(url, params2);
		}
		String json = new HttpClient().getJson(url);
		try {
			// Only code 1 updates the addresses; any other code, or a parse error, leaves the
			// previous values in place.
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.optInt("code");
			if (code == 1) {
				if (isZip) {
					serverIps = jsonObject.optString("ip").split("#");
					Logger.info("FilesDownloader", "获取IPs成功：" + serverIps.toString());
				} else {
					serverIp = jsonObject.optString("serverIp");
					Logger.info("FilesDownloader", "获取serverIp成功：" + serverIp);
				}
			}
		} catch (Exception e) {
			Logger.info("FilesDownloader", "获取IP失败");
			Logger.error("FilesDownloader", e.toString());
			return;
		}
	}

	/**
	 * 用当前服务器ip检查下载地址是否可用
	 * 
	 * @param fileName
	 * @param downloadFileUrl
	 * @return
	 */
	public final boolean probeServer(String fileName, URL downloadFileUrl) {
		// Overwrites url even when the probe fails, so after a failed loop it names the last
		// address tried.
		this.url = StringUtil.getIPUrlByDomain(fileName, serverIp);
		Logger.info("FilesDownloader", "ip地址=" + this.url);
		try {
			URL url = new URL(this.url);
			int responeCode = requestResponseCode(this.url, url);
			Logger.info("FilesDownloader", "响应码" + responeCode);
			// Only exactly 200 counts as available; other codes and exceptions yield false.
			if (responeCode == 200) {
				return true;
			}
		} catch (Exception e) {
			Logger.error("FilesDownloader", e.toString());
			e.printStackTrace();
		}
		return false;
	}

	public final void postMessage(Map<String, Object> object, int context) {
		if (object == null)
			return;
		Message m = new Message();
		m.what = context;
		// Added to every map, letting the handler identify which download a message belongs to.
		object.put("downloadIndex", downloadInfo2);
		m.obj = object;
		handler.sendMessage(m);
	}
}

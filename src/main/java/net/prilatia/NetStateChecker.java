/*
 * Tests whether a URL is reachable with a HEAD request on a new thread that the constructor
 * starts. It then calls onAvailable or onUnavailable on that same thread. Because the check starts
 * during construction, the callbacks can run before a subclass constructor has finished.
 */
package net.prilatia;

import com.obdera.framework.utils.StringUtil;

import app.network.ServerRedirect;
import app.util2.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 判断是否联网的工具类
 */
public abstract class NetStateChecker {

	public String tag = "CheckNetState";

	/**
	 * 子类必须实现的方法 多进行网络检测后分别调用相关方法
	 */
	public abstract void onUnavailable();

	public abstract void onAvailable();

	/**
	 * @param url
	 *            要检测的地址，HEAD请求短时间未获得服务器响应 认为当前网络不可用
	 */
	public NetStateChecker(final String url) {

		// Both callbacks run on this worker thread, not on the thread that created the checker.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Logger.info(tag, "start check net");
				int state = 0;
				HttpURLConnection conn = null;
				try {
					if (StringUtil.isNotNull(url)) {
						conn = (HttpURLConnection) ServerRedirect.openConnection(new URL(
								StringUtil.getProxyUrl(url)));
						// A connect timeout of 4 s and a read timeout of 1 s. A timeout throws,
						// which leaves state at 0 and reports the network as unavailable.
						conn.setConnectTimeout(4000);
						conn.setReadTimeout(1000);
						conn.setDoInput(true);
						conn.setRequestMethod("HEAD");
						conn.setRequestProperty("Content-Type", "text/html");
						conn.setRequestProperty("Accept-Charset", "utf-8");
						conn.setRequestProperty("contentType", "utf-8");
						state = conn.getResponseCode();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(tag, "Network-error");
				} finally {
					// 响应码在200~399之间认为网络可用，地址为空或出错时state仍为0
					Logger.info(tag, "check ip 地址 url:" + url + " state:" + state);
					if (state >= 200 && state < 400) {
						onAvailable();
					} else {
						onUnavailable();
					}
					// The connection is closed only after the callback has returned.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		thread.start();
	}

}

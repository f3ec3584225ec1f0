/*
 * Downloads a URL to a file synchronously. The connection comes from
 * ServerRedirect.openConnection, a response code other than 200 returns false, and the body is
 * streamed into "<path>.tmp". The file at path is then deleted and replaced by renaming the temp
 * file. success becomes true only when that rename works, and the finally block closes streams,
 * disconnects, and removes any temp file left behind when success is false.
 */
package com.obdera.framework.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 */
public class ImageUtil {

	/**
	 * 下载图片到本地文件（同步，不能在主线程调用）
	 *
	 * @param url 图片地址
	 * @param path 保存路径
	 * @return 下载成功返回true
	 */
	public static boolean download(String url, String path) {
		if (StringUtil.isEmpty(url) || StringUtil.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		// Written to a temporary file first, so a broken download never leaves a partial image
		// under the real name.
		File temp = new File(path + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean success = false;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			conn = (HttpURLConnection) app.network.ServerRedirect.openConnection(new URL(url));
			// Timeouts are in milliseconds: 10 s to connect and 20 s for each read. A timeout
			// throws, and the method then returns false.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			// The stream is closed before the rename so the temp file is complete and released.
			// out is then set to null so the finally block does not close it a second time.
			out.close();
			out = null;
			if (file.exists()) {
				file.delete();
			}
			// A failed rename leaves success false, so the finally block deletes the temp file and
			// the method reports failure.
			success = temp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			if (!success && temp.exists()) {
				temp.delete();
			}
		}
		return success;
	}
}

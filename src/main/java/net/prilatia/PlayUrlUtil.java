/*
 * Builds a playback address by moving the source address onto the mobile host and appending sid,
 * time and msg query parameters. Only encryptParams is URL-encoded; sid and encryptKey are
 * appended as given. A url that fails StringUtil.isNotNull gives "".
 */
package net.prilatia;

import com.obdera.framework.utils.StringUtil;

import app.util2.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 根据原播放地址和sid等参数拼接播放地址
 */
public class PlayUrlUtil {
	/**
	 * @param url
	 *            播放地址
	 * @param sid
	 *            sid参数
	 * @param encryptKey
	 *            加密密钥
	 * @param encryptParams
	 *            加密参数
	 * @return 播放地址
	 */
	public static String buildPlayUrl(String url, String sid, String encryptKey,
									  String encryptParams) {
		String baseUrl = "http://mobile.media.example";
		String playUrl = "";
		if (StringUtil.isNotNull(url)) {
			// 将不同来源的地址统一转换为移动端播放地址
			if (url.startsWith("rtsp://real")) {
				playUrl = url.replaceFirst("rtsp://real", "http://mobile");
			} else if (url.startsWith("http://res")) {
				playUrl = url.replaceFirst("http://res", "http://mobile");
			} else if (url.startsWith("http://v")) {
				playUrl = url.replaceFirst("http://v.media.example:8080", baseUrl);
			} else if (url.startsWith("/")) {
				playUrl = baseUrl + url;
			} else {
				if (!url.startsWith("http://")) {
					// A relative address such as "a.mp4" gets a slash, giving baseUrl + "/a.mp4".
					playUrl = baseUrl + "/" + url;
				} else {
					playUrl = url;
				}
			}
			try {
				// If encoding fails, the original encryptParams is used unencoded.
				encryptParams = URLEncoder.encode(encryptParams, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// An existing query is extended with '&'. For example, "...a.mp4?k=1" becomes
			// "...a.mp4?k=1&sid=S&time=E&msg=K", where time carries encryptParams and msg carries
			// encryptKey.
			if (playUrl.contains("?")) {
				playUrl += "&" + "sid=" + sid + "&" + "time=" + encryptParams
						+ "&" + "msg=" + encryptKey;
			} else {
				playUrl += "?" + "sid=" + sid + "&" + "time=" + encryptParams
						+ "&" + "msg=" + encryptKey;
			}
			Logger.info("PlayUrlUtil", "url======" + playUrl);
		}
		return playUrl;
	}
}

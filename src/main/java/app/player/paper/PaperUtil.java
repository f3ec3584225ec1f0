/*
 * Rewrites exercise-book HTML. processPaperHtml replaces quoted gif/jpg references with numbered
 * local paths and returns a map from remote URL to local path. rewriteHtmlResources replaces the
 * same references with absolute remote URLs. collectImageUrls maps absolute http image URLs to
 * MD5-named local files. Both rewrite methods then run the same four passes: they remove <% %>
 * blocks, blank and hide anchor hrefs, hide showchild DIVs and drop onMouseOver/onMouseOut pairs.
 */
package app.player.paper;

import com.obdera.framework.utils.StringUtil;

import app.crypto.Md5Util;
import app.util2.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: PaperUtil
 * @Description: 习题册工具类
 */
public class PaperUtil {

	/**
	 * 解析习题册html内容为新的html
	 * 
	 * @param paperText
	 *            习题册文本内容
	 * @param text
	 *            拼接在基url后的路径
	 * @param paperPath
	 *            习题册存放路径
	 * @param baseResUrl
	 *            基url
	 * @return Map<String,Object> key为html值为解析后的html，key为map值为图片映射地址
	 */
	public static HashMap<String, Object> processPaperHtml(String paperText,
			String text, String paperPath, String baseResUrl) {
		try {
			if (StringUtil.isNotNull(paperText)
					&& StringUtil.isNotNull(paperPath)) {
				StringBuilder sb = new StringBuilder(paperText);
				HashMap<String, Object> htmlMap = new HashMap<String, Object>();
				HashMap<String, String> map = new HashMap<String, String>();
				// Group 4 is the path inside the quotes. Group 3 captures the last "../" prefix,
				// so it is non-null only when the path starts with one or more "../".
				String regEx = "\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"";

				Pattern p = Pattern.compile(regEx);
				Matcher mc = p.matcher(sb);
				int i = 0;

				while (mc.find()) {
					String photoUrl;
					String urlKey;
					// Paths that start with "../" are not resolved. The whole quoted match becomes
					// "" style="display:none", which empties the attribute and hides the element.
					if (mc.group(3) != null && mc.group(3) != "") {
						photoUrl = "\"\"  style=\"display:none\"";
					} else {
						// replaceFirst takes a regex, and its "." removes the first character, the
						// leading dot. "./img/a.gif" therefore becomes "/img/a.gif" before it is
						// appended after baseResUrl + text + "/kcjzjy/".
						if (mc.group(4).startsWith("./")) {
							urlKey = baseResUrl + text + "/kcjzjy/"
									+ mc.group(4).replaceFirst(".", "");
						} else if (mc.group(4).startsWith("/")) {
							urlKey = baseResUrl + mc.group(4);
						} else if (mc.group(4).startsWith("http://")) {
							urlKey = mc.group(4);
						} else {
							urlKey = baseResUrl + text + "/kcjzjy/"
									+ mc.group(4);
						}
						// A URL seen before reuses its local path, so the map holds one entry per
						// distinct remote URL.
						if (map.get(urlKey) != null && map.get(urlKey) != "")
							photoUrl = map.get(urlKey);
						else {
							// i counts every match, including hidden and repeated ones, so numbers
							// can skip. For example, a new URL found at the third match (i=2) gets
							// paperPath/images2.gif. The extension is always .gif whatever the
							// source was.
							photoUrl = paperPath + "/images" + i + ".gif";
							map.put(urlKey, photoUrl);
						}
					}
					int start = mc.start();
					int end = mc.end();
					// Only new or reused local paths contain paperPath, and these are
					// single-quoted in place of the original double quotes. The hidden-image text
					// is inserted as it is.
					if (photoUrl.contains(paperPath)) {
						sb.replace(start, end, "'" + photoUrl + "'");
					} else {
						sb.replace(start, end, photoUrl);
					}
					// The builder was edited, so the offsets have shifted and scanning starts
					// again from the beginning. The loop ends only because each replacement no
					// longer matches as a double-quoted image name.
					mc = p.matcher(sb);
					i++;
				}
				String html = sb.toString();
				Pattern p4 = Pattern.compile("<%[^%>]+%>");
				Matcher mc4 = p4.matcher(html);
				// The matcher still scans the unchanged string, while String.replace removes every
				// copy of each match from html.
				while (mc4.find()) {
					html = html.replace(mc4.group(), "");
				}
				// Every anchor with a quoted href gets an empty href and is hidden.
				p4 = Pattern.compile("<[A|a] href=\"[^\"]+\"");
				mc4 = p4.matcher(html);
				while (mc4.find()) {
					html = html.replace(mc4.group(),
							"<A href=\"\" style=\"display:none\"");
				}
				p4 = Pattern.compile("<DIV class=showchild");
				mc4 = p4.matcher(html);
				while (mc4.find()) {
					html = html.replace(mc4.group(),
							"<div class=showchild style=\"display:none\"");
				}
				p4 = Pattern
						.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
				mc4 = p4.matcher(html);
				while (mc4.find()) {
					html = html.replace(mc4.group(), "");
				}
				// The result holds "html", the rewritten text, and "map", which maps remote URL to
				// local path.
				htmlMap.put("html", html);
				htmlMap.put("map", map);
				return htmlMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("PaperUtil", e.toString());
		}
		// null means the text or path was empty, or an exception was thrown.
		return null;
	}

	/**
	 * 获取习题册html中图片地址的映射关系
	 * 
	 * @param html
	 * @param paperPath
	 * @return map
	 */
	public static Map<String, String> collectImageUrls(String html,
			String paperPath) {
		Map<String, String> map = new HashMap<String, String>();
		// Matches http image URLs inside either quote type, with the extension letters in either
		// case. Group 1 is the URL without its quotes.
		String regEx = "[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']";
		Pattern p = Pattern.compile(regEx);
		Matcher mc = p.matcher(html);
		while (mc.find()) {
			String urlKey = mc.group(1);
			if (map.get(urlKey) != null && map.get(urlKey) != "") {

			} else {
				// Because the file name is the MD5 of the URL, the same URL always maps to the
				// same file across calls, unlike the numbered names in processPaperHtml.
				String path = paperPath + "/" + Md5Util.md5(urlKey) + ".gif";
				map.put(urlKey, path);
			}
		}
		return map;
	}

	/**
	 * 解析html内容中图片地址为现在的地址
	 * 
	 * @param paperText
	 *            习题册文本内容
	 * @param text
	 *            拼接在基url后的路径
	 * @param baseResUrl
	 *            基url
	 * @return 替换后的html
	 */
	public static String rewriteHtmlResources(String paperText, String text,
									   String baseResUrl) {
		try {
			// Here text must be non-empty, while processPaperHtml checks paperPath instead.
			if (StringUtil.isNotNull(paperText) && StringUtil.isNotNull(text)) {
				StringBuilder sb = new StringBuilder(paperText);
				String regEx = "\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"";

				Pattern p = Pattern.compile(regEx);
				Matcher mc = p.matcher(sb);

				while (mc.find()) {
					String photoUrl;
					if (mc.group(3) != null && mc.group(3) != "") {
						photoUrl = "\"\"  style=\"display:none\"";
					} else {
						if (mc.group(4).startsWith("./")) {
							photoUrl = baseResUrl + text + "/kcjzjy/"
									+ mc.group(4).replaceFirst(".", "");
						} else if (mc.group(4).startsWith("/")) {
							photoUrl = baseResUrl + mc.group(4);
						} else if (mc.group(4).startsWith("http://")) {
							photoUrl = mc.group(4);
						} else {
							photoUrl = baseResUrl + text + "/kcjzjy/"
									+ mc.group(4);
						}
					}
					int start = mc.start();
					int end = mc.end();
					if (photoUrl.contains(baseResUrl)) {
						sb.replace(start, end, "'" + photoUrl + "'");
					} else {
						sb.replace(start, end, photoUrl);
					}
					mc = p.matcher(sb);
				}
				String html = sb.toString();
				Pattern p4 = Pattern.compile("<%[^%>]+%>");
				Matcher mc4 = p4.matcher(html);
				while (mc4.find()) {
					html = html.replace(mc4.group(), "");
				}
				p4 = Pattern.compile("<[A|a] href=\"[^\"]+\"");
				mc4 = p4.matcher(html);
				while (mc4.find()) {
					html = html.replace(mc4.group(),
							"<A href=\"\" style=\"display:none\"");
				}

				p4 = Pattern.compile("<DIV class=showchild");
				mc4 = p4.matcher(html);
				while (mc4.find()) {
					html = html.replace(mc4.group(),
							"<div class=showchild style=\"display:none\"");
				}

				p4 = Pattern
						.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
				mc4 = p4.matcher(html);
				while (mc4.find()) {
					html = html.replace(mc4.group(), "");
				}
				return html;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("PaperUtil", e.toString());
		}
		// Empty text or a failure returns "", not null.
		return "";
	}
}

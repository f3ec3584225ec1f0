/*
 * Static string helpers for joining and splitting, regex checks on names, e-mail and phone
 * numbers, vid padding, and rewriting request URLs. The helpers that parse with java.net.URL read
 * the host, then swap it or the /sec segment right after it, often turning /sec into /ssec for a
 * proxy target. For those helpers a malformed URL prints its stack trace and yields an empty
 * string. getRequestUrl and getRequestUrlForCaiShui append query strings from a map, the first
 * encoding through Uri.Builder and the second by plain concatenation.
 */
package com.obdera.framework.utils;

import android.net.Uri;
import android.text.TextUtils;

import app.util2.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字串工具类
 */
public class StringUtil {
	/**
	 * 把数组元素拼成用逗号分隔的字符串，数组元素为null 返回空
	 * 
	 * @param strings
	 * @return 字符串
	 */
	public static String arrayToString(String[] strings) {
		// A null or empty array gives an empty string; a null element is written as the text null.
		// Example: {a, b, c} becomes a,b,c with no trailing comma.
		if (strings == null || strings.length == 0) {
			return "";
		}
		StringBuffer buff = new StringBuffer();
		final int NUM = strings.length;
		for (int i = 0; i < NUM; i++) {
			buff.append(strings[i]);
			if (i >= 0 && i < NUM - 1) {
				buff.append(',');
			}
		}
		return buff.toString();
	}

	/**
	 * 验证用户名，只能是英文字母，数字下划线
	 * 
	 * @param name
	 * @return 验证正确返回true
	 */
	public static boolean checkName(String name) {
		// matches() requires the whole name to be 4 to 20 letters, digits or underscores.
		String regex = "^[0-9a-zA-Z_]{4,20}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(name);
		return m.matches();
	}

	/**
	 * 验证名字，中文
	 * 
	 * @param name
	 * @return 验证正确返回true
	 */
	public static boolean checkNameIsChinese(String name) {
		// The whole name must be 2 to 5 characters from the U+4E00 to U+9FA5 ideograph range.
		String regex = "[\u4E00-\u9FA5]{2,5}";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(name);
		return m.matches();
	}

	/**
	 * vid格式化为4位不足补零
	 * 
	 * @param vid
	 * @return
	 */
	public static String formatVid(String vid) {
		// Pads with zeros and keeps the last four characters: 7 becomes 0007, while a longer input
		// such as 12345 is cut to 2345.
		String result = "0000" + vid;
		return result.substring(result.length() - 4);
	}

	/**
	 * 取出url中的域名
	 * 
	 * @param path
	 * @return
	 */
	public static String getDomain(String path) {
		// Returns only the host, without port or path; a malformed URL leaves the empty string.
		URL url = null;
		String domain = "";
		try {
			url = new URL(path);
			domain = url.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return domain;
	}

	/**
	 * Gives the same result as getDomain.
	 */
	public static String getDomainByUrl(String url) {
		String domain = "";
		try {
			domain = new URL(url).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return domain;
	}

	/**
	 * 把addressUrl中的域名换成domain中ip
	 */
	public static String getIPUrlByDomain(String addressUrl, String domain) {
		String oldDomain = "";
		try {
			oldDomain = new URL(addressUrl).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (StringUtil.isEmpty(oldDomain) || StringUtil.isEmpty(domain)) {
			return "";
		}
		// replaceFirst treats oldDomain as a regular expression, so its dots match any character;
		// only the first match is swapped for domain. A blank domain (per isEmpty) or an
		// unparseable URL returns an empty string.
		String ipUrl = addressUrl.replaceFirst(oldDomain, domain);
		return ipUrl;
	}

	/**
	 * 返回一个 http://代理路径域名/ssec
	 */

	public static String getIPUrlByDomainProxy(String addressUrl) {
		String oldDomain = "";
		try {
			oldDomain = new URL(addressUrl).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (StringUtil.isEmpty(oldDomain)) {
			return "";
		}
		// Only the host followed immediately by /sec is rewritten. If a port or another path sits
		// between them, nothing matches and the URL comes back unchanged.
		String result = addressUrl.replaceFirst(oldDomain + "/sec", oldDomain
				+ "/ssec");
		return result;
	}

	/**
	 * 返回一个 http://代理路径域名/ssec
	 */

	public static String getIPUrlByDomainProxyTest(String addressUrl, String ip) {
		String oldDomain = "";
		try {
			oldDomain = new URL(addressUrl).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (StringUtil.isEmpty(oldDomain)) {
			return "";
		}
		// Uses the same match as getIPUrlByDomainProxy, but the host is also replaced by ip while
		// /sec becomes /ssec.
		String result = addressUrl.replaceFirst(oldDomain + "/sec", ip
				+ "/ssec");
		return result;
	}

	public static String getKeyPath(String url) {
		// String.replace swaps every literal occurrence, not only a file-name suffix.
		url = url.replace("videofile.mp4", "videofile.dat");
		return url;
	}

	/**
	 * 拼接本地代理路径
	 * 
	 * @param path
	 *            原路径
	 * @return
	 */

	public static String getProxyPathUrl(String path) {
		// Plain concatenation onto the fixed local host and port, so path needs its leading slash.
		return "http://" + "127.0.0.1:11211" + path;
	}

	/**
	 * 将路径中的/sec替换为/ssec
	 * 
	 * @param path
	 *            原路径
	 * @return
	 */

	public static String getProxyUrl(String path) {
		if (isEmpty(path)) {
			return "";
		}
		// Only the first /sec anywhere in path changes, including one that starts a longer segment
		// such as /second.
		String result = path.replaceFirst("/sec", "/ssec");
		return result;
	}

	/**
	 * 将普通路径变成代理路径域名
	 * 
	 * @param addressUrl
	 *            原路径
	 * @return
	 */
	public static String getProxyUrlByDomain(String addressUrl) {
		String oldDomain = "";
		try {
			oldDomain = new URL(addressUrl).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// domain is a constant, so its emptiness check never triggers; only an unparseable URL or
		// an empty host returns "". The host and /sec are replaced together by this local address
		// plus /ssec.
		String domain = "127.0.0.1:11211/ssec";
		if (StringUtil.isEmpty(oldDomain) || StringUtil.isEmpty(domain)) {
			return "";
		}
		String ipUrl = addressUrl.replaceFirst(oldDomain + "/sec", domain);
		return ipUrl;
	}

	/**
	 * 将普通路径变成代理路径IP
	 * 
	 * @param ip
	 *            代理路径IP
	 * @param addressUrl
	 *            原路径
	 * @return
	 */
	public static String getProxyUrlByIp(String ip, String addressUrl) {
		String oldDomain = "";
		try {
			oldDomain = new URL(addressUrl).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// domain always contains /ssec, even for a null ip, so only a missing host returns an
		// empty string.
		String domain = ip + "/ssec";
		if (StringUtil.isEmpty(oldDomain) || StringUtil.isEmpty(domain)) {
			return "";
		}
		String ipUrl = addressUrl.replaceFirst(oldDomain + "/sec", domain);
		return ipUrl;
	}

	/**
	 * 获得完整的请求地址
	 * 
	 * @param url
	 *            接口路徑
	 * @param params
	 *            接口参数
	 * @return String
	 */
	public static String getRequestUrl(String url, Map<String, String> params) {
		String result = url;
		if (url != null && params != null) {
			// When Logger.enabled is true, the scheme is changed to http before parameters are
			// added. URLs starting with the managemobile https prefix have that whole prefix
			// rewritten instead.
			if (Logger.enabled) {
				if (url.startsWith("https://managemobile")) {
					result = result.replaceFirst("https://managemobile",
							"http://manage.mobile");
				} else {
					result = result.replace("https://", "http://");
				}
			}
			// Uri.Builder encodes each key and value and adds them after any query already in the
			// URL, in the map's iteration order. A null url or params returns url as given,
			// skipping even the scheme change.
			Uri.Builder buffer = Uri.parse(result).buildUpon();
			Set<Map.Entry<String, String>> entrySet = params.entrySet();
			for (Iterator<Map.Entry<String, String>> it = entrySet.iterator(); it
					.hasNext();) {
				Map.Entry<java.lang.String, java.lang.String> entry = (Map.Entry<java.lang.String, java.lang.String>) it
						.next();
				buffer.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			result = buffer.toString();
		}
		return result;
	}

	/**
	 * 获得完整的请求地址
	 * 
	 * @param url
	 *            接口路徑
	 * @param params
	 *            接口参数
	 * @return String
	 */
	public static String getRequestUrlForCaiShui(String url,
			Map<String, String> params) {
		// Returns null, not url, when url is empty or params is null.
		String result = null;
		if (isNotNull(url) && params != null) {
			String param = "";
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Keys and values are joined without encoding, and the first & is turned into ? to
				// start the query. Example: params a=1 and b=x y give url?a=1&b=x%20y, in the
				// map's order. An empty map leaves url unchanged.
				String addParam = "&" + key + "=" + value;
				param += addParam;
			}
			result = url + param.replaceFirst("&", "?");
			// Every space in the result, including any in url, becomes %20; no other character is
			// escaped.
			result = result.replaceAll(" ", "%20");
		}
		return result;
	}

	/**
	 * list拼接成string以逗号隔开，结尾无逗号
	 */
	public static String getStr(List<String> value) {
		// A null or empty list gives "". Each element is followed by a comma and the final one is
		// trimmed, so [a, b] becomes a,b.
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String s : value) {
			sb.append(s + ",");
		}
		String result = sb.toString();
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	public static String getString(InputStream in) {
		// Lines are decoded with the platform default charset and joined with no separators, so
		// line breaks are lost; an IOException returns null.
		BufferedReader in2 = new BufferedReader(new InputStreamReader(in));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {
			while ((line = in2.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return buffer.toString();
	}

	/**
	 * 验证邮箱
	 * 
	 * @param email
	 * @return 验证正确返回true
	 */
	public static boolean isEmail(String email) {
		if (email == null || email.trim().length() == 0)
			return false;
		// 支持数字
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// Null or blank input is false. The pattern accepts a local part of letters, digits, _, -
		// and ., then either dotted labels or a bracketed numeric prefix. It must end in a last
		// part of 2 to 4 letters or 1 to 3 digits, with an optional ].
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 判断是否为空或empty
	 * 
	 * @return boolean
	 */
	public static boolean isEmpty(String string) {
		// Besides null and "", a string made only of spaces, tabs, carriage returns and newlines
		// counts as empty; any other character returns false at once. isNotNull rejects only null
		// and "", so a string of spaces is empty here yet not null there.
		if (string == null || "".equals(string)) {
			return true;
		}
		for (int i = 0; i < string.length(); i++) {
			if ((" ".charAt(0) != string.charAt(i))
					&& ('\t' != string.charAt(i))
					&& ('\r' != string.charAt(i))
					&& ('\n' != string.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotNull(String string) {
		return !TextUtils.isEmpty(string);
	}

	/**
	 * 验证电话号码
	 * 
	 * @param phone
	 * @return 验证正确返回true,中间不能有空格
	 */
	public static boolean isPhoneNumberValid(String phone) {
		boolean isValid = false;
		// trimmy strips - and + and turns null into "" before the check; the result is whatever
		// PhoneNumberUtil.isLawful reports.
		phone = trimmy(phone);
		PhoneNumberUtil phoneutil = new PhoneNumberUtil(phone);
		if (phoneutil.isLawful()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 分离string，通过指定字符
	 * 
	 * @param text
	 * @param squote
	 * @return
	 */
	public static String[] split(String text, String squote) {
		String[] rtnArray = null;

		if (text != null && squote != null) {
			List<String> strList = new ArrayList<String>();
			int splitIndex = -1;

			// Splits on the literal text squote, not a regex, and keeps empty pieces: "a,,b,"
			// split by "," gives a, "", b and "". Null text or squote returns null.
			while ((splitIndex = text.indexOf(squote)) != -1) {
				strList.add(text.substring(0, splitIndex));
				text = text.substring(splitIndex + squote.length());
			}
			strList.add(text);
			rtnArray = (String[]) strList.toArray(new String[0]); // 转换成String[]
		}

		return rtnArray;
	}

	/**
	 * 去除电话号码中的"-"和"+"
	 * 
	 * @param phone
	 * @return
	 */
	public static String trimmy(String phone) {
		// Removes every - and every +; the + is escaped because replaceAll takes a regex.
		if (phone != null) {
			phone = phone.replaceAll("-", "");
			phone = phone.replaceAll("\\+", "");
		} else {
			return "";
		}
		return phone;
	}

	/**
	 * 将vid前面的0去掉
	 * 
	 * @param vid
	 * @return
	 */
	public static String unformatVid(String vid) {
		// Integer.parseInt drops leading zeros, so 0012 becomes 12; non-numeric text throws
		// NumberFormatException.
		String result = String.valueOf(Integer.parseInt(vid));
		return result;
	}
}

package com.obdera.framework.utils;

/**
 * 字符串判断
 */
public class StringUtils {

	/**
	 * null、空串或只有空白字符时返回true
	 */
	public static boolean isEmpty(String str) {
		// " " counts as empty, so a search box holding only spaces is treated as blank.
		return str == null || str.trim().length() == 0;
	}
}

/*
 * Returns true for a null list or a list with no elements, so callers need a single check instead
 * of two.
 */
package com.obdera.framework.utils;

import java.util.List;

/**
 * List帮助类
 */
public class ListUtils {

	/**
	 * list为null或没有元素时返回true
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}

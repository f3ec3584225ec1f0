/*
 * Provides null-safe equality and boxing of primitive arrays. The private constructor throws
 * AssertionError, so the class cannot be instantiated, even by reflection.
 */
package com.obdera.framework.utils;

/**
 * 对象比较和基本类型数组装箱（ArrayUtils使用）
 */
public class ObjectUtils {

	private ObjectUtils() {
		throw new AssertionError();
	}

	/**
	 * 比较两个对象是否相等，两个都为null也相等
	 */
	public static boolean isEquals(Object actual, Object expected) {
		// The == test covers both values being null and both being the same instance. Otherwise
		// isEquals(null, "a") is false, and isEquals("a", null) asks "a".equals(null), which is
		// false.
		return actual == expected || (actual == null ? expected == null : actual.equals(expected));
	}

	/**
	 * long数组转为Long数组，null返回null
	 */
	public static Long[] transformLongArray(long[] source) {
		if (source == null) {
			return null;
		}
		Long[] destin = new Long[source.length];
		for (int i = 0; i < source.length; i++) {
			destin[i] = source[i];
		}
		return destin;
	}

	/**
	 * int数组转为Integer数组，null返回null
	 */
	public static Integer[] transformIntArray(int[] source) {
		if (source == null) {
			return null;
		}
		Integer[] destin = new Integer[source.length];
		for (int i = 0; i < source.length; i++) {
			destin[i] = source[i];
		}
		return destin;
	}
}

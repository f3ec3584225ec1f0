/*
 * Checks one number, given at construction, against a mobile pattern and a landline pattern; a
 * match on either one passes.
 */
package com.obdera.framework.utils;

import java.util.regex.Pattern;

/**
 * 电话号码校验
 */
public class PhoneNumberUtil {

	/**
	 * 手机号：1开头的11位数字，可带86前缀（"+"已由调用方去掉）
	 */
	public static final Pattern MOBILE = Pattern.compile("^(86)?1[3-9]\\d{9}$");

	/**
	 * 固定电话：0开头的区号（3或4位）加7到8位号码（"-"已由调用方去掉）
	 */
	public static final Pattern PHONE = Pattern.compile("^0\\d{2,3}[2-9]\\d{6,7}$");

	public String number;

	public PhoneNumberUtil(String number) {
		this.number = number;
	}

	/**
	 * 是否为合法的手机号或固定电话号码，不能含空格
	 */
	public boolean isLawful() {
		// A null number fails here before matching, since Pattern.matcher would throw on null. For
		// example, "8613812345678" passes through the 86 prefix, and "02087654321" passes as a
		// landline.
		if (number == null) {
			return false;
		}
		// No trimming: "138 0013 8000" or a trailing space is rejected.
		return MOBILE.matcher(number).matches() || PHONE.matcher(number).matches();
	}
}

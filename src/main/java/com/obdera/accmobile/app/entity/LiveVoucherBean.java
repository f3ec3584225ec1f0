/*
 * Plain mutable holder for a live-voucher reply: code, message, number and an isXz flag, all
 * Strings with unchecked accessors and null until set.
 */
package com.obdera.accmobile.app.entity;

public class LiveVoucherBean {
	private String code;
	private String msg;
	private String num;
	private String isXz;

	public String getCode() {
		return code;
	}

	public String getIsXz() {
		return isXz;
	}

	public String getMsg() {
		return msg;
	}

	public String getNum() {
		return num;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIsXz(String isXz) {
		this.isXz = isXz;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNum(String num) {
		this.num = num;
	}

}

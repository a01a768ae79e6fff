/*
 * Static input checks; at present only the mobile-number format.
 */
package com.renlavex.lvxingyongche_enterprise.common;

/**
 * 输入校验
 */
public class ValidateHelper {

	/**
	 * 手机号：以1开头的11位数字
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// matches needs the whole string to fit, so "13800000000" passes and "+8613800000000"
		// fails.
		return phoneNumber != null && phoneNumber.matches("1\\d{10}");
	}
}

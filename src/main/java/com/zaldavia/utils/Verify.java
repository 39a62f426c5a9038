/*
 * Accepts exactly eleven digits starting with 1, such as 12345678901; null fails.
 */
package com.zaldavia.utils;

/** 输入校验 */
public class Verify {

	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}
}

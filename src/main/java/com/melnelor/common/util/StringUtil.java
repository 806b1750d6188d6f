/*
 * True for a null or zero-length string; whitespace counts as text.
 */
package com.melnelor.common.util;

import org.springframework.util.StringUtils;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return !StringUtils.hasLength(str);
	}
}

package com.melnelor.common.util;

import org.slf4j.LoggerFactory;

public class LogUtil {

	/** Logs the message as an error of the caller's class. */
	public static void error(Object caller, String message) {
		LoggerFactory.getLogger(caller.getClass()).error(message);
	}
}

/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.common.util;

public class NullUtils {

	public static boolean isNull(Object argObject) {
		return argObject == null;
	}
}

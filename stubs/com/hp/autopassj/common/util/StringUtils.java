/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.common.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class StringUtils {

	public static boolean isNullOrWhitespace(String argText) {
		return argText == null || argText.trim().isEmpty();
	}

	/**
	 * Splits the text at any of the delimiter characters; empty pieces are left out.
	 */
	public static ArrayList<String> getTokens(String argText, String argDelimiters) {
		ArrayList<String> tokens = new ArrayList<String>();
		StringTokenizer tokenizer = new StringTokenizer(argText, argDelimiters);
		while (tokenizer.hasMoreTokens()) {
			tokens.add(tokenizer.nextToken());
		}
		return tokens;
	}

	/**
	 * @return the number, or -1 for text that is no number
	 */
	public static int getIntegerValue(String argText) {
		try {
			return Integer.parseInt(argText.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * @return the number, or -1 for text that is no number
	 */
	public static long getLongValue(String argText) {
		try {
			return Long.parseLong(argText.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}

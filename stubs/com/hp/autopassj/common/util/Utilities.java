/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class Utilities {

	/**
	 * @return the properties of the file, or null when it cannot be read
	 */
	public static Properties getProperties(String argPath) {
		if (argPath == null) {
			return null;
		}
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(argPath)) {
			properties.load(in);
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
		return properties;
	}

	public static Object getProperty(Map<String, Object> argMap, String argKey) {
		return argMap.get(argKey);
	}

	public static void putProperty(Map<String, Object> argMap, String argKey, Object argValue) {
		argMap.put(argKey, argValue);
	}
}

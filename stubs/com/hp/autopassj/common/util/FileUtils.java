/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.common.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * Lets every user write the file.
	 */
	public static void setWritePermission(String argPath) throws IOException {
		if (!new File(argPath).setWritable(true, false)) {
			throw new IOException("Write permission not set: " + argPath);
		}
	}
}

/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.license;

import java.util.HashMap;

/**
 * Selects licences by their lock values; slot 4 holds the subscriber ID.
 */
public class Lock {

	private final HashMap<Integer, String> m_values = new HashMap<Integer, String>();

	public void putValue(int argSlot, String argValue) {
		m_values.put(argSlot, argValue);
	}
}

/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.services.logger;

import java.util.logging.Level;

/**
 * Hands on to java.util.logging: debug is FINE, info is INFO.
 */
public class Logger {

	private final java.util.logging.Logger m_logger;

	private Logger(String argName) {
		m_logger = java.util.logging.Logger.getLogger(argName);
	}

	public static Logger getLogger(String argName) {
		return new Logger(argName);
	}

	public void debug(String argMethod, String argMessage) {
		m_logger.logp(Level.FINE, m_logger.getName(), argMethod, argMessage);
	}

	public void info(String argMethod, String argMessage) {
		m_logger.logp(Level.INFO, m_logger.getName(), argMethod, argMessage);
	}
}

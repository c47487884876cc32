/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.exception;

/**
 * The code and texts of an error.
 */
public class ErrorDetails {

	private final int m_errorCode;
	private final String m_errorMessage;
	private final String m_customMessage;

	public ErrorDetails(int argErrorCode, String argErrorMessage, String argCustomMessage) {
		m_errorCode = argErrorCode;
		m_errorMessage = argErrorMessage;
		m_customMessage = argCustomMessage;
	}

	public int getErrorCode() {
		return m_errorCode;
	}

	public String getErrorMessage() {
		return m_errorMessage;
	}

	public String getCustomMessage() {
		return m_customMessage;
	}
}

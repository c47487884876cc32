/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.exception;

/**
 * Checked error of the licensing core. A text given without a code keeps -1 as its code, and the
 * text is both the error message and the custom message.
 */
public class AutopassJException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ErrorDetails m_errorDetails;

	public AutopassJException(String argMessage) {
		this(-1, argMessage);
	}

	public AutopassJException(int argErrorCode, String argMessage) {
		super(argMessage);
		m_errorDetails = new ErrorDetails(argErrorCode, argMessage, argMessage);
	}

	public ErrorDetails getAutopassJErrorDetails() {
		return m_errorDetails;
	}
}

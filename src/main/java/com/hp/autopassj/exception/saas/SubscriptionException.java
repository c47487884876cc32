package com.hp.autopassj.exception.saas;

import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;

/**
 * Error of the subscription calls.
 */
public class SubscriptionException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public SubscriptionException(int argErrorCode, String argMessage) {
		super(argErrorCode, argMessage);
	}

	/**
	 * Passes on an error of the licensing core with its code and text.
	 */
	public SubscriptionException(ErrorDetails argErrorDetails) {
		// argErrorDetails must not be null; its error code and custom message become this
		// exception's own.
		super(argErrorDetails.getErrorCode(), argErrorDetails.getCustomMessage());
	}
}

package com.hp.autopassj.exception.saas;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Error of the subscription configuration and its data sources.
 */
public class SubscriptionConfException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	/**
	 * Passes the caller's error code and text to the base exception unchanged.
	 */
	public SubscriptionConfException(int argErrorCode, String argMessage) {
		super(argErrorCode, argMessage);
	}
}

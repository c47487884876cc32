/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.exception.license;

import com.hp.autopassj.exception.AutopassJException;

/**
 * Tells why a licence was not added.
 */
public class InvalidLicenseException extends AutopassJException {

	private static final long serialVersionUID = 1L;

	public InvalidLicenseException(int argErrorCode, String argMessage) {
		super(argErrorCode, argMessage);
	}
}

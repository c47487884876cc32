/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.services.crypto;

import com.hp.autopassj.core.license.License;
import com.hp.autopassj.exception.AutopassJException;

/**
 * Licence keys cannot be verified here, so every key is refused: no form of decryptLicense ever
 * answers a licence.
 */
public class HPCrypto {

	public static final int LICENSE_NOT_VERIFIABLE = 1010;

	public static License decryptLicense(String argLicense, int argCryptoType) throws AutopassJException {
		throw new AutopassJException(LICENSE_NOT_VERIFIABLE,
				"The licence key cannot be verified by this stand-in of the licensing core");
	}

	public static License decryptLicense(String argLicense, int argCryptoType, String argSymmetricKey,
			String argCommonName) throws AutopassJException {
		return decryptLicense(argLicense, argCryptoType);
	}
}

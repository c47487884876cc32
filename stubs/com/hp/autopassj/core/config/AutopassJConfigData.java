/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.config;

/**
 * The crypto settings of a group.
 */
public class AutopassJConfigData {

	private final int m_cryptoType;
	private final String m_symmetricKey;
	private final String m_publicCertificate;
	private final String m_commonName;

	public AutopassJConfigData(int argCryptoType, String argSymmetricKey, String argPublicCertificate,
			String argCommonName) {
		m_cryptoType = argCryptoType;
		m_symmetricKey = argSymmetricKey;
		m_publicCertificate = argPublicCertificate;
		m_commonName = argCommonName;
	}

	public int getEnableAutoPassCryptoType() {
		return m_cryptoType;
	}

	public String getSymmetricKey() {
		return m_symmetricKey;
	}

	public String getPublicCertificate() {
		return m_publicCertificate;
	}

	public String getCommonName() {
		return m_commonName;
	}
}

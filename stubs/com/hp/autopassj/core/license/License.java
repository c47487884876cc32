/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.license;

import java.util.ArrayList;

/**
 * An installed licence. Dates are in seconds since 1970; 900703 means it never expires. Fields
 * that a licence lacks are -1 or null.
 */
public class License {

	private final String m_rawLicense;
	private final int m_featureID;
	private final String m_featureVersion;
	private final String m_deviceID;
	private final long m_capacity;
	private final long m_extStartDate;
	private final long m_extExpiryDate;

	/**
	 * The stand-in never makes a licence from a key; only tests build licences.
	 */
	public License(String argRawLicense, int argFeatureID, String argFeatureVersion, String argDeviceID,
			long argCapacity, long argExtStartDate, long argExtExpiryDate) {
		m_rawLicense = argRawLicense;
		m_featureID = argFeatureID;
		m_featureVersion = argFeatureVersion;
		m_deviceID = argDeviceID;
		m_capacity = argCapacity;
		m_extStartDate = argExtStartDate;
		m_extExpiryDate = argExtExpiryDate;
	}

	public String getRawLicense() {
		return m_rawLicense;
	}

	public int getPasswordType() {
		return -1;
	}

	public int getFeatureID() {
		return m_featureID;
	}

	public String getFeatureVersion() {
		return m_featureVersion;
	}

	public String getFeatureDescription() {
		return null;
	}

	public String getProductNumber() {
		return null;
	}

	public int getLTU() {
		return -1;
	}

	public long getCapacityLong() {
		return m_capacity;
	}

	public ArrayList<Integer> getLockedTypeList() {
		return null;
	}

	public long getExtStartDate() {
		return m_extStartDate;
	}

	public long getExtExpiryDate() {
		return m_extExpiryDate;
	}

	public String getDeviceID() {
		return m_deviceID;
	}

	public String getAnnotation() {
		return null;
	}

	@Override
	public String toString() {
		return m_rawLicense;
	}
}

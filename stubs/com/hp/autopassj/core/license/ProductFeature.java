/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.license;

import java.util.Date;
import java.util.List;

/**
 * The state of one feature of the product at a date, worked out from the licences behind it.
 * Licence dates are in seconds; 900703 as the expiry means never.
 */
public class ProductFeature {

	private final List<License> m_licenses;
	private final long m_date;

	public ProductFeature(List<License> argLicenses, Date argDate) {
		m_licenses = argLicenses;
		m_date = argDate.getTime() / 1000;
	}

	private boolean isActive(License argLicense) {
		return argLicense.getExtStartDate() <= m_date
				&& (argLicense.getExtExpiryDate() == 900703L || argLicense.getExtExpiryDate() >= m_date);
	}

	public boolean canRun() {
		for (License license : m_licenses) {
			if (isActive(license)) {
				return true;
			}
		}
		return false;
	}

	public boolean isExist() {
		return !m_licenses.isEmpty();
	}

	public boolean isExpired() {
		for (License license : m_licenses) {
			if (license.getExtExpiryDate() == 900703L || license.getExtExpiryDate() >= m_date) {
				return false;
			}
		}
		return isExist();
	}

	public boolean isBeforeStartDate() {
		for (License license : m_licenses) {
			if (license.getExtStartDate() <= m_date) {
				return false;
			}
		}
		return isExist();
	}

	/**
	 * The stand-in locks no licence to a node, so an active licence runs on any node.
	 */
	public boolean isValidNode() {
		return canRun();
	}

	/**
	 * The stand-in knows no overriding licences.
	 */
	public boolean isOveridden() {
		return false;
	}
}

/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.exception.AutopassJException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The licences that were added, and those that were not with the reason for each.
 */
public class AddLicenseResult {

	private final ArrayList<String> m_added = new ArrayList<String>();
	private final LinkedHashMap<String, AutopassJException> m_notAdded = new LinkedHashMap<String, AutopassJException>();

	public void addValidLicense(String argLicense) {
		m_added.add(argLicense);
	}

	public void addInvalidLicense(String argLicense, AutopassJException argReason) {
		m_notAdded.put(argLicense, argReason);
	}

	public ArrayList<String> getAddedLicenseList() {
		return m_added;
	}

	public LinkedHashMap<String, AutopassJException> getNotAddedLicenseList() {
		return m_notAdded;
	}

	public int getNoOfLicensesAdded() {
		return m_added.size();
	}

	public int getNoOfLicensesNotAdded() {
		return m_notAdded.size();
	}
}

/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.license;

/**
 * Schedules the reading of a licence data source; the delay is in seconds.
 */
public class LicenseDataSourceScheduler {

	private long m_delay = 10L;

	public void setLicenseSchedulerDelay(long argDelay) {
		m_delay = argDelay;
	}
}

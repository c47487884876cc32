package com.hp.autopassj.saas;

import com.hp.autopassj.core.license.License;

import java.util.ArrayList;

/**
 * Callback for license expiry; receives the licenses to report on as one list.
 */
public interface LicenseExpiryNotification {

	/**
	 * To generate license expiry notification
	 * @param licInfo License object information
	 */
	public void notify(ArrayList<License> licInfo);
}

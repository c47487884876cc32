/*
 * Subclasses AutopassJ so that the licence queries the subscription code makes are answered from a
 * list the test fills, with a real product definition and data folder behind it. Every query
 * override goes through answer, which throws the error code the test set, else 5997 when the list
 * is empty, else returns a copy of the list. removeLicenseSet answers first and then empties the
 * list; addLicenses records every key it gets and reports each one as valid. properties writes the
 * definition file and places the data folder beside it, so several instances can share one
 * temporary folder.
 */
package com.hp.autopassj.saas;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.exception.AutopassJException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Begins behind the licence check: the stand-in engine with licences that the test builds. Every
 * query answers them all, 5997 when there are none, or the error code the test sets.
 */
public class LicensedAutopassJ extends AutopassJ {

	/**
	 * license passes this expiry value through unchanged instead of reading it as days.
	 */
	public static final long FOREVER = 900703L;
	/**
	 * Seconds per day; licence dates are held in seconds since the epoch.
	 */
	public static final long DAY = 86400L;

	/**
	 * Public and mutable so that tests can add, clear or remove licences between calls.
	 */
	public final ArrayList<License> licenses = new ArrayList<License>();
	public final ArrayList<String> added = new ArrayList<String>();
	/**
	 * Zero means no failure; any other value is thrown by every query until the test resets it.
	 */
	public int errorCode = 0;

	public LicensedAutopassJ(File argDir, String argPdName, String argPd) throws Exception {
		super(properties(argDir, argPdName, argPd), null, null, null);
	}

	public static Properties properties(File argDir, String argPdName, String argPd) throws IOException {
		File pd = new File(argDir, argPdName);
		Files.write(pd.toPath(), argPd.getBytes("UTF-8"));
		Properties properties = new Properties();
		properties.setProperty("autopassj.pd.file.path", pd.getPath());
		properties.setProperty("autopassj.data.dir", new File(argDir, "data").getPath());
		return properties;
	}

	/** A licence of Customer IDs; the dates are days from now, or FOREVER. */
	public static License license(String argKey, String argSubscriber, int argFeature, long argCapacity, long argStartDays, long argExpiryDays) {
		// Example: start -1 and expiry 10 give a start of now minus 86400 seconds and an expiry of
		// now plus 864000 seconds; every licence gets version 1.0.
		long now = System.currentTimeMillis() / 1000;
		return new License(argKey, argFeature, "1.0", argSubscriber, argCapacity, now + argStartDays * DAY,
				argExpiryDays == FOREVER ? FOREVER : now + argExpiryDays * DAY);
	}

	public LicensedAutopassJ with(License... argLicenses) {
		for (License license : argLicenses) {
			licenses.add(license);
		}
		return this;
	}

	private ArrayList<License> answer() throws AutopassJException {
		// The error code is checked first, so a set code fails the query even when licences are
		// present.
		if (errorCode != 0) {
			throw new AutopassJException(errorCode, "failure " + errorCode);
		}
		if (licenses.isEmpty()) {
			throw new AutopassJException(5997, "No license found");
		}
		// A copy, so a caller changing the result leaves the list alone and removeLicenseSet can
		// clear the list after returning it.
		return new ArrayList<License>(licenses);
	}

	@Override
	public ArrayList<License> reportLicenseSet(Lock argLock, boolean argIsExpired) throws AutopassJException {
		return answer();
	}

	@Override
	public ArrayList<License> getLicenseDetailSet(Lock argLock, boolean argIsExpired) throws AutopassJException {
		return answer();
	}

	@Override
	public ArrayList<License> reportLicense(Lock argLock, boolean argIsExpired, int argFeatureID, String argVersion) throws AutopassJException {
		return answer();
	}

	@Override
	public ArrayList<License> getLicenseDetail(Lock argLock, int argFeatureID, String argVersion, Date argDate) throws AutopassJException {
		return answer();
	}

	@Override
	public List<License> getAllImplicitLicenses(Date argDate, Lock argLock) throws AutopassJException {
		return answer();
	}

	@Override
	public ArrayList<License> removeLicenseSet(Lock argLock) throws AutopassJException {
		// answer throws before anything is cleared, so a failing or empty product keeps its list.
		ArrayList<License> removed = answer();
		licenses.clear();
		return removed;
	}

	@Override
	public AddLicenseResult addLicenses(ArrayList<String> argLicenses) throws AutopassJException {
		// Every key is recorded, which lets the tests see rollback and unchecked additions per
		// product.
		added.addAll(argLicenses);
		AddLicenseResult result = new AddLicenseResult();
		for (String license : argLicenses) {
			result.addValidLicense(license);
		}
		return result;
	}

	@Override
	public ProductFeature getProductFeature(Lock argLock, int argFeatureID, String argVersion, Date argDate) throws AutopassJException {
		// The parent's result is discarded; only its exceptions come through, so a version missing
		// from the definition fails there before answer is reached.
		super.getProductFeature(argLock, argFeatureID, argVersion, argDate);
		return new ProductFeature(answer(), argDate);
	}
}

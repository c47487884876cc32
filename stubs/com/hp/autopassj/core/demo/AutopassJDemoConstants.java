/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.demo;

import com.hp.autopassj.core.license.License;

/**
 * Prints the fields of the licence types that the core knows apart.
 */
public class AutopassJDemoConstants {

	private static void printLicense(String argType, License argLicense) {
		System.out.println();
		System.out.println("\t" + argType + " license : " + argLicense.getRawLicense());
		System.out.println("\tFeature ID            : " + argLicense.getFeatureID());
		System.out.println("\tFeature version       : " + argLicense.getFeatureVersion());
		System.out.println("\tCapacity              : " + argLicense.getCapacityLong());
		System.out.println("\tSubscriber ID         : " + argLicense.getDeviceID());
	}

	public static void printVUDLicenseDetails(License argLicense) {
		printLicense("VUD", argLicense);
	}

	public static void printConsumableLicensDetails(License argLicense) {
		printLicense("Consumable", argLicense);
	}

	public static void printLCLicenseDetailsSet(License argLicense) {
		printLicense("LC", argLicense);
	}
}

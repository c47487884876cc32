/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.hplicense;

/**
 * Its simple name is the root element of an XML list of licence keys.
 */
public class LicenseList {
}

/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.license;

/**
 * Base class of a callback data source that keeps the licences elsewhere. The stand-in installs
 * no licence, so it asks nothing of it.
 */
public abstract class LicenseDataSource {
}

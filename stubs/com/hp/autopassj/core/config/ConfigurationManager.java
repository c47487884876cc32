/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.config;

import java.util.HashMap;

/**
 * The settings of each group, registered by the engine when it starts.
 */
public class ConfigurationManager {

	private static final HashMap<String, ConfigurationManager> s_groups = new HashMap<String, ConfigurationManager>();

	private final AutopassJConfigData m_configData;
	private final String m_dataDir;

	private ConfigurationManager(AutopassJConfigData argConfigData, String argDataDir) {
		m_configData = argConfigData;
		m_dataDir = argDataDir;
	}

	public static synchronized void register(String argGroup, AutopassJConfigData argConfigData, String argDataDir) {
		s_groups.put(argGroup, new ConfigurationManager(argConfigData, argDataDir));
	}

	/**
	 * @return the group's settings, or null for a group that no engine registered
	 */
	public static synchronized ConfigurationManager getConfiguration(String argGroup) {
		return s_groups.get(argGroup);
	}

	public ConfigurationManager getConfigurationManager() {
		return this;
	}

	public AutopassJConfigData getAutopassJConfigData() {
		return m_configData;
	}

	public String getDataDir() {
		return m_dataDir;
	}
}

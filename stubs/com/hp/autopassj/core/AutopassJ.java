/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core;

import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.config.AutopassJConfigData;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.config.DefaultValues;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.LicenseDataSource;
import com.hp.autopassj.core.license.LicenseDataSourceScheduler;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.pdf.ProductDefinitionConstants.ProductDefinitionMode;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.services.crypto.HPCrypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * The licensing engine of one product. Licence keys cannot be verified here, so no licence is
 * ever installed: every key is refused through HPCrypto, and every licence query answers 5997, no
 * licence found. After exitAutoPass every licence call answers 6000.
 *
 * The product definition file lists the features of the product, one a line, as properties
 * ("explicit.FEATUREID" or "implicit.FEATUREID" = comma-separated versions); in XML mode the same
 * properties are in the JDK's properties XML form.
 */
public class AutopassJ {

	public static final String PD_FILE_PATH = "autopassj.pd.file.path";
	public static final String PD_DATASOURCE_TYPE = "autopassj.pd.datasource.type";
	public static final String GROUP = "autopassj.group";
	public static final String DATA_DIR = "autopassj.data.dir";
	public static final String CRYPTO_TYPE = "autopassj.crypto.type";
	public static final String CRYPTO_SYMMETRIC_KEY = "autopassj.crypto.symmetric.key";
	public static final String CRYPTO_PUBLIC_CERTIFICATE = "autopassj.crypto.public.certificate";
	public static final String CRYPTO_COMMON_NAME = "autopassj.crypto.common.name";

	public static final int NO_LICENSE_FOUND = 5997;
	public static final int FEATURE_NOT_IN_PRODUCT = 5999;
	public static final int ENGINE_STOPPED = 6000;
	public static final int BAD_CONFIGURATION = 5001;

	private static volatile boolean s_stopped = false;

	private final String m_pdPath;
	private final String m_group;
	private final HashMap<Integer, ArrayList<String>> m_explicitFeatures = new HashMap<Integer, ArrayList<String>>();
	private final HashMap<Integer, ArrayList<String>> m_implicitFeatures = new HashMap<Integer, ArrayList<String>>();

	public AutopassJ(Properties argProperties, LicenseDataSource argDataSource,
			LicenseDataSourceScheduler argScheduler, Object argReserved) throws AutopassJException {
		if (argProperties == null) {
			throw new AutopassJException(BAD_CONFIGURATION, "The AutopassJ configuration is missing or cannot be read");
		}
		m_pdPath = argProperties.getProperty(PD_FILE_PATH);
		m_group = argProperties.getProperty(GROUP, "AUTOPASS_DEFAULT_GROUP");
		readProductDefinition(argProperties.getProperty(PD_DATASOURCE_TYPE, DefaultValues.getDefaultProductDefinitionMode()));

		File dataDir = new File(argProperties.getProperty(DATA_DIR, "data"));
		if (!dataDir.isDirectory() && !dataDir.mkdirs()) {
			throw new AutopassJException(BAD_CONFIGURATION, "The data directory cannot be made: " + dataDir);
		}
		int cryptoType = StringUtils.getIntegerValue(argProperties.getProperty(CRYPTO_TYPE, "0"));
		ConfigurationManager.register(m_group, new AutopassJConfigData(cryptoType,
				argProperties.getProperty(CRYPTO_SYMMETRIC_KEY), argProperties.getProperty(CRYPTO_PUBLIC_CERTIFICATE),
				argProperties.getProperty(CRYPTO_COMMON_NAME)), dataDir.getPath());
	}

	private void readProductDefinition(String argMode) throws AutopassJException {
		if (m_pdPath == null) {
			throw new AutopassJException(BAD_CONFIGURATION, "No product definition file is set (" + PD_FILE_PATH + ")");
		}
		Properties features = new Properties();
		try (InputStream in = new FileInputStream(m_pdPath)) {
			if (ProductDefinitionMode.Text.name().equalsIgnoreCase(argMode)) {
				features.load(in);
			} else if (ProductDefinitionMode.XML.name().equalsIgnoreCase(argMode)) {
				features.loadFromXML(in);
			} else {
				throw new AutopassJException(BAD_CONFIGURATION, "Product definition mode not served by this stand-in: " + argMode);
			}
		} catch (IOException | IllegalArgumentException e) {
			throw new AutopassJException(BAD_CONFIGURATION, "The product definition file cannot be read: " + m_pdPath + " (" + e.getMessage() + ")");
		}
		for (String key : features.stringPropertyNames()) {
			String[] parts = key.split("\\.", 2);
			int featureID = StringUtils.getIntegerValue(parts.length == 2 ? parts[1] : "");
			HashMap<Integer, ArrayList<String>> list = "explicit".equals(parts[0]) ? m_explicitFeatures
					: "implicit".equals(parts[0]) ? m_implicitFeatures : null;
			if (list == null || featureID < 0) {
				throw new AutopassJException(BAD_CONFIGURATION, "Not a feature of the product definition: " + key);
			}
			list.put(featureID, StringUtils.getTokens(features.getProperty(key), ", "));
		}
	}

	/**
	 * Stops the engine: from then on every licence call answers 6000.
	 */
	public static void exitAutoPass() {
		s_stopped = true;
	}

	private static void checkRunning() throws AutopassJException {
		if (s_stopped) {
			throw new AutopassJException(ENGINE_STOPPED, "The AutopassJ engine is stopped");
		}
	}

	private static AutopassJException noLicenseFound() {
		return new AutopassJException(NO_LICENSE_FOUND, "No license found");
	}

	public String getProductDefinitionPath() {
		return m_pdPath;
	}

	public String getAutopassGroup() {
		return m_group;
	}

	public HashMap<Integer, ArrayList<String>> getExplicitFeaturesList() {
		return m_explicitFeatures;
	}

	public HashMap<Integer, ArrayList<String>> getImplicitFeaturesList() {
		return m_implicitFeatures;
	}

	/**
	 * Every key goes through HPCrypto with the group's settings; each refusal is kept with its
	 * reason.
	 */
	public AddLicenseResult addLicenses(ArrayList<String> argLicenses) throws AutopassJException {
		checkRunning();
		AutopassJConfigData config = ConfigurationManager.getConfiguration(m_group).getAutopassJConfigData();
		AddLicenseResult result = new AddLicenseResult();
		for (String key : argLicenses) {
			try {
				HPCrypto.decryptLicense(key, config.getEnableAutoPassCryptoType(), config.getSymmetricKey(), config.getCommonName());
				// Not reached: HPCrypto refuses every key, and the stand-in keeps no licence.
				throw new AutopassJException("This stand-in installs no licence");
			} catch (AutopassJException e) {
				result.addInvalidLicense(key, e);
			}
		}
		return result;
	}

	public ArrayList<License> reportLicenseSet(Lock argLock, boolean argIsExpired) throws AutopassJException {
		checkRunning();
		throw noLicenseFound();
	}

	public ArrayList<License> getLicenseDetailSet(Lock argLock, boolean argIsExpired) throws AutopassJException {
		checkRunning();
		throw noLicenseFound();
	}

	public ArrayList<License> reportLicense(Lock argLock, boolean argIsExpired, int argFeatureID, String argVersion)
			throws AutopassJException {
		checkRunning();
		throw noLicenseFound();
	}

	public ArrayList<License> getLicenseDetail(Lock argLock, int argFeatureID, String argVersion, Date argDate)
			throws AutopassJException {
		checkRunning();
		throw noLicenseFound();
	}

	public List<License> getAllImplicitLicenses(Date argDate, Lock argLock) throws AutopassJException {
		checkRunning();
		throw noLicenseFound();
	}

	public ArrayList<License> removeLicenseSet(Lock argLock) throws AutopassJException {
		checkRunning();
		throw noLicenseFound();
	}

	/**
	 * The stand-in knows no licence type apart, so all licences are OTHER_LICENSES.
	 */
	public HashMap<String, ArrayList<License>> reportLicenseType(List<License> argLicenses) throws AutopassJException {
		checkRunning();
		HashMap<String, ArrayList<License>> types = new HashMap<String, ArrayList<License>>();
		types.put("OTHER_LICENSES", new ArrayList<License>(argLicenses));
		return types;
	}

	public ProductFeature getProductFeature(Lock argLock, int argFeatureID, String argVersion) throws AutopassJException {
		return getProductFeature(argLock, argFeatureID, argVersion, new Date());
	}

	/**
	 * A feature of the product definition, with no licence behind it.
	 */
	public ProductFeature getProductFeature(Lock argLock, int argFeatureID, String argVersion, Date argDate)
			throws AutopassJException {
		checkRunning();
		ArrayList<String> versions = m_implicitFeatures.containsKey(argFeatureID) ? m_implicitFeatures.get(argFeatureID)
				: m_explicitFeatures.get(argFeatureID);
		if (versions == null || !versions.contains(argVersion)) {
			throw new AutopassJException(FEATURE_NOT_IN_PRODUCT, "Feature " + argFeatureID + " version " + argVersion
					+ " is not in the product definition " + m_pdPath);
		}
		return new ProductFeature(Collections.<License>emptyList(), argDate);
	}
}

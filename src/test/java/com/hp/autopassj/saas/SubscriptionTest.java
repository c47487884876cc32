/*
 * Tests Subscription, one subscriber's view of licences across a list of products, and the
 * configuration data sources that keep its properties. The data source of SubscriptionManager
 * lives in static fields, so setUp and tearDown disable and clear it around every test. Products
 * are LicensedAutopassJ instances whose licences and error codes the tests set directly. codeOf,
 * also used by SubscriptionManagerTest, runs a call that must fail and returns the code of its
 * AutopassJException.
 */
package com.hp.autopassj.saas;

import static com.hp.autopassj.saas.LicensedAutopassJ.FOREVER;
import static com.hp.autopassj.saas.LicensedAutopassJ.license;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.saas.ta.TenantListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubscriptionTest {

	/**
	 * Feature 1001 is explicit and 2001 implicit, both at version 1.0.
	 */
	static final String PD = "explicit.1001=1.0\nimplicit.2001=1.0\n";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	LicensedAutopassJ productA;
	LicensedAutopassJ productB;

	@Before
	public void setUp() throws Exception {
		// Both fields are static, so a data source registered by one test would otherwise stay for
		// the next.
		SubscriptionManager.m_isSubConfDSEnabled = false;
		SubscriptionManager.subConfDS = null;
		productA = new LicensedAutopassJ(dir.getRoot(), "a.pd", PD);
		productB = new LicensedAutopassJ(dir.getRoot(), "b.pd", PD);
	}

	@After
	public void tearDown() {
		SubscriptionManager.m_isSubConfDSEnabled = false;
		SubscriptionManager.subConfDS = null;
	}

	/**
	 * The ID is read from the subscriptionID key of these properties.
	 */
	static Properties id(String argId) {
		Properties properties = new Properties();
		properties.setProperty("subscriptionID", argId);
		return properties;
	}

	Subscription subscription(String argId, AutopassJ... argProducts) throws Exception {
		return new Subscription(id(argId), new ArrayList<AutopassJ>(Arrays.asList(argProducts)));
	}

	interface Call {
		void run() throws Exception;
	}

	/** The error code of the call, which must fail. */
	static int codeOf(Call argCall) throws Exception {
		try {
			argCall.run();
		} catch (AutopassJException e) {
			return e.getAutopassJErrorDetails().getErrorCode();
		}
		// Any other exception leaves the method and fails the test; fail throws, so the return
		// after it is never reached.
		fail("no error");
		return 0;
	}

	@Test
	public void constructorRefusesMissingOrAmbiguousInput() throws Exception {
		final ArrayList<AutopassJ> products = new ArrayList<AutopassJ>(Arrays.<AutopassJ>asList(productA));
		// Null properties give 7028, a null product list 7021, an empty one 7029, no ID key 7020,
		// a blank ID 7030 and "Any" 7031.
		assertEquals(7028, codeOf(() -> new Subscription(null, products)));
		assertEquals(7021, codeOf(() -> new Subscription(id("Customer1"), null)));
		assertEquals(7029, codeOf(() -> new Subscription(id("Customer1"), new ArrayList<AutopassJ>())));
		assertEquals(7020, codeOf(() -> new Subscription(new Properties(), products)));
		assertEquals(7030, codeOf(() -> new Subscription(id(" "), products)));
		assertEquals(7031, codeOf(() -> new Subscription(id("Any"), products)));
		assertEquals("Customer1", new Subscription(id("Customer1"), products).getSubscriptionID());
	}

	@Test
	public void tenantListenersHearEachNewSubscriptionUntilUnregistered() throws Exception {
		final ArrayList<String> heard = new ArrayList<String>();
		TenantListner listener = new TenantListner() {
			public void tenantsAdded(String primaryTenantId, Set<String> newTenants) {
				heard.add(primaryTenantId + newTenants);
			}
		};
		// The listener registry is static, so finally unregisters it even when construction fails,
		// keeping it out of other tests.
		Subscription.registerTenantListner(listener);
		try {
			subscription("Customer1", productA, productB);
		} finally {
			Subscription.unRegisterTenantListner(listener);
		}
		subscription("Customer2", productA);
		// Customer1 is heard once, with the single group AUTOPASS_DEFAULT_GROUP, though it has two
		// products; Customer2, built after unregistering, is not heard.
		assertEquals(Arrays.asList("Customer1[AUTOPASS_DEFAULT_GROUP]"), heard);
	}

	@Test
	public void licenceListsJoinProductsOnceEachAndSkipProductsWithoutLicences() throws Exception {
		License a = license("A", "Customer1", 2001, 1, -1, 10);
		License b = license("B", "Customer1", 2001, 1, -1, 10);
		productA.with(a);
		// sameAsA is built from the same a.pd path; its licence b never appears in the lists
		// below, which is the joining once each that the test's name means.
		LicensedAutopassJ sameAsA = new LicensedAutopassJ(dir.getRoot(), "a.pd", PD).with(b);
		Subscription customer1 = subscription("Customer1", productA, productB, sameAsA);
		assertEquals(Arrays.asList(a), customer1.getAllImplicitFeatures());
		assertEquals(Arrays.asList(a), customer1.getAllExplicitFeatures());
		assertEquals(Arrays.asList(a), customer1.getAllImplicitFeatureLicense(true));
		assertEquals(Arrays.asList(a), customer1.getAllImplicitFeatureLicense(false));
		HashMap<String, ArrayList<License>> types = customer1.reportLicenseType(Arrays.asList(a));
		// Licence a is filed under the OTHER_LICENSES key.
		assertEquals(Arrays.asList(a), types.get("OTHER_LICENSES"));

		productA.licenses.clear();
		// With no licences left the lists are null, not empty.
		assertNull(customer1.getAllImplicitFeatures());
		assertNull(customer1.getAllExplicitFeatures());
		assertNull(customer1.getAllImplicitFeatureLicense(true));

		productB.errorCode = 6001;
		// productA has no licences and productB fails, and the failure comes through as 7023 for
		// implicit lists and 7024 for explicit ones.
		assertEquals(7023, codeOf(() -> customer1.getAllImplicitFeatures()));
		assertEquals(7024, codeOf(() -> customer1.getAllExplicitFeatures()));
		assertEquals(7023, codeOf(() -> customer1.getAllImplicitFeatureLicense(true)));
	}

	@Test
	public void validLicencesForDatesOverlapTheRangeInclusively() throws Exception {
		// PAST ended 5 days ago, CURRENT runs from 3 days ago to 3 days ahead, FUTURE starts in 5
		// days, and PERMANENT never expires.
		License past = license("PAST", "Customer1", 1001, 1, -10, -5);
		License current = license("CURRENT", "Customer1", 1001, 1, -3, 3);
		License future = license("FUTURE", "Customer1", 1001, 1, 5, 10);
		License permanent = license("PERMANENT", "Customer1", 1001, 1, -100, FOREVER);
		productA.with(past, current, future, permanent);
		Subscription customer1 = subscription("Customer1", productA);
		long now = System.currentTimeMillis();
		Date from = new Date(now - 86400000L);
		Date to = new Date(now + 86400000L);
		// The range from one day ago to one day ahead overlaps only CURRENT and PERMANENT.
		assertEquals(Arrays.asList(current, permanent), customer1.reportValidLicenses(from, to));
		assertEquals(Arrays.asList(past, current, permanent),
				customer1.reportValidLicenses(new Date(past.getExtExpiryDate() * 1000), to));
		assertEquals(Arrays.asList(current, future, permanent),
				customer1.reportValidLicenses(from, new Date(future.getExtStartDate() * 1000)));
		// A reversed range gives null, not an error; a null date gives 7025.
		assertNull(customer1.reportValidLicenses(to, from));
		assertEquals(7025, codeOf(() -> customer1.reportValidLicenses(null, to)));
		// By feature and version every licence is returned whatever its dates, in list order.
		assertEquals(Arrays.asList(past, current, future, permanent), customer1.reportValidLicenses(1001, "1.0"));
	}

	@Test
	public void expiredLicencesLeaveOutUnexpiredAndPermanentOnes() throws Exception {
		License past = license("PAST", "Customer1", 1001, 1, -10, -5);
		productA.with(past, license("CURRENT", "Customer1", 1001, 1, -3, 3),
				license("PERMANENT", "Customer1", 1001, 1, -100, FOREVER));
		Subscription customer1 = subscription("Customer1", productA, productB);
		// CURRENT has not expired and PERMANENT never does, so PAST is the only one.
		assertEquals(Arrays.asList(past), customer1.reportExpiredLicenses());
		productA.licenses.remove(past);
		assertNull(customer1.reportExpiredLicenses());
		productB.errorCode = 6001;
		// A failing product turns into 7024 even with productA answering.
		assertEquals(7024, codeOf(() -> customer1.reportExpiredLicenses()));
	}

	@Test
	public void aggregatedCapacityAndFeatureDetailsComeFromTheLastProductThatAnswers() throws Exception {
		License first = license("FIRST", "Customer1", 2001, 7, -1, 10);
		productA.with(license("OTHER", "Customer1", 2001, 3, -1, 10));
		productB.with(first, license("SECOND", "Customer1", 2001, 9, -1, 10));
		Subscription customer1 = subscription("Customer1", productA, productB);
		// The answer 7 is neither productA's 3 nor the sum of 19: it is the first licence of
		// productB, the last product with licences.
		assertEquals(7, customer1.getAggregatedCapacity(2001, "1.0"));
		assertEquals(7, customer1.getAggregatedCapacity(2001, "1.0", new Date()));
		assertEquals(first, customer1.getFeatureDetails(2001, "1.0", new Date()).get(0));
		assertEquals(7025, codeOf(() -> customer1.getFeatureDetails(2001, "1.0", null)));
		productA.licenses.clear();
		productB.licenses.clear();
		// With no licences the capacity is 0, not an error; the feature details are null.
		assertEquals(0, customer1.getAggregatedCapacity(2001, "1.0"));
		assertNull(customer1.getFeatureDetails(2001, "1.0", new Date()));
		productB.errorCode = 6001;
		assertEquals(7023, codeOf(() -> customer1.getFeatureDetails(2001, "1.0", new Date())));
	}

	@Test
	public void productFeatureIsAskedOfTheFirstProductDefiningIt() throws Exception {
		// other defines only feature 3001, so feature 2001 is asked of productA, the first product
		// that defines it.
		LicensedAutopassJ other = new LicensedAutopassJ(dir.getRoot(), "other.pd", "implicit.3001=1.0\n");
		productA.with(license("ACTIVE", "Customer1", 2001, 1, -1, 10));
		Subscription customer1 = subscription("Customer1", other, productA, productB);
		assertTrue(customer1.getProductFeature(2001, "1.0").canRun());
		assertTrue(customer1.getProductFeature(2001, "1.0", new Date()).isExist());
		// Twenty days ahead is past ACTIVE's 10-day expiry, so the feature exists but cannot run.
		assertFalse(customer1.getProductFeature(2001, "1.0", new Date(System.currentTimeMillis() + 20 * 86400000L)).canRun());
		// A feature no definition has gives null, not an error.
		assertNull(customer1.getProductFeature(9999, "1.0"));
		productA.errorCode = 6001;
		// The product's own error code comes through unchanged here, unlike in the list calls.
		assertEquals(6001, codeOf(() -> customer1.getProductFeature(2001, "1.0")));
		productA.errorCode = 0;
		// Version 9.9 is not in the definition, so the call fails with 5999.
		assertEquals(5999, codeOf(() -> customer1.getProductFeature(2001, "9.9", new Date())));
	}

	/** A data source of the caller's own, kept in memory. */
	static class MemoryDataSource extends SubscriptionConfDataSource {
		final HashMap<String, Properties> store = new HashMap<String, Properties>();

		public String getDataSourceName() {
			return "Memory";
		}

		/**
		 * Creates an empty entry on first access, so even a read leaves an entry for the ID in the
		 * store.
		 */
		Properties of(String argId) {
			if (!store.containsKey(argId)) {
				store.put(argId, new Properties());
			}
			return store.get(argId);
		}

		public Properties readProperties(String sub_id) {
			// A clone, so the caller's changes do not write through to the store.
			return (Properties) of(sub_id).clone();
		}

		public boolean persistProperties(String sub_id, Properties prop) {
			// Merges into what is stored instead of replacing it.
			of(sub_id).putAll(prop);
			return true;
		}

		public boolean persistProperty(String sub_id, String key, String value) {
			of(sub_id).setProperty(key, value);
			return true;
		}

		public boolean removeProperty(String sub_id, String key) {
			// True only when the key was there.
			return of(sub_id).remove(key) != null;
		}

		public boolean removeProperty(String sub_id) {
			return store.remove(sub_id) != null;
		}
	}

	@Test
	public void propertiesGoThroughTheRegisteredDataSourceOnly() throws Exception {
		Subscription unstored = subscription("Customer1", productA);
		// Without a data source, setting a property fails and reading returns only the ID.
		assertFalse(unstored.setSubscriptionProperty("plan", "gold"));
		assertEquals(id("Customer1"), unstored.getSubscriptionProperty());

		MemoryDataSource memory = new MemoryDataSource();
		SubscriptionManager.setSubConfigurationDataSource(memory);
		Subscription customer1 = subscription("Customer1", productA);
		// Building a subscription with a data source stores its ID properties at once.
		assertEquals(id("Customer1"), memory.store.get("Customer1"));
		assertTrue(customer1.setSubscriptionProperty("plan", "gold"));
		Properties more = new Properties();
		more.setProperty("seats", "5");
		assertTrue(customer1.setSubscriptionProperty(more));
		assertEquals("gold", customer1.getSubscriptionProperty().getProperty("plan"));
		assertTrue(customer1.removeSubscriptionProperty("plan"));
		assertEquals("5", customer1.getSubscriptionProperty().getProperty("seats"));
		assertFalse(customer1.getSubscriptionProperty().containsKey("plan"));
		assertTrue(customer1.removeSubscriptionProperty());
		assertFalse(memory.store.containsKey("Customer1"));
		assertEquals("Memory", new SubscriptionConfiguration("AUTOPASS_DEFAULT_GROUP").getSubscriptionDataSourceName());

		SubscriptionManager.subConfDS = null;
		// With the source cleared but the enabled flag still set, construction fails with 7043.
		assertEquals(7043, codeOf(() -> subscription("Customer1", productA)));
	}

	@Test
	public void textDataSourceKeepsEachSubscriptionsKeysApart() throws Exception {
		SubscriptionManager.setSubConfigurationDataSource(new SubscriptionTextDataSource(productA.getAutopassGroup()));
		Subscription customer1 = subscription("Customer1", productA);
		// Customer10 starts with Customer1, acme.eu has a dot, and the keys and values have dots,
		// spaces, a backslash and a line break; all of these must come back unmixed.
		Subscription customer10 = subscription("Customer10", productA);
		Subscription dotted = subscription("acme.eu", productA);
		customer1.setSubscriptionProperty("plan", "gold");
		customer10.setSubscriptionProperty("plan", "silver");
		dotted.setSubscriptionProperty("region.name", "west");
		customer10.setSubscriptionProperty("data dir", " C:\\new\nnext");

		Properties expected = id("Customer1");
		expected.setProperty("plan", "gold");
		assertEquals(expected, customer1.getSubscriptionProperty());
		assertEquals("west", dotted.getSubscriptionProperty().getProperty("region.name"));
		// Removing "PLAN" removes the key stored as "plan", so key matching ignores case here.
		assertTrue(customer1.removeSubscriptionProperty("PLAN"));
		assertEquals(id("Customer1"), customer1.getSubscriptionProperty());
		assertTrue(customer1.removeSubscriptionProperty());
		// After everything is removed the read is empty, without even the ID, and a second removal
		// reports false.
		assertTrue(customer1.getSubscriptionProperty().isEmpty());
		assertFalse(customer1.removeSubscriptionProperty());
		assertEquals("silver", customer10.getSubscriptionProperty().getProperty("plan"));
		assertEquals(" C:\\new\nnext", customer10.getSubscriptionProperty().getProperty("data dir"));
		assertEquals("acme.eu", dotted.getSubscriptionProperty().getProperty("subscriptionID"));
	}

	@Test
	public void textDataSourcesWorkAtOnceOnSeparateThreads() throws Exception {
		// An engine for group B, with its own folder, is built before the data source for group B.
		Properties groupB = LicensedAutopassJ.properties(dir.newFolder("b"), "b.pd", PD);
		groupB.setProperty("autopassj.group", "B");
		new AutopassJ(groupB, null, null, null);
		SubscriptionTextDataSource shared = new SubscriptionTextDataSource(productA.getAutopassGroup());
		// Two threads share one source object for the same group; the third uses a source of
		// another group.
		SubscriptionTextDataSource[] sources = { shared, shared, new SubscriptionTextDataSource("B") };
		List<String> faults = Collections.synchronizedList(new ArrayList<String>());
		Thread[] threads = new Thread[sources.length];
		for (int t = 0; t < threads.length; t++) {
			SubscriptionTextDataSource source = sources[t];
			String id = "Customer" + t;
			// Each thread writes and then reads back its own ID 200 times; the first read that
			// differs, or any exception, is recorded and ends that thread.
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 200; i++) {
					try {
						source.persistProperty(id, "n", "" + i);
						String read = source.readProperties(id).getProperty("n");
						if (!("" + i).equals(read)) {
							faults.add(id + " wrote " + i + " read " + read);
							return;
						}
					} catch (Exception e) {
						faults.add(id + " " + e);
						return;
					}
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// Comparing with an empty list puts every recorded fault into the failure message.
		assertEquals(new ArrayList<String>(), faults);
	}
}

/*
 * Tests the static operations of SubscriptionManager across two LicensedAutopassJ products that
 * share one product definition: subscriber lists, expired subscribers, unsubscribe with rollback,
 * adding keys, notification registration and the background expiry task. SubscriptionManager keeps
 * its notification state in static fields, so tearDown unregisters every subscriber and sets the
 * duration back to 5 days after each test. Failing calls are checked through codeOf from
 * SubscriptionTest, which returns the error code of the AutopassJException.
 */
package com.hp.autopassj.saas;

import static com.hp.autopassj.saas.LicensedAutopassJ.FOREVER;
import static com.hp.autopassj.saas.LicensedAutopassJ.license;
import static com.hp.autopassj.saas.SubscriptionTest.codeOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.demo.LicenseExpiry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubscriptionManagerTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Two products, so every result shows how answers from several products are merged.
	 */
	LicensedAutopassJ productA;
	LicensedAutopassJ productB;
	ArrayList<AutopassJ> products;

	@Before
	public void setUp() throws Exception {
		productA = new LicensedAutopassJ(dir.getRoot(), "a.pd", SubscriptionTest.PD);
		productB = new LicensedAutopassJ(dir.getRoot(), "b.pd", SubscriptionTest.PD);
		products = new ArrayList<AutopassJ>(Arrays.<AutopassJ>asList(productA, productB));
	}

	@After
	public void tearDown() throws Exception {
		// A null list unregisters every subscriber, as the registration test shows.
		SubscriptionManager.unregisterNotification(null);
		SubscriptionManager.setLicenseExpiryNotificationDuration(5);
	}

	static ArrayList<String> list(String... argItems) {
		return new ArrayList<String>(Arrays.asList(argItems));
	}

	@Test
	public void subscriberListsCoverEveryProductOnce() throws Exception {
		// Customer1 has licences in both products.
		productA.with(license("A1", "Customer2", 1001, 1, -1, 10), license("A2", "Customer1", 1001, 1, -1, 10));
		productB.with(license("B1", "Customer1", 1001, 1, -1, 10), license("B2", "Customer3", 1001, 1, -1, 10));
		// IDs come in order of first appearance across the products, with no repeats: Customer2
		// and Customer1 from A, then Customer3 from B.
		assertEquals(list("Customer2", "Customer1", "Customer3"), SubscriptionManager.getAllSubscriptionIDList(products));
		assertEquals(new HashSet<String>(list("Customer1", "Customer2", "Customer3")),
				new HashSet<String>(SubscriptionManager.getSubscriptionsIDList(1001, "1.0", products)));
		// A null version gives 7027, a null product list 7021 and an empty one 7029.
		assertEquals(7027, codeOf(() -> SubscriptionManager.getSubscriptionsIDList(1001, null, products)));
		assertEquals(7021, codeOf(() -> SubscriptionManager.getAllSubscriptionIDList(null)));
		assertEquals(7029, codeOf(() -> SubscriptionManager.getAllSubscriptionIDList(new ArrayList<AutopassJ>())));

		productA.licenses.clear();
		productB.licenses.clear();
		// When no product has licences, both lists are null; the 5997 of each product does not
		// come through.
		assertNull(SubscriptionManager.getAllSubscriptionIDList(products));
		assertNull(SubscriptionManager.getSubscriptionsIDList(1001, "1.0", products));
		productB.errorCode = 6001;
		// Any other product error comes through under a code of the call: 7024 for the full list
		// and 7033 for the list by feature.
		assertEquals(7024, codeOf(() -> SubscriptionManager.getAllSubscriptionIDList(products)));
		assertEquals(7033, codeOf(() -> SubscriptionManager.getSubscriptionsIDList(1001, "1.0", products)));
	}

	@Test
	public void expiredSubscribersHoldNoLicenceValidAtTheDate() throws Exception {
		License expiring = license("C2-NEW", "Customer2", 1001, 1, -1, 10);
		productA.with(license("C1", "Customer1", 1001, 1, -10, -5), license("C2-OLD", "Customer2", 1001, 1, -10, -5),
				license("C3", "Customer3", 1001, 1, -10, FOREVER));
		productB.with(expiring);
		// Customer2 still holds C2-NEW and Customer3 never expires, so Customer1 alone is expired.
		assertEquals(list("Customer1"), SubscriptionManager.getExpiredSubscriptionsIDList(new Date(), products));
		Date atExpiry = new Date(expiring.getExtExpiryDate() * 1000);
		// At exactly the expiry second a licence still counts as valid.
		assertEquals(list("Customer1"), SubscriptionManager.getExpiredSubscriptionsIDList(atExpiry, products));
		List<String> later = SubscriptionManager.getExpiredSubscriptionsIDList(new Date(atExpiry.getTime() + 1000), products);
		// One second later Customer2's last licence has expired as well.
		assertEquals(new HashSet<String>(list("Customer1", "Customer2")), new HashSet<String>(later));
		assertEquals(7025, codeOf(() -> SubscriptionManager.getExpiredSubscriptionsIDList(null, products)));
		productB.errorCode = 6001;
		assertEquals(7034, codeOf(() -> SubscriptionManager.getExpiredSubscriptionsIDList(new Date(), products)));
		productA.licenses.clear();
		productB.errorCode = 0;
		// Only C2-NEW is left and it is valid at atExpiry, so the answer is null, not an empty
		// list.
		assertNull(SubscriptionManager.getExpiredSubscriptionsIDList(atExpiry, products));
	}

	@Test
	public void unsubscribeRemovesFromEveryProductAndRollsBackOnFailure() throws Exception {
		License a = license("A1", "Customer1", 1001, 1, -1, 10);
		License b = license("B1", "Customer1", 1001, 1, -1, 10);
		productA.with(a);
		productB.with(b);
		// "ANY" is refused with 7031 and a null ID with 7020, before any product is asked.
		assertEquals(7031, codeOf(() -> SubscriptionManager.unsubscribe("ANY", products)));
		assertEquals(7020, codeOf(() -> SubscriptionManager.unsubscribe(null, products)));
		// The removed licences of both products are returned in product order.
		assertEquals(Arrays.asList(a, b), SubscriptionManager.unsubscribe("Customer1", products));
		// Nothing is left to remove, so the answer is null.
		assertNull(SubscriptionManager.unsubscribe("Customer1", products));

		productA.with(a);
		// 5999 from a product counts as nothing to remove there, so the call succeeds with
		// productA's licence only.
		productB.errorCode = 5999;
		assertEquals(Arrays.asList(a), SubscriptionManager.unsubscribe("Customer1", products));
		productA.with(a);
		productB.errorCode = 6001;
		// Any other product error fails the whole call with 7035, after the key A1 removed earlier
		// in the call is added back; the check below reads productB's record of added keys.
		assertEquals(7035, codeOf(() -> SubscriptionManager.unsubscribe("Customer1", products)));
		assertEquals(list("A1"), productB.added);
	}

	@Test
	public void addSubscriptionsAddsUncheckedOrRefusesKeysThatCannotBeVerified() throws Exception {
		// Null keys give 7026, an empty key list 5997, and validation with no subscriber list
		// 7032.
		assertEquals(7026, codeOf(() -> SubscriptionManager.addSubscriptions(list("Customer1"), products, null, true)));
		assertEquals(5997, codeOf(() -> SubscriptionManager.addSubscriptions(list("Customer1"), products, list(), true)));
		assertEquals(7032, codeOf(() -> SubscriptionManager.addSubscriptions(null, products, list("K1"), true)));

		// Without validation no subscriber list is needed, and every key goes to every product:
		// the result lists K1 and K2 from productA, then again from productB.
		AddLicenseResult unchecked = SubscriptionManager.addSubscriptions(null, products, list("K1", "K2"), false);
		assertEquals(list("K1", "K2", "K1", "K2"), unchecked.getAddedLicenseList());
		assertEquals(list("K1", "K2"), productB.added);
		productA.added.clear();
		productB.added.clear();

		String xml = " <LicenseList><License>X1</License><License>X2</License></LicenseList> ";
		// With validation nothing reaches any product: K1 fails with 1010, the LicenseList
		// document is reported once under its trimmed text, and the <Other> document shows up in
		// neither list.
		AddLicenseResult checked = SubscriptionManager.addSubscriptions(list("Customer1"), products,
				list("K1", xml, "<Other><License>Y</License></Other>"), true);
		assertEquals(0, checked.getNoOfLicensesAdded());
		assertEquals(new HashSet<String>(list("K1", xml.trim())), checked.getNotAddedLicenseList().keySet());
		assertEquals(1010, checked.getNotAddedLicenseList().get("K1").getAutopassJErrorDetails().getErrorCode());
		assertTrue(productA.added.isEmpty() && productB.added.isEmpty());
	}

	@Test
	public void notificationRegistrationChecksItsInputAndKeepsOneModeAtATime() throws Exception {
		LicenseExpiryNotification first = new LicenseExpiry();
		LicenseExpiryNotification second = new LicenseExpiry();
		// Argument checks: null notification 7022, null product list 7021, empty product list
		// 7029, empty subscriber list 7039, negative duration 7038, null ID lookup 7020.
		assertEquals(7022, codeOf(() -> SubscriptionManager.registerNotification(null, null, products)));
		assertEquals(7021, codeOf(() -> SubscriptionManager.registerNotification(null, first, null)));
		assertEquals(7029, codeOf(() -> SubscriptionManager.registerNotification(null, first, new ArrayList<AutopassJ>())));
		assertEquals(7039, codeOf(() -> SubscriptionManager.registerNotification(list(), first, products)));
		assertEquals(7038, codeOf(() -> SubscriptionManager.setLicenseExpiryNotificationDuration(-1)));
		assertEquals(7020, codeOf(() -> SubscriptionManager.getExpiryNotification(null)));

		// A null subscriber list registers the notification for every subscriber, so any ID finds
		// it.
		assertTrue(SubscriptionManager.registerNotification(null, first, products));
		assertSame(first, SubscriptionManager.getExpiryNotification("anyone"));
		// After registering named subscribers Customer3 finds nothing, so the for-everyone
		// registration is replaced, not kept beside the named ones.
		assertTrue(SubscriptionManager.registerNotification(list("Customer1"), first, products));
		// A null entry in the list does not make registration fail.
		assertTrue(SubscriptionManager.registerNotification(list("Customer2", null), second, products));
		assertSame(first, SubscriptionManager.getExpiryNotification("Customer1"));
		assertSame(second, SubscriptionManager.getExpiryNotification("Customer2"));
		assertNull(SubscriptionManager.getExpiryNotification("Customer3"));
		// Unregistering a list removes only those subscribers; a null list then removes everyone.
		assertTrue(SubscriptionManager.unregisterNotification(list("Customer1")));
		assertNull(SubscriptionManager.getExpiryNotification("Customer1"));
		assertSame(second, SubscriptionManager.getExpiryNotification("Customer2"));
		assertTrue(SubscriptionManager.unregisterNotification(null));
		assertNull(SubscriptionManager.getExpiryNotification("Customer2"));
	}

	/** Counts the runs that reach it, and keeps the licences of the last one. */
	static class Recorder implements LicenseExpiryNotification {
		volatile int calls = 0;
		volatile ArrayList<License> last = null;

		public void notify(ArrayList<License> licInfo) {
			last = licInfo;
			calls++;
		}

		void await(int argCalls) throws InterruptedException {
			// Polls up to 100 times, 50 ms apart, so it waits up to about five seconds for the
			// count.
			for (int i = 0; i < 100 && calls < argCalls; i++) {
				Thread.sleep(50);
			}
			assertTrue("notified " + calls + " times", calls >= argCalls);
			// The task holds the class monitor for the whole run, so the run has ended here.
			synchronized (SubscriptionManager.class) {
			}
		}
	}

	@Test
	public void expiryTaskReportsLicencesWithinTheDurationAndRestartsAfterUnregister() throws Exception {
		// Within a five-day duration: SOON expires in 3 days and OTHER in 2, while EXPIRED ended 3
		// days ago; LATE (30 days) and PERMANENT are beyond it, and Customer3 of NOBODY is never
		// registered.
		License soon = license("SOON", "Customer1", 1001, 1, -10, 3);
		License expired = license("EXPIRED", "Customer1", 1001, 1, -10, -3);
		License other = license("OTHER", "Customer2", 1001, 1, -10, 2);
		productA.with(soon, expired, license("LATE", "Customer1", 1001, 1, -10, 30),
				license("PERMANENT", "Customer1", 1001, 1, -10, FOREVER), other, license("NOBODY", "Customer3", 1001, 1, -10, 2));
		SubscriptionManager.setExecutorServiceParameters(0, 1);
		SubscriptionManager.setLicenseExpiryNotificationDuration(5);

		LicenseExpiry file = new LicenseExpiry();
		file.strFileName = new File(dir.getRoot(), "expiry.txt").getPath();
		Recorder recorder = new Recorder();
		// Registering starts the task; each notification gets only the licences of its own
		// subscribers.
		assertTrue(SubscriptionManager.registerNotification(list("Customer1"), file, products));
		assertTrue(SubscriptionManager.registerNotification(list("Customer2"), recorder, products));
		recorder.await(1);
		assertEquals(Arrays.asList(other), recorder.last);
		List<String> lines = Files.readAllLines(new File(file.strFileName).toPath());
		// The file gets one line per Customer1 licence reported, SOON first, then the already
		// expired EXPIRED, with dates in LicenseExpiry's own format.
		assertEquals(2, lines.size());
		assertEquals("Subscriber Expiry Details: Subscriber ID-Customer1 ~ Feature ID-1001 ~ Expiry Date-"
				+ LicenseExpiry.convertLongDateToString(soon.getExtExpiryDate()), lines.get(0));
		assertTrue(lines.get(1).contains("Expiry Date-" + LicenseExpiry.convertLongDateToString(expired.getExtExpiryDate())));

		assertTrue(SubscriptionManager.unregisterNotification(null));
		// With a duration of 0 only the licence that has already expired is reported; SOON, 3 days
		// ahead, is left out.
		SubscriptionManager.setLicenseExpiryNotificationDuration(0);
		Recorder again = new Recorder();
		// Registering after unregistering everyone starts a new task, which is why again is
		// notified at all.
		assertTrue(SubscriptionManager.registerNotification(null, again, products));
		again.await(1);
		assertEquals(Arrays.asList(expired), again.last);

		int calls;
		// Holding the class monitor keeps the task from running meanwhile, so the error code
		// changes between runs and calls is the count before the next run.
		synchronized (SubscriptionManager.class) {
			productA.errorCode = 6000;
			calls = again.calls;
		}
		again.await(calls + 1);
		Thread.sleep(2500);
		// The run that met the product error notified once with an empty list, and no further
		// notification came during the 2.5 seconds after it.
		assertEquals(calls + 1, again.calls);
		assertEquals(Collections.emptyList(), again.last);
	}
}

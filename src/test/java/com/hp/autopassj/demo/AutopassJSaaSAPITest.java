/*
 * Drives AutopassJSaaSAPI.executeAPI with a call number and the argument list that the console
 * prompt passes to it, on an engine configured from a product definition and a data folder written
 * into a temporary folder. run captures what a call prints to System.out and, when it throws
 * AutopassJException, prints "ERROR", the code and the custom message into the same capture, so
 * every test compares a single string. setUp builds the API and resets the static arrPDFs list to
 * the one definition; tearDown runs call 21 for Customer1, which the notification test shows to be
 * unregistration, so registrations do not carry over between tests.
 */
package com.hp.autopassj.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.autopassj.exception.AutopassJException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console's calls, through executeAPI as the prompt hands them on, on the stand-in engine.
 */
public class AutopassJSaaSAPITest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	AutopassJSaaSAPI api;
	String pd;

	/** Writes a file of the test's own into the folder. */
	public static String file(File argDir, String argName, String argText) throws Exception {
		File file = new File(argDir, argName);
		Files.write(file.toPath(), argText.getBytes("UTF-8"));
		return file.getPath();
	}

	String file(String argName, String argText) throws Exception {
		return file(dir.getRoot(), argName, argText);
	}

	@Before
	public void setUp() throws Exception {
		// Feature 2001 has versions 1.0 and 2.0, so the status calls accept both and fail on 3.0.
		pd = file("product.pd", "explicit.1001=1.0\nimplicit.2001=1.0,2.0\n");
		String config = file("autopassj.properties", "autopassj.pd.file.path=" + pd.replace("\\", "/")
				+ "\nautopassj.data.dir=" + new File(dir.getRoot(), "data").getPath().replace("\\", "/") + "\n");
		api = new AutopassJSaaSAPI(config, null, null, null, null, null);
		// arrPDFs is static, so each test sets it again instead of inheriting the last test's
		// list.
		AutopassJSaaSAPI.arrPDFs = new ArrayList<String>(Arrays.asList(pd));
	}

	@After
	public void tearDown() throws Exception {
		run(21, "Customer1");
	}

	/** What the call prints, and the code and custom message of the error it throws. */
	String run(int argApi, String... argArgs) {
		// The list starts with "-r" and the call number, the same shape as the tokens the prompt
		// hands on, so executeAPI finds its parameters at the same positions.
		ArrayList<String> args = new ArrayList<String>(Arrays.asList("-r", Integer.toString(argApi)));
		args.addAll(Arrays.asList(argArgs));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The stream flushes on every println, and finally puts the real System.out back even when
		// the call throws something other than AutopassJException.
		System.setOut(new PrintStream(out, true));
		try {
			api.executeAPI(argApi, args);
		} catch (AutopassJException e) {
			System.out.print("ERROR " + e.getAutopassJErrorDetails().getErrorCode() + " " + e.getAutopassJErrorDetails().getCustomMessage());
		} finally {
			System.setOut(console);
		}
		// trim removes the trailing line breaks, so single-line results compare with plain
		// strings.
		return out.toString().replace("\r", "").trim();
	}

	/**
	 * Missing parameters are reported with code -1, before any engine call is made.
	 */
	static final String NOT_ENOUGH = "ERROR -1 Not enough parameters for the call.";
	static final String NO_LICENSE = "ERROR 5997 No license found for the subscriber.";
	static final String NO_SUBSCRIBER = "ERROR 7032 No subscriber found.";

	@Test
	public void productContextSwitchesToAReadableDefinition() throws Exception {
		// The DOCTYPE is the one the XML properties format declares; with "2" as the second
		// argument the file is read as XML, and the plain text file below is refused with 5001
		// when given with "2".
		String xml = file("product.xml", "<?xml version=\"1.0\"?><!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">"
				+ "<properties><entry key=\"implicit.3001\">1.0</entry></properties>");
		assertEquals("Product context set to " + xml, run(1, xml, "2"));
		assertEquals("Product context set to " + pd, run(1, pd));
		assertTrue(run(1, file("text.pd", "implicit.3001=1.0\n"), "2").startsWith("ERROR 5001"));
		// A definition file that does not exist also gives 5001.
		assertTrue(run(1, new File(dir.getRoot(), "missing.pd").getPath()).startsWith("ERROR 5001"));
		assertEquals(NOT_ENOUGH, run(1));
	}

	@Test
	public void addSubscriptionsReportsEveryKeyThatIsNotInstalled() throws Exception {
		// Neither key decrypts, so both are listed as not installed; the second key's line shows
		// the message printed after each key.
		String keys = file("keys.txt", "KEY-1\nKEY-2\n");
		String withValidation = run(2, "Customer1,Customer2", keys, "1");
		assertTrue(withValidation, withValidation.startsWith("Licenses installed: 0\nLicenses not installed: 2\n\nKEY-1\n"));
		assertTrue(withValidation.contains("\nKEY-2\nThe license cannot be decrypted: KEY-2\n"));
		String plain = run(2, "Customer1", keys, "0");
		assertTrue(plain, plain.startsWith("Licenses installed: 0\nLicenses not installed: 2\n\nKEY-1\n"));
		// A LicenseList document on one line counts as one not-installed entry, not one per
		// License element.
		String list = file("list.txt", "<LicenseList><License>X-1</License><License>X-2</License></LicenseList>\n");
		assertTrue(run(2, "Customer1", list, "1").contains("Licenses not installed: 1\n\n<LicenseList>"));
		// The third argument is optional, yet a key file that cannot be read fails with -591107
		// before any key is tried.
		assertTrue(run(2, "Customer1", new File(dir.getRoot(), "none.txt").getPath()).startsWith("ERROR -591107 Error in reading File."));
		assertEquals(NOT_ENOUGH, run(2, "Customer1"));
	}

	@Test
	public void subscriberListsAnswerNoSubscriber() {
		assertEquals(NO_SUBSCRIBER, run(3));
		assertEquals(NO_SUBSCRIBER, run(4, "1001", "1.0"));
		assertEquals(NOT_ENOUGH, run(4, "1001"));
		// Dates are month/day/year with slashes; "tomorrow" fails with the parser's own message
		// appended.
		assertEquals(NO_SUBSCRIBER, run(5, "12/31/2030"));
		assertEquals("ERROR -591107 Error in parsing the date: Unparseable date: \"tomorrow\"", run(5, "tomorrow"));
	}

	@Test
	public void unsubscribeFindsNoLicenceAndRefusesAny() {
		assertEquals(NO_LICENSE, run(6, "Customer1"));
		// "any" is refused with 7031; the manager and subscription tests refuse "ANY" and "Any"
		// too, so case does not matter.
		assertEquals("ERROR 7031 The subscription ID \"any\" is not accepted.", run(6, "any"));
		assertEquals(NOT_ENOUGH, run(6));
	}

	@Test
	public void licenceQueriesOfASubscriberFindNoLicence() {
		assertEquals(NO_LICENSE, run(7, "Customer1"));
		assertEquals(NO_LICENSE, run(10, "Customer1"));
		assertEquals(NO_LICENSE, run(13, "Customer1"));
		assertEquals(NO_LICENSE, run(22, "Customer1", "1"));
		assertEquals(NO_LICENSE, run(22, "Customer1", "0"));
		// The last argument of call 22 is optional; both 1 and 0 and its absence give the same
		// answer when there is no licence.
		assertEquals(NO_LICENSE, run(22, "Customer1"));
		assertEquals(NOT_ENOUGH, run(22));
	}

	@Test
	public void featureQueriesOfASubscriberFindNoLicence() {
		// Call 8 reports a capacity of 0 instead of passing on the 5997 that calls 9 and 11
		// report; the date is optional.
		assertEquals("Aggregated capacity: 0", run(8, "Customer1", "2001", "1.0"));
		assertEquals("Aggregated capacity: 0", run(8, "Customer1", "2001", "1.0", "12/31/2030"));
		assertEquals(NO_LICENSE, run(9, "Customer1", "2001", "1.0"));
		assertEquals(NO_LICENSE, run(9, "Customer1", "2001", "1.0", "12/31/2030"));
		assertTrue(run(9, "Customer1", "2001", "1.0", "soon").startsWith("ERROR -591107"));
		assertEquals(NO_LICENSE, run(11, "Customer1", "1001", "1.0"));
		assertEquals(NO_LICENSE, run(12, "Customer1", "01/01/2020", "12/31/2030"));
		assertTrue(run(12, "Customer1", "01/01/2020", "later").startsWith("ERROR -591107"));
		assertEquals(NOT_ENOUGH, run(8, "Customer1", "2001"));
	}

	@Test
	public void featureStatusCallsAnswerForFeaturesOfTheProductDefinition() {
		// Calls 14 to 19 give the same answers for the same arguments, so one loop checks all six.
		for (int call = 14; call <= 19; call++) {
			assertEquals("Result: false", run(call, "Customer1", "2001", "2.0"));
			assertEquals("Result: false", run(call, "Customer1", "2001", "1.0", "12/31/2030"));
			// Feature 1001 is explicit in the definition, and these calls answer 7037 for it,
			// while the implicit feature 2001 gives false.
			assertEquals("ERROR 7037 Feature not found.", run(call, "Customer1", "1001", "1.0"));
			// Version 3.0 is not in the definition, so the check fails with 5999 before any
			// licence is looked at.
			assertTrue(run(call, "Customer1", "2001", "3.0").startsWith("ERROR 5999"));
			assertTrue(run(call, "Customer1", "2001", "1.0", "13-1-2030").startsWith("ERROR -591107"));
			assertEquals(NOT_ENOUGH, run(call, "Customer1", "2001"));
		}
	}

	@Test
	public void notificationsRegisterAgainAfterUnregistering() {
		String out = new File(dir.getRoot(), "out.txt").getPath();
		// The arguments are comma-separated subscriber IDs, the duration in days and the output
		// file.
		assertEquals("Notification registration succeeded.", run(20, "Customer1,Customer2", "5", out));
		assertEquals("Notification unregistration succeeded.", run(21, "Customer1,Customer2"));
		assertEquals("Notification registration succeeded.", run(20, "Customer1", "5", out));
		// A duration that is not a number is reported as negative, with code 7038.
		assertEquals("ERROR 7038 The expiry notification duration is negative.", run(20, "Customer1", "days", out));
		assertEquals(NOT_ENOUGH, run(20, "Customer1", "5"));
		assertEquals(NOT_ENOUGH, run(21));
		// 23 is past the last call number, which prints a message instead of throwing.
		assertEquals("No such call.", run(23));
	}
}

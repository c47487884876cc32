/*
 * Runs the AutopassJSaaSDemo console program as a separate Java process in a temporary folder,
 * writes the test's text to its standard input, and checks the merged output and the exit code.
 * setUp writes a product definition and a properties file that points at it before each test, and
 * every test passes that file with -c. run builds the command line, writes all the input and
 * closes the input stream, reads the output to its end, then waits for the process. The tests
 * cover the argument checks, the classes that -cb and -ls load by name, the prompt for product
 * definition files, and calls given by number or by name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.autopassj.core.license.LicenseDataSource;
import com.hp.autopassj.demo.AutopassJSaaSAPITest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console program, started as a user starts it, with its input piped in.
 */
public class AutopassJSaaSDemoTest {

	/** A callback data source for -cb. */
	public static class DataSource extends LicenseDataSource {
	}

	/**
	 * The same fresh folder is the working directory of the child process, so a relative name such
	 * as missing.properties is looked up in it.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * config and pd hold the paths written by setUp; exitCode is set by each run and read by the
	 * assertions that follow it.
	 */
	String config;
	String pd;
	int exitCode;

	String file(String argName, String argText) throws Exception {
		return AutopassJSaaSAPITest.file(dir.getRoot(), argName, argText);
	}

	@Before
	public void setUp() throws Exception {
		pd = file("product.pd", "explicit.1001=1.0\nimplicit.2001=1.0\n");
		// Backslashes become forward slashes because the properties format reads a backslash as an
		// escape, so a Windows path would otherwise lose its separators.
		config = file("autopassj.properties", "autopassj.pd.file.path=" + pd.replace("\\", "/") + "\n");
	}

	/** What the program prints for the input; exitCode keeps how it ended. */
	String run(String argInput, String... argArgs) throws Exception {
		// The child uses the same java executable as the test, and a class path of the compiled
		// main and test classes resolved against the build's working directory; the test classes
		// must be on it so that -cb can load AutopassJSaaSDemoTest$DataSource.
		ArrayList<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath(),
				"AutopassJSaaSDemo"));
		command.addAll(Arrays.asList(argArgs));
		// Standard error is merged into standard output, so error reports appear in the returned
		// text in the order they were printed and one reader is enough.
		Process process = new ProcessBuilder(command).directory(dir.getRoot()).redirectErrorStream(true).start();
		// Closing the stream after writing gives the program the end of its input, which is what
		// ends it when the input has no quit line.
		try (OutputStream in = process.getOutputStream()) {
			in.write(argInput.getBytes("UTF-8"));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream output = process.getInputStream()) {
			byte[] buffer = new byte[8192];
			// With a non-empty buffer, read returns at least one byte or -1 at the end of the
			// stream, so the loop stops only when the process closes its output.
			for (int n; (n = output.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		// The wait is bounded, so a program still waiting for input fails the test instead of
		// hanging it.
		assertTrue("the program ended", process.waitFor(60, TimeUnit.SECONDS));
		exitCode = process.exitValue();
		// Carriage returns are dropped so that the expected texts can use \n on every platform.
		return out.toString("UTF-8").replace("\r", "");
	}

	static int count(String argText, String argPart) {
		// A limit of -1 keeps trailing empty strings, so the count is right even at the end:
		// "abab" split on "b" gives ["a", "a", ""], length 3, so 2 occurrences. Pattern.quote
		// makes characters such as "." literal.
		return argText.split(java.util.regex.Pattern.quote(argPart), -1).length - 1;
	}

	@Test
	public void commandLineOptionsAreCheckedBeforeTheProgramStarts() throws Exception {
		assertTrue(run("", "-h").contains("-c\tThe configuration file for AutopassJ."));
		assertEquals(0, exitCode);
		// Each argument set is paired by index with the message expected first; the last one gives
		// -ls a class but no value after it.
		String[][] wrong = { {}, { "-x" }, { "config" }, { "-c" }, { "-c", config, "-ls", "Scheduler" } };
		String[] said = { "No argument was given.", "Unknown argument: -x", "Illegal argument: config",
				"Not enough arguments.", "Not enough arguments." };
		for (int i = 0; i < wrong.length; i++) {
			String out = run("", wrong[i]);
			assertTrue(out, out.startsWith("\n" + said[i] + "\n\njava AutopassJSaaSDemo"));
			assertEquals(1, exitCode);
		}
		String missing = run("", "-c", "missing.properties");
		// A configuration file that cannot be found is reported with its error code, never with a
		// stack trace.
		assertTrue(missing, missing.contains("Error code       : 5001"));
		assertFalse(missing.contains("Exception"));
	}

	@Test
	public void callbackDataSourceAndSchedulerAreLoadedByName() throws Exception {
		String scheduler = "com.hp.autopassj.core.license.LicenseDataSourceScheduler";
		// The input answers one product definition file, gives its path, runs call 3 and quits.
		String input = "1\n" + pd + "\n-r 3\nquit\n";
		// Getting 7032 from call 3 shows that the program got past loading both named classes; a
		// "null" value for -ls is accepted as well.
		assertTrue(run(input, "-c", config, "-cb", "AutopassJSaaSDemoTest$DataSource", "-ls", scheduler, "5").contains("Error code       : 7032"));
		assertTrue(run(input, "-c", config, "-ls", scheduler, "null").contains("Error code       : 7032"));
		// 5801 covers both a data source class that cannot be found and a class of the wrong type;
		// 5809 is for a scheduler class that cannot be found.
		assertTrue(run(input, "-c", config, "-cb", "NoSuchDataSource").contains("Error code       : 5801"));
		assertTrue(run(input, "-c", config, "-cb", "java.lang.String").contains("Error code       : 5801"));
		assertTrue(run(input, "-c", config, "-ls", "NoSuchScheduler", "5").contains("Error code       : 5809"));
	}

	@Test
	public void everyProductDefinitionFileTypedInIsAsked() throws Exception {
		String second = file("second.pd", "implicit.3001=1.0\n");
		String call = "-r 14 Customer1 3001 1.0\n";
		// Feature 3001 is defined only in the second file, so the call finds it only when both
		// files are typed in; with the first file alone it fails with 7037.
		assertTrue(run("2\n" + pd + "\n" + second + "\n" + call, "-c", config).contains("Result: false"));
		assertTrue(run("1\n" + pd + "\n" + call, "-c", config).contains("Error code       : 7037"));
		// A count that is not a number ends the program at once, with exit code 1.
		assertTrue(run("one\n", "-c", config).contains("Unknown argument: For input string: \"one\""));
		assertEquals(1, exitCode);
	}

	@Test
	public void promptRunsCallsByNumberAndByName() throws Exception {
		// The input mixes -h, a call name given without its parameter, an empty line, a call by
		// number, the unknown word foo, and unsubscribe with no subscriber; the counts below pin
		// what each of them prints.
		String out = run("1\n" + pd + "\n-h\ngetAllSubscriptionIDList\nunsubscribe Customer1\n\n-r 6 Customer1\nfoo\nunsubscribe\nquit\n", "-c", config);
		assertEquals(out, 3, count(out, "Usage:  java AutopassJSaaSDemo"));
		assertEquals(1, count(out, "Error code       : 7032"));
		assertEquals(2, count(out, "Executing unsubscribe\n\nThe call failed.\n\nError code       : 5997"));
		assertEquals(1, count(out, "Syntax error: foo\n"));
		assertEquals(1, count(out, "A parameter of the call is missing."));
		assertTrue(out.endsWith("Exited successfully.\n"));
		assertEquals(0, exitCode);
	}

	@Test
	public void exitAutoPassOrTheEndOfTheInputEndsTheProgram() throws Exception {
		// -r 0 ends the program before -r 3 can run, so 7032 never appears.
		String out = run("1\n" + pd + "\n-r 0\n-r 3\n", "-c", config);
		assertTrue(out.contains("Executing exitAutoPass\nExited successfully.\n"));
		assertFalse(out.contains("7032"));
		assertTrue(run("1\n" + pd + "\nexitAutoPass\n", "-c", config).endsWith("Exited successfully.\n"));
		// Reaching the end of the input without a quit line also ends the program successfully.
		assertTrue(run("1\n" + pd + "\n-r 3\n", "-c", config).endsWith("Exited successfully.\n"));
		assertEquals(0, exitCode);
	}
}

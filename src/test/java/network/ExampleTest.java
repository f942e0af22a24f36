/*
 * Starts network.Example as a child JVM on a free port with the words hello and world, then
 * expects it to print each word as received by a second client, in order, and exit with status 0.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ExampleTest {

	@Test(timeout = 30000)
	public void exampleRelaysTheWordsAndExits() throws Exception {
		// Port 0 makes the system pick a free port, which is closed at once so the child process
		// can bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Process example = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "network.Example", "" + port, "hello", "world")
				.redirectErrorStream(true).start();
		try {
			String printed = new Scanner(example.getInputStream(), "UTF-8").useDelimiter("\\A").next();
			assertTrue(example.waitFor(20, TimeUnit.SECONDS));
			assertEquals(0, example.exitValue());
			assertEquals("second client recieved: hello\nsecond client recieved: world\n", printed);
		} finally {
			example.destroy();
		}
	}
}

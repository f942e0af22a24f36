/*
 * Checks that ConsoleLogger prints only messages at or above its level, each as a bracketed
 * timestamp then "LEVEL - message", with an exception's class, message and stack frames on
 * tab-indented lines. It also checks that NilLogger prints nothing, and that RunnableLogger writes
 * what its asynchronous logger queued.
 */
package tools.loggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

import tools.ILogger;
import tools.ILogger.LogLevel;

public class LoggersTest {

	@Test
	public void consoleLoggerPrintsWhatIsAtOrAboveItsLevel() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so a failure still puts it
		// back.
		System.setOut(new PrintStream(printed, true));
		try {
			ILogger logger = new ConsoleLogger(LogLevel.WARNING);
			logger.debug("hidden");
			logger.info("hidden");
			logger.warn("careful");
			logger.error("broken", new IllegalStateException("cause"));
			new NilLogger().error("hidden");
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\n");
		// The timestamp only has to be at least 22 digits, spaces, colons, dots or dashes.
		assertTrue(lines[0].matches("\\[[ 0-9:.-]{22,}\\] WARNING - careful"));
		assertTrue(lines[1].matches("\\[[ 0-9:.-]{22,}\\] ERROR - broken"));
		assertEquals("\tjava.lang.IllegalStateException : cause", lines[2]);
		assertTrue(lines[3].startsWith("\ttools.loggers.LoggersTest.consoleLoggerPrintsWhatIsAtOrAboveItsLevel("));
		assertTrue(!printed.toString().contains("hidden"));
	}

	@Test
	public void runnableLoggerWritesWhatItsAsyncronousLoggerQueues() {
		final List<String> written = new ArrayList<String>();
		final List<Runnable> tasks = new ArrayList<Runnable>();
		RunnableLogger runnable = new RunnableLogger(new AbstractLogger(LogLevel.INFO) {
			public void log(String msg) {
				written.add(msg);
			}
		}, new Executor() {
			public void execute(Runnable task) {
				tasks.add(task);
			}
		});
		ILogger logger = runnable.asyncronousLogger();
		logger.debug("hidden");
		logger.info("first");
		logger.warn("second");
		// Once run and one queued task have run, the two messages at or above INFO are written,
		// and one task is still waiting on the executor.
		runnable.run();
		tasks.remove(0).run();
		assertEquals(2, written.size());
		assertTrue(written.get(0).endsWith("] INFO - first"));
		assertTrue(written.get(1).endsWith("] WARNING - second"));
		assertEquals(1, tasks.size());
	}
}

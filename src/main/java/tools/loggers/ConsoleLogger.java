/*
 * Writes each formatted line that passes the level filter to standard output.
 */
package tools.loggers;

import tools.ILogger;

public class ConsoleLogger extends AbstractLogger implements ILogger {

	public ConsoleLogger(
			LogLevel level) {
		super(level);
	}
	@Override
	public void log(String message) {
		System.out.println(message);
	}
}

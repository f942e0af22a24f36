/*
 * logger at level NONE whose log discards every message.
 */
package tools.loggers;

import tools.ILogger;

public class NilLogger extends AbstractLogger implements ILogger {

	public NilLogger() {
		super(LogLevel.NONE);
	}
	@Override
	public void log(String message) {
	}
}

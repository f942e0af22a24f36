/*
 * Filters messages by a fixed level, formats those that pass with a timestamp, level name and
 * optional stack trace, and hands the text to the subclass's log(String). Each level method passes
 * only when the configured level ranks at least as high as its own, so a DEBUG logger emits
 * everything and a NONE logger emits nothing.
 */
package tools.loggers;

import java.sql.Timestamp;
import java.util.Formatter;
import java.util.Locale;

import tools.ILogger;

public abstract class AbstractLogger implements ILogger {

	private LogLevel level;

	protected AbstractLogger(LogLevel level) {
		this.level = level;
	}

	@Override
	public void debug(String msg) {
		// Example: with level INFO, INFO.compareTo(DEBUG) is negative, so debug is dropped, while
		// error passes because INFO ranks above ERROR.
		if (level.compareTo(LogLevel.DEBUG) >= 0)
			log(LogLevel.DEBUG, msg, null);		
	}

	@Override
	public void debug(String msg, Throwable t) {
		if (level.compareTo(LogLevel.DEBUG) >= 0)
			log(LogLevel.DEBUG, msg, t);		
	}

	@Override
	public void error(String msg) {
		if (level.compareTo(LogLevel.ERROR) >= 0)
			log(LogLevel.ERROR, msg, null);
	}

	@Override
	public void error(String msg, Throwable t) {
		if (level.compareTo(LogLevel.ERROR) >= 0)
			log(LogLevel.ERROR, msg, t);	
	}

	@Override
	public void info(String msg) {
		if (level.compareTo(LogLevel.INFO) >= 0)
			log(LogLevel.INFO, msg, null);
	}

	@Override
	public void info(String msg, Throwable t) {
		if (level.compareTo(LogLevel.INFO) >= 0)
			log(LogLevel.INFO, msg, t);
	}

	@Override
	public void warn(String msg) {
		if (level.compareTo(LogLevel.WARNING) >= 0)
			log(LogLevel.WARNING, msg, null);
	}

	@Override
	public void warn(String msg, Throwable t) {
		if (level.compareTo(LogLevel.WARNING) >= 0)
			log(LogLevel.WARNING, msg, t);
	}

	void log(LogLevel level, String msg, Throwable t) { 
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb,Locale.CANADA);
		// %22s right-aligns the timestamp in 22 columns; a fourth %s for the throwable is appended
		// only when t is present.
		String formatString = "[%22s] %s - %s";
		if(t != null){
			formatString = formatString+"\n\t%s";
			formatter.format(formatString, new Timestamp(System.currentTimeMillis()), level.toString(),msg,stringValue(t));
		} else{
			formatter.format(formatString, new Timestamp(System.currentTimeMillis()), level.toString(),msg);
		}
		log(sb.toString());
	}

	
	/**
	 * Builds the class name, the message and one tab-indented line per stack frame.
	 */
	private String stringValue(Throwable t) {
		StringBuffer ret = new StringBuffer();
		ret.append(t.getClass().getName()).append(" : ").append(t.getMessage()).append("\n");
		for(StackTraceElement e : t.getStackTrace()){
			ret.append("\t").append(e.toString()).append("\n");
		}
		return ret.toString();
	}

	abstract public void log(String msg);
	public LogLevel getLevel() {
		return level;
	}
}

/*
 * Logging contract with level-named methods, a raw log sink and a level query; LogLevel order runs
 * from NONE, least verbose, to DEBUG, most verbose.
 */
package tools;

public interface ILogger{

	public static enum LogLevel { NONE, ERROR, WARNING, INFO, DEBUG }
	
	public void info(String msg);
	public void info(String msg,Throwable t);
	public void debug(String msg);
	public void debug(String msg, Throwable t);
	public void warn(String msg);
	public void warn(String msg, Throwable t);
	public void error(String msg);
	public void error(String msg, Throwable t);
	
	public void log(String msg);
	public LogLevel getLevel();
	
}

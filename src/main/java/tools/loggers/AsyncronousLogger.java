/*
 * Queues each formatted line instead of writing it, spinning with Thread.yield while the queue is
 * full.
 */
package tools.loggers;

import java.util.concurrent.BlockingQueue;

class AsyncronousLogger extends AbstractLogger {
	
	BlockingQueue<String> que;
	
	protected AsyncronousLogger(LogLevel level,BlockingQueue<String> que) {
		super(level);
		this.que = que;
	}

	@Override
	public void log(String logMessage) {
		while(!que.offer(logMessage))
			Thread.yield();
	}
}

/*
 * Drains a queue of up to 20 lines into a wrapped logger, one line per run, then resubmits itself
 * to the executor. Nothing is written until run is first submitted, and asyncronousLogger returns
 * producers feeding that queue.
 */
package tools.loggers;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import tools.ILogger;

public class RunnableLogger implements Runnable{
	
	ILogger logger;
	BlockingQueue<String> que;
	Executor executor;

	protected RunnableLogger(ILogger logger,Executor executor) {
		this.logger = logger;
		que = new ArrayBlockingQueue<String>(20);
		this.executor = executor;
	}

	@Override
	public void run() {
		try {
			// take blocks until a line arrives.
			logger.log(que.take());
			executor.execute(this);
		} catch (InterruptedException e) {
			// An interrupt ends the loop because run is not resubmitted.
			logger.info("Logger Interupted",e);
		}
	}
	
	public ILogger asyncronousLogger(){
		return new AsyncronousLogger(logger.getLevel(),que);
	}
	
	
}

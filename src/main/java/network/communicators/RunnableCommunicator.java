/*
 * Makes sending asynchronous. send only puts the message on a bounded queue, blocking while the
 * queue is full, and an executor task takes one message at a time and passes it to the wrapped
 * communicator. Every other call goes straight to the wrapped communicator.
 */
package network.communicators;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

import network.ICommunicator;
import network.IReciever;
import network.exceptions.CannotConvertException;
import network.exceptions.CommunicatorShutDownException;
import network.messages.ConnectionID;

public class RunnableCommunicator implements Runnable, ICommunicator {

	ICommunicator comm;
	BlockingQueue<Object> que;
	Executor executor;
	volatile boolean shutDown;
	
	public RunnableCommunicator(ICommunicator comm, int capacity, Executor exec) {
		this.comm = comm;
		que = new LinkedBlockingQueue<Object>(capacity);
		executor = exec;
	}
	
	@Override
	public void addReciever(IReciever reciever) {
		comm.addReciever(reciever);
		
	}
	
	@Override
	public void disconnect() throws IOException, CommunicatorShutDownException {
		comm.disconnect();
		
	}

	@Override
	public boolean isConnected() {
		return comm.isConnected();
	}

	@Override
	public void send(Object message) throws IOException,
			CannotConvertException, CommunicatorShutDownException, InterruptedException {
		if(shutDown)
			throw new CommunicatorShutDownException();
		que.put(message);
	}

	@Override
	public void startRecieving() throws IOException {
		comm.startRecieving();
		
	}

	@Override
	public void setID(ConnectionID id) {
		comm.setID(id);	
	}

	@Override
	public void run() {
		try {
			// poll does not wait, so an empty queue just resubmits the task. The caller must
			// submit this runnable once to start the cycle.
			Object obj = que.poll();
			if(obj != null)
				comm.send(obj);
			executor.execute(this);			
		} catch (IOException e) {
			e.printStackTrace();
			executor.execute(this);
		} catch (CannotConvertException e) {
			e.printStackTrace();
			executor.execute(this);
		} catch (CommunicatorShutDownException e) {
			// Not resubmitting stops the sending loop, and the flag makes later send calls fail
			// instead of queueing messages nobody will send.
			shutDown = true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

}

/*
 * In-memory communicator that links two endpoints in one process through shared lists. The public
 * constructor builds one side and getPair builds the other with the lists swapped, so whatever one
 * side sends lands in the list the other side reads. Each side's reader thread, started by
 * startRecieving, takes objects from the front of its list and hands them to its receiver handler
 * with a null connection ID.
 */
package network.communicators;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import network.ICommunicator;
import network.IReciever;
import network.IRecieverHandler;
import network.exceptions.ExcessivePairingException;
import network.messages.ConnectionID;

public class ListsCommunicator implements ICommunicator {
	
	ReadWriteLock readFromLock;
	List<Object> readFrom;
	ReadWriteLock writeToLock;
	List<Object> writeTo;
	
	RunnableReader runnableReader;
	Thread recieverThread;
	IRecieverHandler recieverHandler;
	
	/**
	 * Set once getPair has run, and set from the start on the instance getPair returns, so neither
	 * side of a pair can be paired again.
	 */
	boolean fullyConstructed;
	
	@Override
	public void setID(ConnectionID id) {
		//Do nothing.
	}
	
	public ListsCommunicator(IRecieverHandler recieverHandler) {
		readFromLock = new ReentrantReadWriteLock(false);
		readFrom = new ArrayList<Object>();
		writeToLock = new ReentrantReadWriteLock(false);
		writeTo = new ArrayList<Object>();
		this.recieverHandler = recieverHandler;
		runnableReader = new RunnableReader();
		recieverThread = new Thread(runnableReader, "Lists Communicator Reciever");
		
		fullyConstructed = false;
	}
	
	private ListsCommunicator(List<Object> in, ReadWriteLock inLock,
			List<Object> out, ReadWriteLock outLock, IRecieverHandler handler){
		// The swap is what joins the two sides: the pair reads from the list this side writes to,
		// and writes to the one this side reads from.
		readFrom = out;
		readFromLock = outLock;
		
		writeTo = in;
		writeToLock = inLock;
		
		recieverHandler = handler;
		runnableReader = new RunnableReader();
		recieverThread = new Thread(runnableReader);
		
		fullyConstructed = true;
	}
	
	public ListsCommunicator getPair() throws ExcessivePairingException{
		if(fullyConstructed)
			throw new ExcessivePairingException();
		fullyConstructed = true;
		ListsCommunicator ret = null;
		try {
			// The pair gets a fresh handler of the same class, made through its no-argument
			// constructor; if that fails the error is rethrown unchecked.
			ret = new ListsCommunicator(
					readFrom, readFromLock, 
					writeTo, writeToLock, 
					recieverHandler.getClass().newInstance());
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return ret;
	}
	
	@Override
	public void addReciever(IReciever reciever) {
		recieverHandler.addReciever(reciever);
	}

	@Override
	public void disconnect() throws IOException {
		runnableReader.kill();
		try {
			recieverThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		recieverHandler.clear();
	}

	@Override
	public void send(Object message) throws IOException {
		try{
			writeToLock.writeLock().lock();
			writeTo.add(message);
		}finally {
			writeToLock.writeLock().unlock();
		}
	}
	
	class RunnableReader implements Runnable{
		
		volatile boolean flag = true;
		
		@Override
		public void run() {
			
			// Loops while the flag is up or anything is still queued, so messages sent before kill
			// are still delivered. It takes at most one message per pass and sleeps 50 ms between
			// passes, so a backlog of ten takes about half a second.
			while(!readFrom.isEmpty() || flag) {
				if(!readFrom.isEmpty()) {
					
					Object msg = null;
					try {
						readFromLock.readLock().lock();
						msg = readFrom.remove(0);
					}finally {
						readFromLock.readLock().unlock();
					}
					recieverHandler.recieve(msg, null);
				}
					
				
				try {
					Thread.sleep(50);
					
				} catch (InterruptedException e) { }
			}
		}
		
		public void kill(){
			flag = false;
		}
		
	}

	void startRecieverThread() {
		recieverThread.start();
	}

	@Override
	public boolean isConnected() {
		return writeTo != null;
	}

	@Override
	public void startRecieving() {
		startRecieverThread();
		
	}

}

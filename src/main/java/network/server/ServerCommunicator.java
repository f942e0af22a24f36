package network.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import network.ICommunicator;
import network.IReciever;
import network.IRecieverHandler;
import network.communicators.RunnableCommunicator;
import network.exceptions.CannotConvertException;
import network.exceptions.CommunicatorShutDownException;
import network.messages.ConnectionID;
import network.recieverHandlers.ConcurrentRecieverHandler;

import tools.ILogger;
import tools.loggers.NilLogger;

public class ServerCommunicator implements ICommunicator {
	
	/**
	 * Ids start at 1 and grow by one per added client; they are never reused.
	 */
	int nextId = 1;

	/**
	 * holds the mapping from a 
	 * connectionid to its given client
	 */
	Map<ConnectionID,ICommunicator> clients = new HashMap<ConnectionID,ICommunicator>();
	
	/**
	 * used to represent the client objects with a single reciever
	 */
	IRecieverHandler recieverHandler;

	/**
	 * the capacity of the clients que, default set to 25
	 */
	int client_que_capacity = 25;
	Executor executor;
	ILogger logger;

	/**
	 * constructor for a non logging server communicator
	 * @param executor
	 */
	public ServerCommunicator(Executor executor) {
		this(executor,new NilLogger());
	}
	
	/**
	 * constructor for a logging server communicator
	 * @param executor
	 * @param logger
	 */
	public ServerCommunicator(Executor executor,ILogger logger) {
		this.executor = executor;
		// All clients share this one handler, so every added reciever gets data from every client
		// together with its ConnectionID.
		recieverHandler = new ConcurrentRecieverHandler(executor);
		this.logger = logger;
	}

	/**
	 * used for granular control over data within the communicators
	 * @param reciever
	 */
	@Override
	public void addReciever(IReciever reciever) {
		recieverHandler.addReciever(reciever);
	}

	/**
	 * disconnects the server from all of the client connections
	 */
	@Override
	public synchronized void disconnect() throws IOException {
		try{
			for(ICommunicator client:clients.values()){
				try {
					client.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				} catch(CommunicatorShutDownException e){
					//do nothing, if it is dead it is dead
					//so what does that matter
				}
				
			}
		} finally{
			// In finally, so even a runtime error from one client still drops all clients.
			clients.clear();
			logger.debug("Client connections: 0");
		}
	}

	/**
	 * sends an object to all of the clients of the server
	 * @param obj the object that will be sent to all of the clients
	 * 				of the server
	 */
	@Override
	public synchronized void send(Object obj) throws IOException, CannotConvertException, InterruptedException {
		List<ConnectionID> deadClients = new ArrayList<ConnectionID>();
		// Dead ids are collected and removed after the loop, because removing from the HashMap
		// while iterating its key set would throw ConcurrentModificationException.
		for(ConnectionID id : clients.keySet()){
			try {
				// An IOException or conversion error from one client leaves this method and skips
				// the remaining clients and the removal.
				sendObjectTo(obj,id);
			} catch (CommunicatorShutDownException e) {
				/*remove the dead client
				 * the reason why this goes here is because people might be 
				 * in a half connected state (that is the client (DENETBASE)
				 * has stopped blocking but there is no one that is handling
				 * The communicator (SERVER)
				 */
				deadClients.add(id);
			}
		}
		remove(deadClients);
	}

	private synchronized void remove(List<ConnectionID> deadClients) {
		for(ConnectionID id:deadClients)
			clients.remove(id);
		logger.debug("Client connections: "+clients.size());
	}

	/**
	 * sends an object to the specific client of the server
	 * @param obj the object that will be sent to a client of the server
	 * @param cid the id that will be sent to a specific client wrapped as a ConnectionID
	 */
	void sendObjectTo(Object obj, ConnectionID cid) throws CannotConvertException, IOException,
			CommunicatorShutDownException, InterruptedException {
		// Callers hold the lock and pass an existing id; an unknown id would throw
		// NullPointerException here.
		clients.get(cid).send(obj);
	}
	
	public synchronized void sendTo(Object obj, ConnectionID cid) throws CannotConvertException, IOException, InterruptedException{
		try {
			// An id with no client is ignored without error.
			if(clients.containsKey(cid))
				sendObjectTo(obj,cid);
		} catch (CommunicatorShutDownException e) {
			clients.remove(cid);
		}
	}
	
	/**
	 * sends an object to all of the clients excluding a specified client of the server
	 * @param obj the object that will be sent to all of the clients excluding a specified client of the server
	 * @param id the id corresponding to the client that will be excluded
	 */
	public synchronized void sendExcluding(Object obj, int id) throws CannotConvertException, IOException, InterruptedException{
		List<ConnectionID> deadClients = new ArrayList<ConnectionID>();
		// Matching uses equals against a newly built ConnectionID, so exclusion works only if
		// ConnectionID compares by its id. An id with no client sends to everyone.
		ConnectionID cid = new ConnectionID(id);
		Set<ConnectionID> ids = clients.keySet();
		for(ConnectionID client_id : ids){
			if(!client_id.equals(cid))
				try {
					sendObjectTo(obj,client_id);
				} catch (CommunicatorShutDownException e) {
					/*remove the dead client
					 * the reason why this goes here is because people might be 
					 * in a half connected state (that is the client (DENETBASE)
					 * has stopped blocking but there is no one that is handling
					 * The communicator (SERVER)
					 */
					deadClients.add(client_id);
				}
		}
		remove(deadClients);
	}

	/**
	 * adds a client to the map of connection ids and assigns it its id
	 * @param comm the client that will have its connection mapped from an ID to
	 * 			a connection.
	 */
	public synchronized void addClient(ICommunicator comm) {
		// The capacity is read here, so setClient_que_capacity affects only clients added
		// afterwards.
		RunnableCommunicator client = new RunnableCommunicator(comm,client_que_capacity,executor);
		executor.execute(client);
		// The proxy routes this client's data into the shared handler.
		client.addReciever(new ProxyReciever(recieverHandler));
		List<ConnectionID> deadClients = new ArrayList<ConnectionID>();
		ConnectionID id = new ConnectionID(nextId());
		clients.put(id, client);
		logger.debug("Client connections: "+clients.size());
		// The id is set on the wrapped communicator, which is why callers start recieving only
		// after this call.
		comm.setID(id);
		remove(deadClients);
	}

	private int nextId() {
		// Returns the current value, then increments: the first call gives 1, the next gives 2.
		return nextId++;
	}
	
	@Override
	public boolean isConnected() {
		// Connected means at least one client is registered.
		return !clients.isEmpty();
	}

	/**
	 * no code should go inside, this implementation procedure
	 * was done for Client because this calls it when intitalized
	 * this will cause an infinite loop
	 */
	@Override
	public void startRecieving() {
		
	}
	
	/**
	 * sets the capacity of the Server Side Que
	 * @param newCapacity the new capacity to assign the server too
	 */
	public synchronized void setClient_que_capacity(int newCapacity){
		// Existing client wrappers keep the capacity they were built with.
		this.client_que_capacity = newCapacity;
	}

	/**
	 * not needed in the ServerCommunicator
	 */
	@Override
	public void setID(ConnectionID id) {
	}
}

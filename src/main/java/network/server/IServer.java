/*
 * Contract for servers: register receivers, expose their client communicator, and shut down.
 */
package network.server;

import network.IReciever;

public interface IServer {
	void addReciever(IReciever reciever);	
	ServerCommunicator getCommunicator();
	void kill();
}

/*
 * Contract for a two-way message channel. Receivers are registered and receiving is started,
 * objects are sent, and the link is later disconnected. setID gives the connection an identifier.
 */
package network;

import java.io.IOException;

import network.exceptions.CannotConvertException;
import network.exceptions.CommunicatorShutDownException;
import network.messages.ConnectionID;

public interface ICommunicator {

	public void addReciever(IReciever reciever);
	public void send(Object message) throws IOException, CannotConvertException, CommunicatorShutDownException, InterruptedException;
	
	public void disconnect() throws IOException, CommunicatorShutDownException;
	public boolean isConnected();
	public void startRecieving() throws IOException;
	public void setID(ConnectionID id);

}

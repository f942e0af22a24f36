/*
 * Collection of receivers that communicators hand each incoming object and connection ID to; it
 * can be searched, iterated and cleared.
 */
package network;

import java.util.Iterator;

import network.messages.ConnectionID;

public interface IRecieverHandler {
	
	public void recieve(Object data, ConnectionID id);
	public void addReciever(IReciever rec);
	public void clear();
	
	public boolean contains(IReciever reciever);
	public Iterator<IReciever> iterator();

}

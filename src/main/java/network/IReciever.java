/*
 * Callback given each received object with its connection ID, plus a selfDestruct hook.
 */
package network;

import network.messages.ConnectionID;

/**
 * @see IRecieverHandler
 */
public interface IReciever {
	public void recieve(Object obj, ConnectionID id);
	public void selfDestruct();
	@Override
	public boolean equals(Object obj);
	@Override
	public int hashCode();
}

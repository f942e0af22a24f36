/*
 * Forwards each received object and its connection id to one handler until selfDestruct clears it,
 * after which input is dropped.
 */
package network.server;

import network.IReciever;
import network.IRecieverHandler;
import network.messages.ConnectionID;

/**
 * used to proxy for multiple clients
 */
class ProxyReciever implements IReciever{

	IRecieverHandler handler;
	

	public ProxyReciever(IRecieverHandler handler) {
		this.handler =handler;
	}

	@Override
	public void recieve(Object obj,ConnectionID id) {
		if(handler != null)
			handler.recieve(obj,id);
	}

	@Override
	public void selfDestruct() {
		// Once the handler is null, later recieve calls do nothing.
		handler = null;
	}

}

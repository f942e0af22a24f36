package network.messages;

import java.io.Serializable;

/**
 * identifies the connection a message came from, equal and hashed by its id
 */
public class ConnectionID implements Serializable {

	private static final long serialVersionUID = 1L;

	int id;

	public ConnectionID(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ConnectionID && ((ConnectionID) obj).id == id;
	}

	@Override
	public String toString() {
		return "ConnectionID " + id;
	}
}

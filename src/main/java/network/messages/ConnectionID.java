package network.messages;

/**
 * identifies the connection a message came from, equal and hashed by its id
 */
public class ConnectionID {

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
}

package network.messages;

import java.io.Serializable;

/**
 * asks the other side of a communicator to shut down, it answers with {@link Disconnected}
 */
public class Disconnect implements Serializable {

	private static final long serialVersionUID = 1L;
}

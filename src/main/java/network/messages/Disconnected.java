package network.messages;

import java.io.Serializable;

/**
 * the answer to a {@link Disconnect}, the other side has shut down
 */
public class Disconnected implements Serializable {

	private static final long serialVersionUID = 1L;
}

package network.exceptions;

/**
 * When this gets thrown you're SOOL, done, the communicator you're trying to send
 * on has been shut down and you'll have to explicitly open another connection.
 * 
 *
 */
public class CommunicatorShutDownException extends Exception {

    private static final long serialVersionUID = -7529354263075356366L;

    public CommunicatorShutDownException() {
    }


    public CommunicatorShutDownException(String message) {
        super(message);
    }

    /**
     * Wraps the failure that ended the communicator. The exception is checked, so senders must
     * handle it explicitly.
     */
    public CommunicatorShutDownException(Throwable cause) {
        super(cause);
    }


    public CommunicatorShutDownException(String message, Throwable cause) {
        super(message, cause);
    }

}

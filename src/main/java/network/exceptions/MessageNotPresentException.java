/*
 * Checked exception reporting that an expected message is absent; it only forwards an optional
 * message and cause to Exception, with a fixed serialVersionUID.
 */
package network.exceptions;

/**
 * @see {@link IncomingStreamCommunicator}
 * 
 *
 */
public class MessageNotPresentException extends Exception {
    private static final long serialVersionUID = 3489122529240456558L;

    public MessageNotPresentException() {
    }


    public MessageNotPresentException(String message, Throwable cause) {
        super(message, cause);
    }


    public MessageNotPresentException(String message) {
        super(message);
    }


    public MessageNotPresentException(Throwable cause) {
        super(cause);
    }

}

/*
 * Checked exception for communicators that allow only a single connection, raised when a pairing
 * goes beyond that; it just forwards an optional message and cause to Exception.
 */
package network.exceptions;

/**Exception thrown by singular connection based Communications.
 * 
 *
 */
public class ExcessivePairingException extends Exception {
    private static final long serialVersionUID = -5573781974451475811L;

    public ExcessivePairingException() {
    }


    public ExcessivePairingException(String message, Throwable cause) {
        super(message, cause);
    }


    public ExcessivePairingException(String message) {
        super(message);
    }


    public ExcessivePairingException(Throwable cause) {
        super(cause);
    }

}

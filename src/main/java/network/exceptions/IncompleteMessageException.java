package network.exceptions;

/**Uniform exceptions to be used from network.converters, limiting the fan-out/dependencies
 * of the converter module
 *
 */
public class IncompleteMessageException extends Exception {

    private static final long serialVersionUID = 2227056583897034943L;

    public IncompleteMessageException() {}

    public IncompleteMessageException(String message, Throwable cause) {
        super(message, cause);
    }

    public IncompleteMessageException(String message) {
        super(message);
    }

    /**
     * JavaSerializationConverter wraps stream I/O failures, such as end of stream mid-object, with
     * this constructor.
     */
    public IncompleteMessageException(Throwable cause) {
        super(cause);
    }

}

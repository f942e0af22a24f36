package network.exceptions;

/**Uniform exceptions to be used from network.converters, limiting the fan-out/dependencies
 * of the converter module
 *
 */
public class CannotConvertException extends Exception {
    private static final long serialVersionUID = 1L;

    public CannotConvertException() {}

    public CannotConvertException(String message, Throwable cause) {
        super(message, cause);
    }
    public CannotConvertException(String message) {
        super(message);
    }
    /**
     * The converters use this to wrap the underlying I/O or class-loading failure as the cause.
     */
    public CannotConvertException(Throwable cause) {
        super(cause);
    }

}

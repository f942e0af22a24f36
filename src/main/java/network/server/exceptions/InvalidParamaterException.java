/*
 * Checked exception with an optional message and cause; each constructor passes its arguments
 * straight to the matching Exception constructor.
 */
package network.server.exceptions;

public class InvalidParamaterException extends Exception{

	/**
	 * Fixed serialization version id for this Serializable exception type.
	 */
	private static final long serialVersionUID = -5701634490229733798L;

	public InvalidParamaterException() {
	}

	/**
	 * @param message
	 * @param cause
	 */
	public InvalidParamaterException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 */
	public InvalidParamaterException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public InvalidParamaterException(Throwable cause) {
		super(cause);
	}
	

}

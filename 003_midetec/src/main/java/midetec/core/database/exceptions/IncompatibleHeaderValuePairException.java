package midetec.core.database.exceptions;

/**
 * <p>
 * Thrown when <code>HeaderValuePair</code>s are not compatible.
 * </p>
 */
public class IncompatibleHeaderValuePairException extends Exception {

	private static final long serialVersionUID = -8693971092773486054L;

	/**
	 * The message is the only detail kept about which pairs did not match.
	 */
	public IncompatibleHeaderValuePairException(String msg) {
		super(msg);
	}

}

package midetec.core.database.exceptions;

/**
 * <p>
 * Thrown when an {@link Row} does not fit the {@link Header} of a
 * {@link Database} it is attempted to add to.
 * </p>
 */
public class IncompatibleHeaderException extends Exception {

	private static final long serialVersionUID = 4775004390185960000L;

	/**
	 * Only a message is carried; no cause can be attached through this class.
	 */
	public IncompatibleHeaderException(String msg) {
		super(msg);
	}

}

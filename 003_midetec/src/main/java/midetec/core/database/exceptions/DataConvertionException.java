package midetec.core.database.exceptions;

/**
 * <p>
 * This is thrown when trying to change a column type which is not possible to
 * convert given values to.
 * </p>
 * <p>
 * An example can be trying to convert a column containing "ABCD" to integers.
 * </p>
 */
public class DataConvertionException extends Exception {

	/**
	 * Only a message is carried; there is no constructor that takes a cause.
	 */
	private static final long serialVersionUID = 4325781764472185584L;

	public DataConvertionException(String msg) {
		super(msg);
	}
}

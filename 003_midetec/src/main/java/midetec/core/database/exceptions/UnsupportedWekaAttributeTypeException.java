package midetec.core.database.exceptions;

/**
 * <p>
 * This is thrown when an attribute type encountered in a weka {@link Instances}
 * is not supported by the Midetec {@link Database}
 * </p>
 * <p>
 * An example of a non-supported type is the STRING type.
 * </p>
 */
public class UnsupportedWekaAttributeTypeException extends Exception {

	private static final long serialVersionUID = 8542587602880480123L;

	/**
	 * Only a message is carried; being checked, it forces callers to handle an unsupported type
	 * such as STRING.
	 */
	public UnsupportedWekaAttributeTypeException( String msg )
	{
		super( msg );
	}

}

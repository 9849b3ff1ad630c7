package midetec.core.database.exceptions;

/**
 * <p>
 * Thrown when a {@link Column} in a {@link Database} cannot be found.
 * </p>
 */
public class NoSuchColumnException extends Exception {

	private static final long serialVersionUID = 8051803746142574484L;

  /**
   * Only the message is carried; the missing column's name is not stored separately.
   */
  public NoSuchColumnException( final String msg )
  {
    super( msg );
  }

}

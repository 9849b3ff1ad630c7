package midetec.core.database.exceptions;

/**
 * <p>
 * Thrown when trying to convert a field to an incompatible variable type.
 * </p>
 */
public class IncompatibleVariableType extends Exception {

	private static final long serialVersionUID = 5511803354414619446L;

	/**
	 * This is a checked exception, so any method declaring it forces callers to catch or declare
	 * it.
	 */
	public IncompatibleVariableType(String message) {
		super(message);
	}

}

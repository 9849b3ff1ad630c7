package midetec.core.database.exceptions;

/**
 * 
 * <p>
 * This class represents an exception thrown when trying to perform
 * actions with column heads {@link ColumnHead}, exclusively. For instance when
 * trying to construct a {@link Database}.
 */
public class DuplicateColumnHeadException extends Exception
{

    /**
     * No constructor is declared, so only the implicit no-argument one exists and getMessage
     * returns null.
     */
    private static final long serialVersionUID = -823275546405596863L;

}

package midetec.converters.pgm.exceptions;

/**
 * Base class for all exceptions thrown duruing convertion of a {@link PGModel} from/to different file types (XBIF,XML...)
 * @see PGMFileLoader
 * @see PGMFileSaver
 */
public class ConversionException extends Exception
{

    /**
     * Only a message is kept, so callers pass a cause's details as text.
     */
    public ConversionException(String msg)
    {
        super(msg);
    }
}

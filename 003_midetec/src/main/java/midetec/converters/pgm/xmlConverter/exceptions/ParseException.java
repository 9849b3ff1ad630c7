package midetec.converters.pgm.xmlConverter.exceptions;

/**
 * Thrown by {@link midetec.converters.pgm.xmlConverter.ReadXBIF} when an XMLBIF file does not
 * follow the format.
 */
public class ParseException extends Exception
{

    public ParseException(String msg)
    {
        super(msg);
    }
}

package midetec.core.graph.exceptions;

/**
 * Top-Level class for all the exceptions that could occur during
 * the manipulation of a graph.
 *
 */
public class GraphException extends Exception
{
    /**
     * The message goes unchanged to Exception and is returned by getMessage.
     */
    public GraphException(String msg)
    {
        super(msg);
    }
}

package midetec.core.graph.exceptions;

/**
 * The exception for when a vertex that does not exist in the graph
 * is accessed.
 *
 */
public class IllegalNonExistentVertexException extends GraphException
{
    /**
     * The message goes unchanged to Exception and is returned by getMessage.
     */
    public IllegalNonExistentVertexException(String msg)
    {
        super(msg);
    }
}

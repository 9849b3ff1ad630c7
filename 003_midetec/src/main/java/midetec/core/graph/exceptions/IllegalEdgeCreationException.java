/*
 * Signals that an edge could not be created in a graph.
 */
package midetec.core.graph.exceptions;

public class IllegalEdgeCreationException extends GraphException
{
    public IllegalEdgeCreationException(String msg) { super(msg); }
}

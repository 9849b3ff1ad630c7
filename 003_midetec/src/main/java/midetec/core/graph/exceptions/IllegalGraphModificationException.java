package midetec.core.graph.exceptions;

/**
 * The exception for when an invalid modification occurs to
 * a graph.
 *
 */
public class IllegalGraphModificationException extends GraphException 
{

	/**
	 * The message goes unchanged to Exception and is returned by getMessage.
	 */
	public IllegalGraphModificationException(String msg) 
	{ 
		super(msg); 
	}
}

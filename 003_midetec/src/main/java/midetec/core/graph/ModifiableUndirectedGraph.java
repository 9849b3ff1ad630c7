/*
 * Combines UndirectedGraph queries with ModifiableGraph vertex mutation, and adds undirected edge
 * insertion and removal, each returning a boolean and declaring its own checked exception.
 */
package midetec.core.graph;

import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public interface ModifiableUndirectedGraph<T> extends UndirectedGraph<T>, ModifiableGraph<T>
{
	public boolean removeEdge( Edge<T> edge ) throws IllegalNonExistentVertexException;

	public boolean addEdge( Edge<T> edge ) throws IllegalGraphModificationException;
}

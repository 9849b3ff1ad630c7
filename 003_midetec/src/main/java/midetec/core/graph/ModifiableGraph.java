package midetec.core.graph;

import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public interface ModifiableGraph<T> extends Graph<T> {

	/**
	 * This reports its result as a boolean, while removeVertex declares an exception for unknown
	 * vertices.
	 */
	public boolean addVertex( T vertex );

	/**
	 * Removes a vertex from the graph.
	 * 
	 * @param vertex
	 * @return true if a vertex actually was removed
	 * @throws IllegalNonExistentVertexException
	 */
	public boolean removeVertex( T vertex ) throws IllegalNonExistentVertexException;

}

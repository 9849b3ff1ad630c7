package midetec.core.graph;

import java.util.Set;

import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

/**
 * 
 * The core class of this implementation is a simple, un-directed edge. For a
 * directed edge, we provide a class DirectedEdge that has vertex1 represent the
 * "from node" (tail) and vertex2 the "to node" (head) of the directed edge.
 * 
 * @param <V>
 *          the vertex type. Directed graphs are special cases of undirected
 *          graphs: ignoring the directions of the edges yields an un-directed
 *          graph.
 */
public interface DirectedGraph<V> extends UndirectedGraph<V>
{

	/**
	 * Normally you'd simply use "areConnected". For directed graphs, sometimes
	 * it is better to reason about _directed_ connectivity.
	 * 
	 * @param u
	 * @param v
	 * @return
	 */
	public boolean areConnectedDirected( V u, V v ) throws IllegalNonExistentVertexException;

	/**
	 * returns all parent nodes of vertex.
	 * 
	 * @param vertex
	 * @return
	 */
	public Set<V> getParents( V vertex ) throws IllegalNonExistentVertexException;

	/**
	 * returns all child nodes of vertex.
	 * 
	 * @param vertex
	 * @return
	 * @throws IllegalNonExistentVertexException
	 */
	public Set<V> getChildren( V vertex ) throws IllegalNonExistentVertexException;

	/**
	 * returns all edges of the directed graph.
	 * 
	 * @return the set of edges, directed edges, to be exact.
	 */
	public Set<DirectedEdge<V>> getDirectedEdges();

	public Iterable<DirectedEdge<V>> getDirectedEdgeIterable();

	/**
	 * These overrides narrow Graph's return types, so a projection or copy of a directed graph is
	 * again a DirectedGraph.
	 */
	public DirectedGraph<V> getProjection( final Set<V> inducedBy );

	public DirectedGraph<V> copy();

	/**
	 * The wildcard set lets implementations return sets of their own subgraph type.
	 */
	public Set<? extends DirectedGraph<V>> getConnectedSubGraphs();

	public ModifiableUndirectedGraph<V> asModifiableUndirectedGraph();

}

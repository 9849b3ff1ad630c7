/*
 * Declares read-only queries for a directed graph kept free of cycles: cycle tests for a proposed
 * edge or its reversal, ancestor and descendant sets, the moral graph, the ancestral graph and a
 * topological order. copy, getProjection and getConnectedSubGraphs narrow DirectedGraph's return
 * types to this interface.
 */
package midetec.core.graph;

import java.util.List;
import java.util.Set;

import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public interface DirectedAcyclicGraph<T> extends DirectedGraph<T>
{

	public boolean makesCycle( DirectedEdge<T> edge );

	public boolean makesCycleReversal( DirectedEdge<T> edge );

	public Set<T> getDescendants( T vertex ) throws IllegalNonExistentVertexException;

	public Set<T> getAncestors( T vertex ) throws IllegalNonExistentVertexException;

	public Set<T> getNonDescendants( T vertex ) throws IllegalNonExistentVertexException;

	public ModifiableUndirectedGraph<T> getMoralGraph();

	public DirectedAcyclicGraph<T> getAncestralGraph( T vertex ) throws IllegalNonExistentVertexException;

	public List<T> getTopologicalOrder();

	public DirectedAcyclicGraph<T> getProjection( final Set<T> nodeset );

	public DirectedAcyclicGraph<T> copy();

	public Set<? extends DirectedAcyclicGraph<T>> getConnectedSubGraphs();

}

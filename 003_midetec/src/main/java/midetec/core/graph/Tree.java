/*
 * Declares a directed acyclic graph with single-parent navigation (parent, children, root,
 * ancestors, descendants) and directed-edge access; per-vertex queries are declared to throw when
 * the vertex is absent.
 */
package midetec.core.graph;

import java.util.Set;

import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public interface Tree<V> extends DirectedAcyclicGraph<V> {

	Set<V> getDescendants(V vertex) throws IllegalNonExistentVertexException;

	Set<V> getAncestors(V vertex) throws IllegalNonExistentVertexException;

	Set<V> getNonDescendants(V vertex) throws IllegalNonExistentVertexException;

	V getParent(V vertex) throws IllegalNonExistentVertexException;

	Set<V> getChildren(V vertex) throws IllegalNonExistentVertexException;

	V getRoot();
	DirectedGraph getDirectedGraph();
	
	Set<DirectedEdge<V>> getDirectedEdges();
	
	Iterable<DirectedEdge<V>> getDirectedEdgeIterable();
	
	Tree<V> copy();
	
	/**
	 * Narrows the inherited return type so each connected subgraph is itself a Tree.
	 */
	@Override
	Set<? extends Tree<V>> getConnectedSubGraphs();

}

/*
 * Combines DirectedAcyclicGraph queries with ModifiableGraph vertex mutation and adds
 * directed-edge insertion and removal. getAncestralGraph, getProjection and getConnectedSubGraphs
 * return modifiable DAGs. copy is not redeclared, so it still returns DirectedAcyclicGraph.
 */
package midetec.core.graph;

import java.util.Set;

import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public interface ModifiableDirectedAcyclicGraph<T> extends DirectedAcyclicGraph<T>, ModifiableGraph<T>
{

	public boolean addDirectedEdge( DirectedEdge<T> edge ) throws IllegalGraphModificationException;

	public boolean removeDirectedEdge( DirectedEdge<T> edge ) throws IllegalNonExistentVertexException;

	public ModifiableDirectedAcyclicGraph<T> getAncestralGraph( T vertex ) throws IllegalNonExistentVertexException;

	public ModifiableDirectedAcyclicGraph<T> getProjection( final Set<T> nodeset );

	public Set<? extends ModifiableDirectedAcyclicGraph<T>> getConnectedSubGraphs();
}

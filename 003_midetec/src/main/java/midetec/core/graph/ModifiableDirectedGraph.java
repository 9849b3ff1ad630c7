/*
 * Adds vertex and directed-edge mutation to DirectedGraph. addDirectedEdge declares
 * IllegalGraphModificationException and removeDirectedEdge declares
 * IllegalNonExistentVertexException. copy, getProjection and getConnectedSubGraphs return
 * modifiable directed graphs, so their results can be edited further.
 */
package midetec.core.graph;

import java.util.Set;

import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public interface ModifiableDirectedGraph<V> extends DirectedGraph<V>, ModifiableGraph<V> {

	public boolean addDirectedEdge( DirectedEdge<V> edge ) throws IllegalGraphModificationException;

	public boolean removeDirectedEdge( DirectedEdge<V> edge ) throws IllegalNonExistentVertexException;

	public ModifiableDirectedGraph<V> getProjection( final Set<V> nodeset );

	public ModifiableDirectedGraph<V> copy();

	public Set<? extends ModifiableDirectedGraph<V>> getConnectedSubGraphs();

}

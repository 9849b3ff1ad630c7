/*
 * Adds mutation to ChainGraph: adding and removing directed and undirected edges, each given as an
 * edge object or a vertex pair, plus bulk vertex insertion, link removal, and block merges and
 * splits. Edge insertion declares IllegalGraphModificationException and edge removal declares
 * IllegalNonExistentVertexException. makesCycle exists for both DirectedEdge and Edge, so either
 * kind can be tested before adding it. copy, getProjection, getConnectedSubGraphs and
 * asUndirectedGraph narrow ChainGraph's return types to modifiable ones.
 */
package midetec.core.graph;

import java.util.Set;

import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public interface ModifiableChainGraph<V> extends ChainGraph<V>, ModifiableGraph<V>
{

	public boolean addDirectedEdge( DirectedEdge<V> directedEdge ) throws IllegalGraphModificationException;

	public boolean addDirectedEdge( V tail, V head ) throws IllegalGraphModificationException;

	public boolean removeDirectedEdge( DirectedEdge<V> directedEdge ) throws IllegalNonExistentVertexException;

	public boolean removeDirectedEdge( V tail, V head ) throws IllegalNonExistentVertexException;

	public boolean addEdge( Edge<V> edge ) throws IllegalGraphModificationException;

	public boolean addEdge( V tail, V head ) throws IllegalGraphModificationException;

	public boolean removeEdge( Edge<V> edge ) throws IllegalNonExistentVertexException;

	public boolean removeEdge( V tail, V head ) throws IllegalNonExistentVertexException;

	public ModifiableChainGraph<V> getProjection( final Set<V> nodeSet );

	public ModifiableChainGraph<V> copy();

	public Set<? extends ModifiableChainGraph<V>> getConnectedSubGraphs();

	public boolean addAllVertices( Set<V> nodeSet );

	public boolean makesCycle( DirectedEdge<V> edge );

	public boolean makesCycle( Edge<V> edge );

  public UndirectedGraph<V> getBlockContainingVertex(V u);

  public ModifiableUndirectedGraph<V> getMoralisedVersion();
  
  public Set<V> getParents(Set<V> vertices);

  public ModifiableUndirectedGraph<V> asUndirectedGraph();

  /**
   * Unlike removeEdge and removeDirectedEdge, removeLink declares no checked exception, and its
   * parameters are named head first.
   */
  public boolean removeLink(V head, V tail);
  
  // the following two are unsafe, in that no check regarding cycles is performed
  public void feasibleMerge_unsafe(Set<V> block1, Set<V> block2);
  
  public void feasibleSplit_unsafe(Set<V> block1, Set<V> block2);

}

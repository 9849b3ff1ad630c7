/*
 * Declares the read-only operations of a graph holding both directed and undirected edges. It
 * extends Graph with queries over blocks, the separate directed and undirected edge sets, and
 * vertex relations such as parents, children, neighbours, boundary, ancestors and descendants.
 * copy, getProjection and getConnectedSubGraphs narrow Graph's return types, so results keep these
 * chain-graph queries. Most vertex queries declare the checked IllegalNonExistentVertexException,
 * but getChildren, getDescendants and getNonDescendants declare none.
 */
package midetec.core.graph;

import java.util.Map;
import java.util.Set;

import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public interface ChainGraph<V> extends Graph<V>
{

	public ChainGraph<V> copy();

	public Set<Set<V>> getConnectedComponents();

	public Set<? extends ChainGraph<V>> getConnectedSubGraphs();

	public ChainGraph<V> getProjection( final Set<V> projection );

	public Set<? extends UndirectedGraph<V>> getBlocks();

	public Set<Set<V>> getBlockVertices();

	public Set<V> getDescendants( V vertex );

	public Set<DirectedEdge<V>> getDirectedEdges();

	public Set<Edge<V>> getUndirectedEdges();

	public boolean structuralEquivalentTo( ChainGraph<V> graph );

	public Set<V> getAdjacentVertices( V vertex ) throws IllegalNonExistentVertexException;

	public Set<V> getNeighbours( V vertex ) throws IllegalNonExistentVertexException;

	public Set<V> getNeighbours( Set<V> vertices ) throws IllegalNonExistentVertexException;

	public Set<V> getParents( V vertex ) throws IllegalNonExistentVertexException;

	public Set<V> getBoundary( V vertex ) throws IllegalNonExistentVertexException;

	public Set<V> getChildren( V vertex );

	public Set<V> getAncestors( V vertex ) throws IllegalNonExistentVertexException;

	public Set<V> getSmallestAncestralSet( Set<V> set ) throws IllegalNonExistentVertexException;

	public UndirectedGraph<V> asUndirectedGraph();

	/**
	 * These two checks return a boolean and change nothing. ModifiableChainGraph's
	 * feasibleMerge_unsafe and feasibleSplit_unsafe perform no cycle check, so callers should test
	 * here before calling them.
	 */
	public boolean mergeBlocksIsFeasible( Set<V> block1, Set<V> block2 ) throws IllegalNonExistentVertexException;

	public boolean splitBlockIsFeasible( Set<V> block, Set<V> subset ) throws IllegalNonExistentVertexException;

	public Set<V> getNonDescendants( V vertex );

	public boolean undirectedEdgeExists( Edge<V> edge );

	public boolean undirectedEdgeExists( V vertex1, V vertex2 );

	public boolean directedEdgeExists( DirectedEdge<V> edge );

	public boolean directedEdgeExists( V tail, V head );

	public boolean isComplete( Set<V> set ) throws IllegalNonExistentVertexException;

  public Map<Set<V>, Set<Set<V>>> collectFeasebleMerges();

  public boolean isConnected( final Set<V> nodeset );

  public String toString();

}

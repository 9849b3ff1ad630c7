/*
 * Declares a structure with two kinds of vertices: tree vertices, related by parent and child, and
 * graph vertices, joined by DirectedLabelledEdge instances. A graph successor is looked up and
 * replaced by source vertex, integer value index and layer. Graph vertices are added with an
 * arity, and simpleSplit and simpleMerge restructure the graph around a given vertex.
 */
package midetec.core.graph;

import java.util.Set;

public interface ProbabilisticDecisionGraphStructure<V>
{

	public Set<DirectedLabelledEdge> getOutgoingEdges( V layer, V vertex );

	public Set<V> getTreeChildren( V vertex );

	public V getTreeParent( V vertex );

	public Set<DirectedLabelledEdge> getIncomingEdges( V vertex );

	public V getGraphSuccessor( V graphVertex, int valueIndex, V layer );

	public void setGraphSuccessor( V oldVertex, V newVertex, int valueIndex, V layer );

	/**
	 * Adds a parent and a child vertex on the tree.
	 * 
	 * @param parent
	 * @param child
	 */
	public void addTreeVertex( V parent, V child );

	public Set<DirectedLabelledEdge> getEdges();

	public int getNumberOfEdges();

	public int getNumberOfGraphVertices();

	public Set<V> getVertices();

	public void addGraphVertex( V vertex, int arity );

	public void simpleSplit( V vertex );

	public boolean simpleMerge( V vertex );

}

package midetec.core.graph;

import java.util.Set;

import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public interface UndirectedGraph<T> extends Graph<T> {
	
	public Set<Edge<T>> getEdges();
	
	public Iterable<Edge<T>> getEdgeIterable();
	
	/** Based on a list of vertices from the current graph, produces the corresponding subgraph / projection */
	public UndirectedGraph<T> getProjection(Set<T> vertices);
	
	public UndirectedGraph<T> copy();
	
	public Set<? extends UndirectedGraph<T>> getConnectedSubGraphs();
	
	public boolean isComplete(Set<T> vertices) throws IllegalNonExistentVertexException;
	
	/**
	 * SimpleUndirectedGraph reports an empty graph as a tree and otherwise needs one component
	 * without cycles.
	 */
	public boolean isTree();
	
	public boolean hasCycles();

}

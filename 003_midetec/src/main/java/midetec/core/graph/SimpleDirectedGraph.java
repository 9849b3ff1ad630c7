/*
 * Stores a directed graph as a vertex set plus two maps that give each vertex its parent set and
 * its child set, and answers structural queries over it. Each vertex added through addVertex gets
 * an empty entry in both maps, and each edge a→b is recorded twice: a in b's parents and b in a's
 * children. The mutators update both sides together, so lookups elsewhere call get without a null
 * check. Connectivity, independence and component queries use a recursive depth-first search that
 * threads one seen-vertex set through its calls. Completeness, cycle and tree tests build an
 * undirected copy and delegate to it.
 */
package midetec.core.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

/**
 * A simple implementation of a directed graph that keeps, for every vertex,
 * the set of its parents and the set of its children.
 * 
 */

public class SimpleDirectedGraph<V> implements ModifiableDirectedGraph<V> {
	
	// node -> parents
	private HashMap<V, Set<V>> m_parentSet;
	// node -> children
	private HashMap<V, Set<V>> m_childrenSet;
	/** The collection of vertices */
	private Set<V> m_vertices;
	
	/**
	 * Default constructor
	 */
	
	public SimpleDirectedGraph (){
		// All three collections start empty; vertices must be added before any edge that uses
		// them.
		this.m_parentSet = new HashMap<V, Set<V>>();
		this.m_childrenSet = new HashMap<V, Set<V>>();
		this.m_vertices = new HashSet<V>();
	}
	
	/**
	 * Merges the vertex's parents and children into a new set, so a vertex that is both parent and
	 * child of it appears once.
	 */
	@Override
	public Set<V> getAdjacentVertices(V vertex)
			throws IllegalNonExistentVertexException {
		if(!this.m_vertices.contains(vertex))
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.getAdjacentVertices(Vertex vertex): the vertex does not belong to the graph.");
		
		Set<V> adjacentVertices = new HashSet<V>();
		adjacentVertices.addAll(this.m_parentSet.get(vertex));
		adjacentVertices.addAll(this.m_childrenSet.get(vertex));
		
		return adjacentVertices;
	}

	/**
	 * For each vertex not yet placed, runs a full path search against every vertex, so this costs
	 * one areConnected call per pair. An isolated vertex is still added to its own group, because
	 * connectedV is seeded with v before the search.
	 */
	@Override
	public Set<Set<V>> getConnectedComponents() {
		Set<Set<V>> connectedVertices_sets = new HashSet<Set<V>>();
		Set<V> seenVertices = new HashSet<V>();
		Iterator<V> Viterator = this.m_vertices.iterator();
		while(Viterator.hasNext())
		{
			V v = Viterator.next();
			if(!seenVertices.contains(v))
			{
				Set<V> connectedV = new HashSet<V>();
				seenVertices.add(v);
				connectedV.add(v);
				// areConnected(v, v) is true only when v has a neighbour, because the search
				// leaves v and comes back through it. For an isolated v it is false, which is why
				// v is added explicitly above.
				Iterator<V> auxIterator = this.m_vertices.iterator();
				while(auxIterator.hasNext())
				{
					V auxV = auxIterator.next();
					try {
						if(areConnected(v, auxV ))
						{
							seenVertices.add(auxV);
							connectedV.add(auxV);
						}
					} catch (IllegalNonExistentVertexException e) {
						e.printStackTrace();
					}
				}
				
				connectedVertices_sets.add(connectedV);
			}
		}
		
		return connectedVertices_sets;
	}

	/**
	 * Walks only the parent map: each edge parent→child is stored once there, keyed by its head.
	 */
	@Override
	public Set<Edge<V>> getEdges() {
		Set<Edge<V>> edges = new HashSet<Edge<V>>();
		Iterator<Map.Entry<V, Set<V>>> itNodeSet = this.m_parentSet.entrySet().iterator();
		
		while(itNodeSet.hasNext())
		{
			Map.Entry<V, Set<V>> nodeSet = itNodeSet.next();
			Set<V> parentsNode = nodeSet.getValue();
			Iterator<V> parentsIt = parentsNode.iterator();
			while(parentsIt.hasNext())
			{
				try {
					edges.add(new Edge<V>(parentsIt.next(),nodeSet.getKey()));
				} catch (IllegalEdgeCreationException e) {
					//this should never occur
				}
			}
		}
			
		return edges;
	}

	/**
	 * Builds edges the same way as getEdges, but keeps their direction as tail→head.
	 */
	@Override
	public Set<DirectedEdge<V>> getDirectedEdges() {
		Set<DirectedEdge<V>> edges = new HashSet<DirectedEdge<V>>();
		Iterator<Map.Entry<V, Set<V>>> itNodeSet = this.m_parentSet.entrySet().iterator();
		
		while(itNodeSet.hasNext())
		{
			Map.Entry<V, Set<V>> nodeSet = itNodeSet.next();
			Set<V> parentsNode = nodeSet.getValue();
			Iterator<V> parentsIt = parentsNode.iterator();
			while(parentsIt.hasNext())
			{
				try {
					DirectedEdge<V>  newEdge = new DirectedEdge<V>(parentsIt.next(),nodeSet.getKey());
					if(!edges.contains(newEdge))
						edges.add(newEdge);
				} catch (IllegalEdgeCreationException e) {
					//this should never occur
				}
			}
		}
			
		return edges;
	}

	@Override
	public Set<V> getMinimalSeparator(V v1, V v2) {
		return null;
	}

	/**
	 * Sums parent-set sizes; each edge sits in exactly one parent set, so it is counted once.
	 */
	@Override
	public int getNumberOfEdges() {
		int numberOfEdges = 0;

		Iterator<Map.Entry<V, Set<V>>> itNodeSet = this.m_parentSet.entrySet().iterator();
		
		while(itNodeSet.hasNext())
		{
			Map.Entry<V, Set<V>> nodeSet = itNodeSet.next(); 
			numberOfEdges += nodeSet.getValue().size();
		}
		
		return numberOfEdges;
	}

	@Override
	public int getNumberOfVertices() {
		return m_vertices.size();
	}

	/**
	 * Returns a new set, so callers cannot change the graph's vertex set through it.
	 */
	@Override
	public Set<V> getVertices() {
		Set<V> vertices = new HashSet<V>();
		vertices.addAll(this.m_vertices);
		
		return vertices;
	}

	/**
	 * Returns a copy of the child set; changes to it do not reach the graph.
	 */
	@Override
	public Set<V> getChildren(V v1) throws IllegalNonExistentVertexException {
		if(!m_vertices.contains(v1))
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.getChildren(Vertex v1): vertex v1 does not belong to the graph.");
		
		Set<V> children = new HashSet<V>();
		children.addAll(this.m_childrenSet.get(v1));
		
		
		return children;
	}

	@Override
	public Set<V> getParents(V v1) throws IllegalNonExistentVertexException {
		if(!m_vertices.contains(v1))
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.getParents(Vertex v1): vertex v1 does not belong to the graph.");
		
		Set<V> parents = new HashSet<V>();
		parents.addAll(this.m_parentSet.get(v1));
		
		
		return parents;
	}

	/**
	 * Returns false for null or for a vertex already present, leaving its existing edge sets
	 * untouched.
	 */
	@Override
	public boolean addVertex(V newVertex) {
		if(newVertex == null)
			return false;
		
		if(!m_vertices.add(newVertex) )
			return false;
		
		// Creating both empty sets here keeps the rule that every vertex has an entry in both
		// maps.
		this.m_parentSet.put(newVertex, new HashSet<V>());
		this.m_childrenSet.put(newVertex, new HashSet<V>());
		return true;
	}

	/**
	 * Tests reachability while ignoring edge direction. v1 is marked seen first so the search
	 * never revisits it.
	 */
	@Override
	public boolean areConnected(V v1, V v2)
			throws IllegalNonExistentVertexException {
		if(!m_vertices.contains(v1) || !m_vertices.contains(v2))
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.areConnected(Vertex v1, Vertex v2): one or both of the vertices does not belong to the graph.");
		
		HashSet<V> seenVertices = new HashSet<V>();
		seenVertices.add(v1);
		
		return existsPath(seenVertices, v1, v2);
	}
	
	/**
	 * Checks whether v2 is a direct neighbour of v1, then recurses into unseen children and then
	 * unseen parents. seenVertices is shared across the whole recursion, which stops it from
	 * looping on cycles.
	 */
	private boolean existsPath( HashSet<V> seenVertices, V v1, V v2)
			throws IllegalNonExistentVertexException {
		// The neighbour test does not consult seenVertices, so v2 is found when it is adjacent to
		// any visited vertex, even if v2 is already marked seen.
		if(getParents(v1).contains(v2) || getChildren(v1).contains(v2))
			return true;
		
		Iterator<V> itAuxiliar = this.m_childrenSet.get(v1).iterator();
		V aux ;
		while(itAuxiliar.hasNext())
		{
			aux = itAuxiliar.next();
			if(seenVertices.contains(aux))
				continue;
			
			seenVertices.add(aux);
			if(existsPath(seenVertices, aux, v2))
				return true;
		}
		
		itAuxiliar = this.m_parentSet.get(v1).iterator();
		while(itAuxiliar.hasNext())
		{
			aux = itAuxiliar.next();
			if(seenVertices.contains(aux))
				continue;
			
			seenVertices.add(aux);
			if(existsPath(seenVertices, aux, v2))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Tests reachability along edge direction only; areConnectedDirected(v, v) is true only when a
	 * cycle passes through v.
	 */
	@Override
	public boolean areConnectedDirected(V v1, V v2)
			throws IllegalNonExistentVertexException {
		if(!m_vertices.contains(v1) || !m_vertices.contains(v2))
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.areConnectedDirected(V v1, V v2): one or both of the vertices does not belong to the graph.");
		
		HashSet<V> seenVertices = new HashSet<V>();
		seenVertices.add(v1);
		
		return existsDirectedPath(seenVertices, v1, v2);
	}

	/**
	 * Same depth-first pattern as existsPath, but follows only children.
	 */
	private boolean existsDirectedPath(HashSet<V> seenVertices, V source,
			V destination) throws IllegalNonExistentVertexException {
		
		if(getChildren(source).contains(destination) )
			return true;
		
		Iterator<V> itAuxiliar = this.m_childrenSet.get(source).iterator();
		V aux ;
		while(itAuxiliar.hasNext())
		{
			aux = itAuxiliar.next();
			if(seenVertices.contains(aux))
				continue;
			
			seenVertices.add(aux);
			if(existsDirectedPath(seenVertices, aux, destination))
				return true;
		}
		
		return false;
	}

	/**
	 * Collects the parents, the children and the children's other parents. Example: with a→c, b→c
	 * and c→d, the blanket of a is {c, b}.
	 */
	@Override
	public Set<V> getMarkovBlanket(V vertex)
			throws IllegalNonExistentVertexException {
		
		if(!m_vertices.contains(vertex))
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.getMarkovBlanket(V vertex): vertex does not belong to the graph.");
		
		Set<V> mb = new HashSet<V>();
		mb.addAll(getParents(vertex));
		for(V child : getChildren(vertex))
		{
			mb.add(child);
			mb.addAll(getParents(child));
		}
		
		// The vertex itself is always a parent of its own children, so it is removed at the end.
		mb.remove(vertex);
		
		return mb;
	}

	/**
	 * Returns false when the edge is absent; a null edge or an endpoint outside the graph throws.
	 */
	@Override
	public boolean removeDirectedEdge(DirectedEdge<V> oldEdge)
			throws IllegalNonExistentVertexException {
		if(oldEdge == null)
				throw new IllegalNonExistentVertexException("At SimpleUndirectedGraph.removeEdge(Edge<V> oldEdge): edge object is null!");
		
		V v1 = oldEdge.getTail();
		V v2 = oldEdge.getHead();
		
		if(!m_vertices.contains(v1) || !m_vertices.contains(v2))
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.removeEdge(Edge<V> oldEdge): one or both of the vertices in the Edge<V> does not belong to the graph.");
		if(!this.m_parentSet.get(v2).contains(v1))//if edge does not exist, method returns false 
			return false;
			
		// Both the parent and child entries must be dropped to keep the two maps mirroring each
		// other.
		this.m_parentSet.get(v2).remove(v1);
		this.m_childrenSet.get(v1).remove(v2);
		
		return true;
	}

	/**
	 * Unlinks the vertex from each neighbour's opposite set before dropping its own map entries.
	 */
	@Override
	public boolean removeVertex(V oldVertex)
			throws IllegalNonExistentVertexException {
		if(!m_vertices.contains(oldVertex))
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.getMarkovBlanket(Vertex vertex): vertex does not belong to the graph.");
		
		if(!m_vertices.remove(oldVertex) )
			return false;
		
		// Each parent lists oldVertex as a child, so it is removed there; the loop below does the
		// same for children.
		Set<V> auxSet = this.m_parentSet.get(oldVertex);
		Iterator<V> auxIt = auxSet.iterator();
		while(auxIt.hasNext())
		{
			V auxVertex = auxIt.next();
			this.m_childrenSet.get(auxVertex).remove(oldVertex);
		}
		
		auxSet = this.m_childrenSet.get(oldVertex);
		auxIt = auxSet.iterator();
		while(auxIt.hasNext())
		{
			V auxVertex = auxIt.next();
			this.m_parentSet.get(auxVertex).remove(oldVertex);
		}
		
		this.m_parentSet.remove(oldVertex);
		this.m_childrenSet.remove(oldVertex);

		return true;
	}

	/**
	 * Iterates the graph's own vertex set directly rather than a copy.
	 */
	@Override
	public Iterator<V> iterator() {
		return m_vertices.iterator();
	}

	/**
	 * Builds a fresh list of undirected Edge objects, one per parent→child pair. A construction
	 * failure is turned into IllegalStateException.
	 */
	@Override
	public Iterable<Edge<V>> getEdgeIterable() {
		ArrayList<Edge<V>> edges = new ArrayList<Edge<V>>();
		Iterator<V> childsIterator = this.m_vertices.iterator();
		while(childsIterator.hasNext())
		{
			V auxChild = childsIterator.next();
			Iterator<V> parentsIterator = this.m_parentSet.get(auxChild).iterator();
			while(parentsIterator.hasNext())
			{
				V auxParent = parentsIterator.next();
				try {
					edges.add(new Edge(auxParent,auxChild));
				} catch (IllegalEdgeCreationException e) {
					throw new IllegalStateException("At SimpleDirectedGraph.getEdgeIterable(): Internal error: Inconsistent state of the class");
				}
			}
		}
		
		return edges;
	}

	/**
	 * Projects the graph onto each component from getConnectedComponents, so each subgraph keeps
	 * only edges inside its component.
	 */
	@Override
	public Set<ModifiableDirectedGraph<V>> getConnectedSubGraphs() {
		Set<ModifiableDirectedGraph<V>> subgraphs = new HashSet<ModifiableDirectedGraph<V>>();
		Set<Set<V>> connectedVertices_sets = getConnectedComponents();
		
		Iterator<Set<V>> it = connectedVertices_sets.iterator();
		while(it.hasNext()){
			subgraphs.add(this.getProjection(it.next()));
		}
		
		return subgraphs;
	}
	
	@Override
	public Iterable<DirectedEdge<V>> getDirectedEdgeIterable() {
		return getDirectedEdges();
	}

	/**
	 * Returns false for null or for an edge already present; endpoints must already be vertices,
	 * otherwise it throws.
	 */
	@Override
	public boolean addDirectedEdge(DirectedEdge<V> newEdge)
			throws IllegalGraphModificationException {
		if(newEdge == null)
				return false;
		V v1 = newEdge.getTail();
		V v2 = newEdge.getHead();
		
		if(!m_vertices.contains(v1) || !m_vertices.contains(v2))
			throw new IllegalGraphModificationException("At SimpleDirectedGraph.addEdge(DirectedEdge newEdge): one or both of the vertices in addEdge does not belong to the graph.");
		if(this.m_parentSet.get(v2).contains(v1))//if edge already exists, method returns false 
			return false;
			
		// Both sides are written together so the parent and child maps stay consistent.
		this.m_parentSet.get(v2).add(v1);
		this.m_childrenSet.get(v1).add(v2);
		
		return true;
	}

	/**
	 * Returns true when no undirected path links v1 and v2 without passing through a vertex of
	 * given; every vertex of given must be in the graph.
	 */
	@Override
	public boolean areIndependent(V v1, V v2, Set<V> given)
			throws IllegalNonExistentVertexException {
		if(!m_vertices.contains(v1) || !m_vertices.contains(v2))
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.removeEdge(Edge<V> oldEdge): one or both of the vertices in the Edge<V> does not belong to the graph.");
		
		Iterator<V> vertexIt = given.iterator();
		while(vertexIt.hasNext())
		{
			V auxVertex = vertexIt.next();
			if(!m_vertices.contains(auxVertex))
				throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.removeEdge(Edge<V> oldEdge): one or both of the vertices in the Edge<V> does not belong to the graph.");
		}
		
		// Marking given as seen stops the search from stepping through those vertices.
		HashSet<V> seenVertices = new HashSet<V>();
		seenVertices.addAll(given);
		seenVertices.add(v1);
		
		return !existsPath(seenVertices, v1, v2);
	}

	/**
	 * Projects onto all vertices, so the result gets new parent and child sets while sharing the
	 * vertex objects.
	 */
	@Override
	public ModifiableDirectedGraph<V> copy() {
		return getProjection(this.m_vertices);
	}

	/**
	 * Keeps only the listed vertices and the edges whose endpoints are both listed. Every listed
	 * vertex must belong to this graph, since its map entries are read without a check.
	 */
	@Override
	public ModifiableDirectedGraph<V> getProjection(Set<V> vertices) {
		SimpleDirectedGraph<V> newGraph = new SimpleDirectedGraph<V>();
		Iterator<V> verticesIt = vertices.iterator();
		Iterator<V> auxIt;
		Set<V> auxSet;
		while(verticesIt.hasNext())
		{
			V auxVertex = verticesIt.next();
			newGraph.m_vertices.add(auxVertex);
			auxSet = new HashSet<V>();
			// Filters the parents and then the children to those inside the projection, so no
			// entry points to a dropped vertex.
			auxIt = m_parentSet.get(auxVertex).iterator();
			while(auxIt.hasNext())
			{
				V auxVertex2 = auxIt.next();
				if(vertices.contains(auxVertex2))
					auxSet.add(auxVertex2);
			}
			newGraph.m_parentSet.put(auxVertex, auxSet);
			
			auxSet = new HashSet<V>();
			auxIt = m_childrenSet.get(auxVertex).iterator();
			while(auxIt.hasNext())
			{
				V auxVertex2 = auxIt.next();
				if(vertices.contains(auxVertex2))
					auxSet.add(auxVertex2);
			}
			newGraph.m_childrenSet.put(auxVertex, auxSet);
		}
		
		return newGraph;
	}

	/**
	 * Adds every vertex, then one undirected edge per directed edge. If this fails, it prints a
	 * message and ends the process with status 1.
	 */
	@Override
	public ModifiableUndirectedGraph<V> asModifiableUndirectedGraph() {
		ModifiableUndirectedGraph<V> ug = new SimpleUndirectedGraph<V>();
		try {
			
			for (V v : m_vertices) {
				ug.addVertex(v);
		
			}
			for (DirectedEdge<V> e : getDirectedEdgeIterable())
				ug.addEdge(e.asEdge());
		} catch (IllegalGraphModificationException e1) {
			System.out.println("Could not construct undirected version of directed graph!");
			e1.printStackTrace();
			System.exit(1);
		}
		return ug;
	}

	@Override
	public boolean containsVertex(V vertex) {
		return m_vertices.contains(vertex);
	}

	/**
	 * Builds a new undirected view on each call, so completeness, cycles and tree shape are judged
	 * while ignoring edge direction.
	 */
	@Override
	public boolean isComplete(Set<V> k) throws IllegalNonExistentVertexException {
		UndirectedGraph<V> ug = asModifiableUndirectedGraph();
		return ug.isComplete(k);
	}

	@Override
	public boolean hasCycles() {
		UndirectedGraph<V> ug = asModifiableUndirectedGraph();
		return ug.hasCycles();
	}

	@Override
	public boolean isTree() {
		UndirectedGraph<V> ug = asModifiableUndirectedGraph();
		return ug.isTree();
	}

}

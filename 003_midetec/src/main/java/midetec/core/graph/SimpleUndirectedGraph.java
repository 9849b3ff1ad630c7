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

/** A simple Undirected Graph class, based on adjacecy list (HashMap<T, Set<T>>).
 * Besides the interface methods, it has private methods such as existsPath() 
 * that is used in the methods that check connectivity*/
public class SimpleUndirectedGraph<T> implements ModifiableUndirectedGraph<T> {
	/** Set of vertices*/
	private Set<T> m_vertices;
	/** Adjacency Hashmap*/
	private HashMap<T, Set<T>> m_adyacent;
	
	/**
	 * Every vertex in m_vertices has its own entry in m_adyacent, and adjacency is kept symmetric:
	 * b is in a's set exactly when a is in b's set.
	 */
	public SimpleUndirectedGraph(){
		m_adyacent=new HashMap<>();
		m_vertices= new HashSet<>();
	}
	
	@Override
	public boolean addEdge(Edge<T> newEdge) throws IllegalGraphModificationException {
		// A null edge is ignored and reported as not added rather than rejected with an exception.
		if(newEdge==null)return false;
		
		T v1=newEdge.getVertex1();
		T v2=newEdge.getVertex2();
		
		/*Check for non existent vertices*/
		if(!m_vertices.contains(v1)||!m_vertices.contains(v2))throw new IllegalGraphModificationException("At SimpleUndirectedGraph.addEdge(Edge newEdge):one or both "
				+ "of the vertices in newEdge dows not"
				+ "belong to graph.");
		else{
			/*Reject redundant edges that are already in the graph*/
			if(m_adyacent.get(v1).contains(v2))return false;
			else{
				// Both directions are stored so either endpoint sees the other; the duplicate test
				// above looks only at v1's set and relies on that symmetry.
				m_adyacent.get(v1).add(v2);
				m_adyacent.get(v2).add(v1);
			}
		}
		
		return true;
	}
	
	@Override
	public boolean addVertex(T newVertex){
		if(newVertex==null)return false;
		// A vertex already present returns false here, so its existing adjacency set is never
		// replaced by an empty one.
		boolean res= m_vertices.add(newVertex);
		/*If the vertex was already int he graph*/
		if(!res)return false;
		/*Create entry in hashmap*/
		m_adyacent.put(newVertex, new HashSet<T>());
		return true;
	}
	
	@Override
	public boolean areConnected(T v1, T v2) throws IllegalNonExistentVertexException {
		/*Check that both vertices belongs to the directed graph*/
		if(!m_vertices.contains(v1)||!m_vertices.contains(v2))throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.areConnected(Vertex v1, Vertex v2): one or both of the vertices does not belong to the graph.");
		
		/*Initialize set of edges to explore taking into account only edges that involves v1*/
		Set<Edge<T>> edges=null;
		try{
			edges=getEdgesFromVertex(v1);
		}catch(Exception e){}
		/*Initialize set of seen vertices, where initially only v1 is visited*/
		Set<T> seenVertices= new HashSet<>();
		// Because v1 is already seen it can never be reached as the goal, so areConnected(v, v) is
		// false; getConnectedComponents adds the start vertex itself for that reason.
		seenVertices.add(v1);
		
		return existsPath(seenVertices,v1, v2, edges);
	}

	@Override
	public Set<T> getAdjacentVertices(T vertex) throws IllegalNonExistentVertexException {
		if(vertex==null)throw new IllegalNonExistentVertexException("At SimpleUndirectedGraph.getAdjacentVertices(Vertex vertex): vertex in null!");
		
		if(!m_vertices.contains(vertex))throw new IllegalNonExistentVertexException("At SimpleUndirectedGraph.getAdjacentVertices(Vertex vertex): the vertex does not belong to the graph.");
		else{
			Set<T> adjacentVertices= new HashSet<>();
			// A copy is returned, so callers may change it without touching the graph; isComplete
			// relies on this.
			adjacentVertices.addAll(m_adyacent.get(vertex));
			return adjacentVertices;
		}
		
	}

	@Override
	public Set<ModifiableUndirectedGraph<T>> getConnectedSubGraphs() {
		Set<ModifiableUndirectedGraph<T>> subgraphs= new HashSet<>();
		/*The connected components return a set of sets of vertices. Each one of those sets corresponds to the set of vertices in one of the connected compoments of the graph*/
		Set<Set<T>> connectedVertices_sets= getConnectedComponents();
		ModifiableUndirectedGraph<T> auxGraph;
		/*For each of the vertex sets, create the corresponding subGraph using a projection the original graph*/
		Iterator<Set<T>> it = connectedVertices_sets.iterator();
		while(it.hasNext()){
			Set<T> vertices_cc = it.next();
			auxGraph= getProjection(vertices_cc);
			subgraphs.add(auxGraph);
		}
		
		return subgraphs;
	}

	@Override
	public Set<Set<T>> getConnectedComponents() {
		/*Store sets of vertices (one for each connected component)*/
		HashSet<Set<T>> connectedVertices_sets= new HashSet<Set<T>>();
		/*Graph Search Algorithm: use a set of already seen vertices*/
		Set<T> seenVertices= new HashSet<>();
		/* Try to start exploring from the each of the vertices in the graph*/
		Iterator <T> Viterator=m_vertices.iterator();
		while(Viterator.hasNext()){
			T v = Viterator.next();
			T auxV;
			
			if (!seenVertices.contains(v)){
				/*Connected vertices from v*/
				Set<T> connectedV= new HashSet<>();
				// The start vertex is added explicitly because areConnected(v, v) returns false.
				seenVertices.add(v);
				connectedV.add(v);
				/*Check if the other vertices are connected to v*/
				Iterator<T> auxIterator=m_vertices.iterator();
				while(auxIterator.hasNext()){
					auxV=auxIterator.next();
					try {
						// A full path search runs from v to every vertex, so building all
						// components costs one search per vertex pair for each start vertex.
						if(areConnected(v, auxV)){
							// Vertices marked seen here are never used as a start vertex later, so
							// each component is built once.
							seenVertices.add(auxV);
							connectedV.add(auxV);
						}
					} catch (IllegalNonExistentVertexException e) {
						// Both vertices come from m_vertices, so this exception is not expected
						// here.
						e.printStackTrace();
					}
				}
				connectedVertices_sets.add(connectedV);
			}
		}
		
		return connectedVertices_sets;
	}

	@Override
	public Set<Edge<T>> getEdges() {
		Set<Edge<T>> edges= new HashSet<>();
		Map.Entry<T, Set<T>> nodeSet;
		Iterator<T> parentsIt;
		Iterator<Map.Entry<T, Set<T>>> itNodeSet=m_adyacent.entrySet().iterator();
		while(itNodeSet.hasNext()){
			/*Current vertex*/
			nodeSet=itNodeSet.next();
			/*All the vertices in an edge with nodeSet*/
			Set<T> parentsNode=nodeSet.getValue();
			
			// Each undirected edge is stored in both endpoints' sets, so it is reached twice in
			// this loop.
			parentsIt=parentsNode.iterator();
			while(parentsIt.hasNext()){
				try {
					/*New edge*/
					Edge<T> newEdge= new Edge<>(parentsIt.next(),nodeSet.getKey());
					/*Store the edge if it is not yet in the graph*/
					if(!edges.contains(newEdge))edges.add(newEdge);
				} catch (IllegalEdgeCreationException e) {
					//DO NOTHING*/
				}
				
				
			}
			
		}
		return edges;
	}

	@Override
	public Set<T> getMarkovBlanket(T vertex) throws IllegalNonExistentVertexException {
		//In the moral graph, the Markov blanket of a vertex is the set of its adjacent vertices.
		return getAdjacentVertices(vertex);
	}

	@Override
	// TODO not implemented
	public Set<T> getMinimalSeparator(T v1, T v2) {
		return null;
	}

	@Override
	public int getNumberOfEdges() {
		// The whole edge set is rebuilt on each call.
		return getEdges().size();
	}

	@Override
	public int getNumberOfVertices() {
		return m_vertices.size();
	}

	@Override
	public Set<T> getVertices() {
		Iterator<T> it = m_vertices.iterator();
		Set<T> vertices= new HashSet<>();
		while(it.hasNext()){
			vertices.add(it.next());
		}
		return vertices;
	}

	@Override
	public boolean removeEdge(Edge<T> oldEdge)	throws IllegalNonExistentVertexException {
		if(oldEdge==null)throw new IllegalNonExistentVertexException("At SimpleUndirectedGraph.removeEdge(Edge oldEdge): edge object is null!");
		/*Get edge's vertices*/
		T v1=oldEdge.getVertex1();
		T v2=oldEdge.getVertex2();
		/*Check for non existent vertices*/
		if(!m_vertices.contains(v1)||!m_vertices.contains(v2))throw new IllegalNonExistentVertexException("At SimpleUndirectedGraph.removeEdge(Edge oldEdge): one or both of the vertices in the Edge does not belong to the graph.");
		else{
			// With symmetric adjacency both removals succeed or neither does; the && skips the
			// second removal when the first finds nothing.
			if(m_adyacent.get(v2).remove(v1)&&m_adyacent.get(v1).remove(v2))return true;
			else return false;
		}
		
	}

	@Override
	public boolean removeVertex(T oldVertex) throws IllegalNonExistentVertexException {
		//Check for non existent oldVertex
		if(!m_vertices.contains(oldVertex))throw new IllegalNonExistentVertexException("At SimpleUndirectedGraph.removeVertex(Vertex oldVertex): oldVertex does not belong to the graph.");
		else{
			//Remove the vertex
			boolean removed=m_vertices.remove(oldVertex);
			if(!removed)return false;
			else{
				//Remove the hashmap entry corresponding to such a vertex
				m_adyacent.remove(oldVertex);
				//Look for its occurrences in every adjacency list and remove them
				Map.Entry<T, Set<T>> nodeSet;
				Set<T> parentsNode;
				// Removing the vertex from every neighbour's set keeps the adjacency symmetric and
				// leaves no reference to it.
				Iterator<Map.Entry<T, Set<T>>> itNodeSet=m_adyacent.entrySet().iterator();
				while(itNodeSet.hasNext()){

					nodeSet=itNodeSet.next();
					parentsNode=nodeSet.getValue();
					if(parentsNode.contains(oldVertex))parentsNode.remove(oldVertex);
				}
				
			}
		}
		return true;
	}
	
	@Override
	public Iterator<T> iterator() { return m_vertices.iterator(); }

	@Override
	public Iterable<Edge<T>> getEdgeIterable() { return getEdges(); }

	/**
	 * Private method which retrieves all edges involving to a given vertex from the graph
	 * */
	private Set<Edge<T>> getEdgesFromVertex(T v) throws IllegalEdgeCreationException, IllegalNonExistentVertexException{
		/*Edges involving v*/
		Set<Edge<T>> edges=new HashSet<>();
		/*Adjacent vertices to v*/
		Set<T> vertices=getAdjacentVertices(v);
		Iterator<T> itv=vertices.iterator();
		while(itv.hasNext()){
			edges.add(new Edge<T>(v,itv.next()));
		}
		return edges;
	}

	/**
	 * Private method which retrieves all edges involving to a given vertex from the graph bu with other vertex as posible destination than previous
	 * */
	private Set<Edge<T>> getEdgesFromVertex(T v, T previous) throws IllegalNonExistentVertexException, IllegalEdgeCreationException{
		Set<Edge<T>> edges=new HashSet<>();
		Set<T> vertices=getAdjacentVertices(v);
		Iterator<T> itv=vertices.iterator();
		while(itv.hasNext()){
			T next=itv.next();
			if(!next.equals(previous))edges.add(new Edge<T>(v,next));
		}
		return edges;
	}

	/**
	 * Depth-First Search routine to determine if exists a path from v1 to v2
	 * */
	private boolean existsPath(Set<T> seenVertices, T previous, T goal, Set<Edge<T>> edgesToExplore) throws IllegalNonExistentVertexException{
		/*Will store the result*/
		boolean exists=false;
		/*Hear, it's expected that all the paths are explored to finally return if there exists or not and path*/
		Iterator<Edge<T>> edgesIterator=edgesToExplore.iterator();
		while(edgesIterator.hasNext()){
				Edge<T> edge=edgesIterator.next();				
				/*Get vertex other than seenVertex in e*/
				T nextVertex=edge.getVertex1();
				// The other endpoint is taken whichever order the edge stores its vertices in.
				if(nextVertex.equals(previous))nextVertex=edge.getVertex2();
				/*There is a cycle*/
				if(seenVertices.contains(nextVertex)) continue;/*Nothing to do*/
				else{
					/*Base case*/
					if(nextVertex.equals(goal))return true;
					/*Else*/
					else{
						/*Get edges involving nextVertex*/
						Set<Edge<T>> edges=null;;
						try {
							// Edges back to previous are left out so the search does not step
							// straight back along the edge it came in on.
							edges=getEdgesFromVertex(nextVertex,previous);
						} catch (Exception e) {
							System.out.println("At existsPaht:"+e);
							// Any failure while listing edges prints the exception and terminates
							// the JVM with status 1.
							System.exit(1);
						}
						// A vertex whose only neighbour is previous is a dead end and is skipped
						// without being marked seen.
						if(edges.size()==0)continue;/*Nothing to do*/
						else{
							// seenVertices is shared by all branches, so a vertex expanded once is
							// not expanded again from another path.
							seenVertices.add(nextVertex);
							// Once exists is true the || skips further recursion, though the loop
							// still runs over the remaining edges.
							if(edges.size()!=0)exists=exists||existsPath(seenVertices, nextVertex, goal, edges);
						}
					}
				}
		}
		
		return exists;
	}

	/**
	 * Prints the vertices and edges of each connected subgraph, for debugging*/
	private void printSubGraphs() {
		Set<ModifiableUndirectedGraph<T>> subgraphs=getConnectedSubGraphs();
		Iterator<ModifiableUndirectedGraph<T>> it = subgraphs.iterator();
		int i=1;
		while(it.hasNext()){
			ModifiableUndirectedGraph<T> subgraph=it.next();
			Set<T> vertices= subgraph.getVertices();
			Set<Edge<T>> edges = subgraph.getEdges();
			System.out.println("\nVertices and edges in subgraph "+i);
			i++;
			Iterator<T> v_it= vertices.iterator();
			Iterator<Edge<T>> e_it= edges.iterator();
			while(v_it.hasNext()){
				T v= v_it.next();
				System.out.print("n"+v.toString()+" ");
			}
			System.out.println();
			while(e_it.hasNext()){
				Edge<T> e = e_it.next();
				System.out.print("n"+e.getVertex1().toString()+"--n"+e.getVertex2().toString()+" ");
			}
			System.out.println();
		}
		
	}

	@Override
	/**Checks if a pair of vertices are d-separated by a given set of vertices 
	 * (called given because, in the case of Bayesian Networks and Moral Graphs
	 * will correspond to the given or conditioning set in the independence statement). 
	 * The d-separation 
	 * (meaning independence in moral directed graphs) is checked in the 
	 * same way as for determining connectivity (existPath method) but preventing the
	 * algorithm from traversing throw any of the vertices that belongs to the
	 * given set*/	
	public boolean areIndependent(T v1, T v2, Set<T> given) throws IllegalNonExistentVertexException {
		/*Check that both vertices exists in the graph*/
		if(!m_vertices.contains(v1)||!m_vertices.contains(v2))throw new IllegalNonExistentVertexException("At"
				+ "SimpleUndirectedGraph.areIndependent(Vertex,Vertex,Set<Vertex>): one"
				+ "or both of given vertices do not exist.");
		else{
			/*If they are the samen return always dependent*/
			if(v1.equals(v2))return false;
			else{
				/*Initialize set of edges to explore taking into account only edges that involves v1*/
				Set<Edge<T>> edges=null;
				// The given vertices seed the seen set, copied so the search does not change the
				// caller's set; v1 is not marked seen here, and if v2 is in given it can never be
				// reached, so the result is true.
				try{
					edges=getEdgesFromVertex(v1);
				}catch(Exception e){}
				
				/*The given vertices are treated as already seen so the search does not traverse them*/
				Set<T> copygiven=new HashSet<>(given);
				/*Check that the path from one vertex to the other is not possible (d-separated for moral graphs)*/
				if(existsPath(copygiven,v1, v2, edges)) return false;
				else return true;
			}
		}
		
	}
	
	
	@Override
	/**Based on a list of vertices from the current graph, produces the corresponding subgraph / projection */
	public ModifiableUndirectedGraph<T> getProjection(Set<T> v) {
		// Adjacency is filled directly rather than through addEdge; an edge is kept only when both
		// endpoints are in v, and since each endpoint's loop adds its own side the result stays
		// symmetric.
		SimpleUndirectedGraph<T> UG = new SimpleUndirectedGraph<>();
		Iterator<T> it_v=v.iterator();
		while(it_v.hasNext()){
			T vertex=it_v.next();
			UG.addVertex(vertex);
			// Every vertex in v must belong to this graph; otherwise get returns null and the
			// iterator call throws NullPointerException.
			Set<T> ady=m_adyacent.get(vertex);
			Iterator<T> it_ad=ady.iterator();
			while(it_ad.hasNext()){
				T aux=it_ad.next();
				if(v.contains(aux))UG.m_adyacent.get(vertex).add(aux);
			}
		}
		
		return UG;
		
	}

	@Override
	public UndirectedGraph<T> copy() {
		// The copy has new adjacency sets but holds the same vertex objects.
		return getProjection(m_vertices);
	}

	@Override
	public boolean containsVertex(T vertex) {
		return m_vertices.contains(vertex);
	}

	@Override
	public boolean isComplete(Set<T> k) throws IllegalNonExistentVertexException {
		// An empty set counts as complete; a vertex outside the graph throws.
		for (T vert : k) {
			Set<T> vert_adj = getAdjacentVertices(vert);
			// Adding vert lets containsAll pass on the vertex itself; the set is a copy, so the
			// graph is not changed.
			vert_adj.add(vert);
			if(!vert_adj.containsAll(k))
				return false;
		}
		
		return true;
	}

	@Override
	public boolean isTree() {
		// An empty graph is reported as a tree.
		if (m_vertices.size() == 0) {
			return true;
		}
		
		// A tree needs exactly one connected component and no cycle.
		int ccsize = getConnectedComponents().size();
		if (ccsize != 1)
			return false;
				
		return !hasCycles();
	}

	@Override
	public boolean hasCycles() {
		// visited is shared across components; after each traversal its whole component is removed
		// from notVisited, so each component is traversed once.
		Set<T> notVisited = new HashSet<>(m_vertices);
		Set<T> visited = new HashSet<>();
		T next;
		boolean cycleFound = false;

		// We must do the check on every subgraph
		while (!notVisited.isEmpty() && !cycleFound) {			
			// We take the first vertex as starting point of the traversal
			next = new ArrayList<T>(notVisited).get(0);
			notVisited.remove(next);
	
			// previous is null for the start vertex, so none of its neighbours is skipped as a
			// parent.
			cycleFound = recursiveCycleDetection(visited, next, null);
			
			// Only the newly visited need to be removed
			notVisited.removeAll(visited);
		}
		
		return cycleFound;
	}
	
	/**
	 * Depth-first walk that skips the step back to previous; reaching any other visited vertex
	 * means a cycle. A self-loop counts as a cycle because next is already visited. Recursion
	 * depth grows with the longest explored path.
	 */
	private boolean recursiveCycleDetection(Set<T> visited, T next, T previous) {
		boolean cycleDetected = false;
		
		visited.add(next);
		T child;
		
		for (Iterator<T> iterator = m_adyacent.get(next).iterator(); iterator.hasNext();) {
			child = iterator.next();
			
			// The next vertex is not the previous vertex
			if (child.equals(previous))
				continue;
			
			// Reaching an already visited vertex means a cycle has been detected
			else if (visited.contains(child)) { 
				cycleDetected = true;
				
				// The recursion ends
				break;
			}
			
			// Else, keep searching from the child
			else {
				cycleDetected = recursiveCycleDetection(visited, child, next);
				
				// If no cycle was found in the recursive search, continue with the remaining vertices
				if(cycleDetected)
					break;
			}
			
			
		}
		
		return cycleDetected;
	}

}

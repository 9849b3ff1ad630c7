package midetec.core.graph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

/**
 *         the class SimpleChainGraph implements the requested data type
 *         for representing chain graphs that automatically maintains
 *         the descendant sets for all vertices. The non descendants of
 *         a vertex are obtained as the set of all nodes minus its
 *         descendants.
 */

public class SimpleChainGraph<V> implements ModifiableChainGraph<V> {
	
	private Set<DirectedEdge<V>> m_directedEdges;
	private Set<Edge<V>> m_undirectedEdges;
	private Set<V> m_vertices;
	/**
	 * Holds one entry for every vertex, including vertices with no descendants. Methods look
	 * entries up without null checks, so keys must match m_vertices.
	 */
	private Map<V,Set<V>> m_descendants;

	public SimpleChainGraph(){
		m_directedEdges=new HashSet<DirectedEdge<V>>();
		m_undirectedEdges=new HashSet<Edge<V>>();
		m_vertices=new HashSet<V>();
		m_descendants=new HashMap<V,Set<V>>();
	}
	
	/**
	 * Vertices are copied into a new set, and each starts with an empty descendant set, matching a
	 * graph with no edges.
	 */
	public SimpleChainGraph(Set<V> vertices){
		m_directedEdges=new HashSet<DirectedEdge<V>>();
		m_undirectedEdges=new HashSet<Edge<V>>();
		m_vertices=new HashSet<V>();
		m_descendants=new HashMap<V,Set<V>>();
		m_vertices.addAll(vertices);
		for(V vertex: vertices){
			m_descendants.put(vertex, new HashSet<V>());
		}
	}
	/**
	 * Add a new directed edge to the graph.  If the edge link already
	 * exists, then the function does nothing.  If one (or both) of the
	 * vertices are not present in the graph, then an error (exception) is
	 * thrown. If making the edge results in a cycle, false is returned.
	 * 
	 * 
	 * @param e - Directed edge that should be added to the graph
	 * @return True iff the graph is modified as a result of this operation
	 *         false otherwise
	 * @throws IllegalGraphModificationException - thrown if the requested
	 *             operation cannot be done on the graph.
	 */
	@Override
	public boolean addDirectedEdge(DirectedEdge<V> e)
			throws IllegalGraphModificationException {
		
		// Checked first, because makesCycle looks up descendant entries, which exist only for
		// vertices of the graph.
		if(!(m_vertices.contains(e.getHead()) && m_vertices.contains(e.getTail()))){
			throw new IllegalGraphModificationException("");
		}else if(m_directedEdges.contains(e) || m_undirectedEdges.contains(e.asEdge()) || makesCycle(e)){
			return false;
		}
			
		m_directedEdges.add(e);
		updateDescendantsAfterDirectedEdgeAddition(e);
		return true;
		
	}
	
	/**
	 * Add a new directed edge "tail" -> "head" to the graph. If the edge link already
	 * exists, then the function does nothing.  If one (or both) of the
	 * vertices are not present in the graph, then an error (exception) is
	 * thrown. If making the edge results in a cycle, false is returned.
	 * 
	 * @param tail - tail of directed edge to be added
	 * @param head - head of dierected edge to be added
	 * @return True iff the graph is modified as a result of this operation
	 *         (i.e. the graph wasn't unchanged)
	 * @throws IllegalGraphModificationException - thrown if the requested
	 *             operation cannot be done on the graph.
	 */
	@Override
	public boolean addDirectedEdge(V tail, V head)
			throws IllegalGraphModificationException {
		
		DirectedEdge<V> e;
		try{
			// If the constructor rejects the pair, false is returned instead of an exception; the
			// other vertex-pair overloads do the same.
			e=new DirectedEdge<V>(tail, head);
		}catch(IllegalEdgeCreationException e1){
			return false;
		}
		
		return addDirectedEdge(e);
	}
	
	/**
	 * Incremental update for a new edge tail -> head. It keeps two rules the rest of the class
	 * relies on. Every vertex of a block has the same descendant set. A descendant set that holds
	 * one vertex of a block holds the whole block. Example: with b -- c and b -> d already
	 * present, adding a -> b gives a the set {b, c, d}.
	 */
	private void updateDescendantsAfterDirectedEdgeAddition(
			DirectedEdge<V> e) {
		
		// This is the live set stored in the map, not a copy, so the additions below change the
		// tail's entry directly.
		Set<V> tailDescendants = m_descendants.get(e.getTail());
		
		// The whole head block is added, not just the head, so descendant sets stay closed over
		// blocks.
		tailDescendants.addAll(getBlockContainingVertex(e.getHead()).getVertices()); // TODO: memoize the calcultaion of the block (clear on edge addition/removal)
		
		// Because block members share one set, the head's descendants stand for those of its whole
		// block.
		tailDescendants.addAll(m_descendants.get(e.getHead()));
		
		// Every member of the tail's block must end with the same set as the tail.
		for(V node: getBlockContainingVertex(e.getTail()).getVertices()){
			m_descendants.get(node).addAll(tailDescendants);
		}
		
		// Vertices that already reach the tail also reach everything the tail now reaches.
		for(V node: m_vertices){
			Set<V> node_de=m_descendants.get(node);
			if(node_de.contains(e.getTail())){
				node_de.addAll(tailDescendants);
			}
		}
		
	}

	/**
	 * Returns true iff adding the specified directed edge to this graph would
	 * create a cycle.  Note: this is NOT the
	 * same as just checking if the underlying undirected graph has a cycle.
	 * 
	 * @return true iff e will make a cycle in the directed/undirected graphs,
	 *  false otherwise
	 */   
	@Override
	public boolean makesCycle(DirectedEdge<V> e) {
		
		// An arrow is refused when the tail already descends from the head. It is also refused
		// when both ends share a block, since arrows may only run between blocks. Both vertices
		// must be in the graph, because an unknown head has no descendant entry.
		if(m_descendants.get(e.getHead()).contains(e.getTail())
		|| this.getBlockContainingVertex(e.getHead()).getVertices().contains(e.getTail())){
			return true;
		}
		return false;
	}
	
	/** produce a copy of the current chain Graph. Modifying the
	 * copy will not affect the original and vice versa.
	 * 
	 * @return a full copy of this
	 */   
	@Override
	public ModifiableChainGraph<V> copy() {
		
		// All containers are new and each descendant set is copied, so edits to one graph's sets
		// do not show in the other. Vertex and edge objects themselves are shared.
		SimpleChainGraph<V> cp=new SimpleChainGraph<V>();
		cp.m_vertices.addAll(m_vertices);
		
		for(V vertex: cp.m_vertices){
			cp.m_descendants.put(vertex, new HashSet<V>(m_descendants.get(vertex)));
		}
		
		cp.m_directedEdges.addAll(m_directedEdges);
		cp.m_undirectedEdges.addAll(m_undirectedEdges);
		
		return cp;
	}
	
	/**
	 * Compute the set of connected subgraphs
	 * 
	 * @return a <code>Set</code> containing all the connected graphs
	 *         associated with this graph.
	 */   
	@Override
	public Set<? extends ModifiableChainGraph<V>> getConnectedSubGraphs() {
		
		Set<ModifiableChainGraph<V>> mySubGraphs=new HashSet<ModifiableChainGraph<V>>();
		
		for(Set<V> vertices: getConnectedComponents()){
			mySubGraphs.add(getProjection(vertices));
		}
		
		return mySubGraphs;
	}
	
	/**
	 * Compute the projection subgraph of a specific set of V
	 * 
	 * @return the subgraph induced by the given vertices.
	 */   
	@Override
	public ModifiableChainGraph<V> getProjection(Set<V> vertices){
		
		// Given vertices that are not in this graph become isolated vertices of the projection.
		ModifiableChainGraph<V> projection = new SimpleChainGraph<V>(vertices);
		
		try{
		
			// Undirected edges go in first, so blocks are complete before each directed edge's
			// descendant update reads them.
			for (Edge<V> e: m_undirectedEdges){
				
				if(vertices.contains(e.getVertex1()) && vertices.contains(e.getVertex2()) ){
					projection.addEdge(e);
				}
				
			}
			
			for (DirectedEdge<V> e: m_directedEdges){
				
				if(vertices.contains(e.getHead()) && vertices.contains(e.getTail()) ){
					projection.addDirectedEdge(e);
				}
				
			}
		
		}catch(IllegalGraphModificationException e1){
			
			// Edges taken from this graph are expected never to be refused; a failure ends the
			// program with status 666.
			e1.printStackTrace();
			System.exit(666);
			
		}
		
		return projection;
	}

	/**
	 * Adds all of the vertices in the specified collection to this graph.
	 * The behavior of this operation is undefined if the specified
	 * collection is modified while the operation is in progress.
	 * 
	 * @param <code>vertices</code> to be inserted into this graph.
	 * @return true if this graph changed as a result of the call.
	 */   
	@Override
	public boolean addAllVertices(Set<V> vertices) {
		
		boolean change=false;
		
		for(V x: vertices){
			change |= addVertex(x);  // the boolean is not used for lazy evaluation, but to incorporate calls to addVertex() with sideffects
		}
		
		return change;
	}
	

	/**
	 * Removes the directed edge e.  If
	 * no such edge exists, then the method returns false (the graph is unchanged).
	 * If it exists, then the edge is removed and the method returns true (the
	 * graph is modified since it has changed).
	 * 
	 * @param e - the directed edge to be removed
	 * @return <code>true</code> iff the graph is modified by this operation.
	 * @throws IllegalNonExistentVertexException - thrown if one of the 
	 *           vertices don't exist in the graph
	 */   
	@Override
	public boolean removeDirectedEdge(DirectedEdge<V> e)
			throws IllegalNonExistentVertexException {
		
		if(!m_vertices.contains(e.getHead()) || !m_vertices.contains(e.getTail())){
			throw new IllegalNonExistentVertexException("trying to remove directed edge between non existing vertices!");
		}else if(!m_directedEdges.remove(e)){
			return false;
		}else{	
			rebuildDescendantsFromEdges();
			return true;
		}
		
	}
	
	/**
	 * Removes the directed edge tail->head.  If
	 * such edge exists, then the edge is removed and the method returns true (the
	 * graph is modified).
	 * 
	 * @param tail - the tail of the directed edge
	 * @param head - the head of the directed edge
	 * @return <code>true</code> iff the graph is modified by this operation.
	 * @throws IllegalNonExistentVertexException - thrown if one of the 
	 *           vertices don't exist in the graph
	 */   
	@Override
	public boolean removeDirectedEdge(V tail, V head)
			throws IllegalNonExistentVertexException {

		DirectedEdge<V> e;
		try{	
			e=new DirectedEdge<V>(tail, head);
		}catch(IllegalEdgeCreationException e1){
			return false;
		}
		
		return removeDirectedEdge(e);
	}

	/**
	 * Recomputes every descendant set from the edges. Removals use this because the sets record no
	 * paths, so an incremental update could not tell which descendants stay reachable some other
	 * way. Example: with a -> b, b -- c and c -> d, the first step gives a: {b, c} and c: {d}.
	 * Then b and c share {d}, and the closure gives a: {b, c, d}.
	 */
	private void rebuildDescendantsFromEdges() {
		
		
		Map<V,Set<V>> temporaryDescendants = new HashMap<V,Set<V>>();;
		
		for(V vert : m_vertices){
			temporaryDescendants.put(vert, new HashSet<V>());
		}

		for(DirectedEdge<V> dirEdge: m_directedEdges){
			
			Set<V> tail_de = temporaryDescendants.get(dirEdge.getTail());
			tail_de.addAll(getBlockContainingVertex(dirEdge.getHead()).getVertices());
			
		}
		
		// Members of a block end up sharing one descendant set.
		for(UndirectedGraph<V> block: getBlocks()){
			
			
			Set<V> de_block = new HashSet<V>();
			
			
			for(V vertex: block.getVertices()){
				de_block.addAll(temporaryDescendants.get(vertex));
			}
			
			for(V vertex: block.getVertices()){
				temporaryDescendants.get(vertex).addAll(de_block);
			}
		}
		
		// propagate descendants transitively until nothing changes
		boolean de_has_changed=true;
		// Sets only grow and are bounded by the vertex count, so the loop ends.
		while(de_has_changed){
			de_has_changed=false;
			for(V vertex: m_vertices){

				// The copy is the one extended, because the live set is being iterated; adding to
				// it inside the loop would throw ConcurrentModificationException.
				Set<V> de_vertex = new HashSet<V>(temporaryDescendants.get(vertex));
				
				for(V de: temporaryDescendants.get(vertex)){
						de_has_changed |= de_vertex.addAll(temporaryDescendants.get(de));
				}
				temporaryDescendants.get(vertex).addAll(de_vertex);
			}
		}
	
		// The map is swapped in only when complete. Blocks never depend on it, so nothing reads a
		// half-built state.
		m_descendants=temporaryDescendants;
		
	}

	
	/**
	 * Get the block that contains the vertex <code>vertex</code>
	 * 
	 * @param vertex - the vertex for which the associated block
	 *            is requested
	 * @return the block containing vertex, or null if there is none
	 */   
	@Override
	public UndirectedGraph<V> getBlockContainingVertex(V vertex) {
		
		// Blocks are recomputed on every call. Callers use the result without a null check, so
		// every vertex is expected to fall in some block.
		Set<? extends UndirectedGraph<V>> blocks=getBlocks();
		
		for(UndirectedGraph<V> b:blocks){
			if(b.containsVertex(vertex)){
				return b;
			}
		}
		return null;
	}
	
	/**
	 * Compute the set of blocks of the chain graph
	 * 
	 * @return a <code>Set</code> containing all the blocks
	 *         associated with this graph.
	 */   
	@Override
	public Set<? extends UndirectedGraph<V>> getBlocks() { // TODO: memoize this (clear it on node/edge addition/removal)!
		

		// Only undirected edges are used, so blocks are the components joined by undirected edges.
		ModifiableUndirectedGraph<V> ug = new SimpleUndirectedGraph<V>(); // undirected graph with only the undirected edges of this graph
		
		for(V vert : m_vertices){
			ug.addVertex(vert);
		}
		
		for(Edge<V> e: m_undirectedEdges){

			try {
				ug.addEdge(e);
			} catch (IllegalGraphModificationException e1) {
				System.out.println("Internal error in SimpleChainGraph!");
				e1.printStackTrace();
				System.exit(666);
			}
		}
		
		return ug.getConnectedSubGraphs();
			
	}
	
	/**
	 * Compute the set of connected components
	 * 
	 * @return a <code>Set</code> containing all the connected components
	 *         associated with this graph.
	 */   
	@Override
	public Set<Set<V>> getConnectedComponents() {
		
		return this.asUndirectedGraph().getConnectedComponents();
		
	}
	
	/**
	 * Find out if v1 and v2 are connected in the graph
	 * 
	 * @param v1 - a vertex
	 * @param v2 - another vertex
	 * @return true iff there exists a path v1 - ... - v2 in the graph
	 * @throws IllegalNonExistentVertexException - thrown if either v1 or
	 *         v2 don't exist in the graph.
	 */   
	@Override
	public boolean areConnected(V v1, V v2)	throws IllegalNonExistentVertexException {

		if(!m_vertices.contains(v1) || !m_vertices.contains(v2)){
			throw new IllegalNonExistentVertexException("non existsing vertex used in arguments to areConnected in SimpleChainGraph");
		}else{
			
			// this could be more efficient, by not first computing all the connected components
			// but that's ok for now...
			
			Set<Set<V>> connectedComponents = getConnectedComponents();
			
			for(Set<V> comp: connectedComponents){
				if(comp.contains(v1) && comp.contains(v2)){
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Not implemented yet; terminates the program.
	 */   
	@Override
	public boolean areIndependent(V v1, V v2, Set<V> given) throws IllegalNonExistentVertexException {
		exit("areIndependent");
		return false;
	}
	
	/**
	 * Get all the immediate neighbours (the vertices that share an edge with) of
	 * the vertex <code>vertex</code>, regardless of the edge direction.
	 * 
	 * @param vertex - the vertex for which a set of neighbours is requested
	 * @return a possibly empty <code>Set</code> containing the vertices that
	 *         have an edge to the vertex.
	 * @throws IllegalNonExistentVertexException - thrown if the vertex doesn't
	 *         exists in the graph
	 */   
	@Override
	public Set<V> getAdjacentVertices(V vertex)
			throws IllegalNonExistentVertexException {
		
		return this.asUndirectedGraph().getAdjacentVertices(vertex);
		
	}
	
	/**
	 * Not implemented yet; terminates the program.
	 */   
	@Override
	public Set<V> getMarkovBlanket(V vertex) throws IllegalNonExistentVertexException {
		exit("getMarkovBlanket");
		return null;
	}
	
	/**
	 * Not implemented yet; terminates the program.
	 */   
	@Override
	public Set<V> getMinimalSeparator(V v1, V v2) throws IllegalNonExistentVertexException {
		exit("getminimalSeparator");
		return null;
	}

	/**
	 * Get the number of directed and undirected edges in the graph
	 * 
	 * @return the number of edges in the graph.
	 */   
	@Override
	public int getNumberOfEdges() {
		return m_directedEdges.size()+m_undirectedEdges.size();
	}
	
	/**
	 * Get the number of vertices in the graph
	 * 
	 * @return the number of vertices in the graph.
	 */   
	@Override
	public int getNumberOfVertices() {
		return m_vertices.size();
	}


	/**
	 * Produce a copy of the Vertices in the graph.
	 * 
	 * @return a <code>Set</code> containing the vertices in the graph.
	 */   
	@Override
	public Set<V> getVertices() {
		return new HashSet<V>(m_vertices);
	}
	
	/**
	 * Iterator over all the nodes in the graph
	 * 
	 * @return an <code>Iterator</code> to the vertices in the graph.
	 */   
	@Override
	public Iterator<V> iterator() {
		return m_vertices.iterator();
	}
	
	/**
	 * Add a new vertex to the graph
	 * 
	 * @param newVertex - the vertex to be added to the graph
	 * @return a boolean indicating whether the graph is modified
	 *         by this operation
	 */   
	@Override
	public boolean addVertex(V newVertex) {

		boolean newVert = m_vertices.add(newVertex);
		
		if(newVert){
			m_descendants.put(newVertex, new HashSet<V>());
		}
		
		return newVert;
	}
	
	/**
	 * Not implemented yet; terminates the program.
	 */   
	@Override
	public boolean removeVertex( V oldVertex) throws IllegalNonExistentVertexException {
		exit("removeVertex");
		return false;
	}


	/**
	 * Get the undirected version of the graph.
	 */   
	@Override
	public ModifiableUndirectedGraph<V> asUndirectedGraph() {

		ModifiableUndirectedGraph<V> ug = new SimpleUndirectedGraph<V>();
		
		for(V vertex: m_vertices){
			ug.addVertex(vertex);
		}
		
		try {
			for(Edge<V> e: m_undirectedEdges){
				ug.addEdge(e);
			}
			
			for(DirectedEdge<V> e: m_directedEdges){
				ug.addEdge(e.asEdge());
			}
		} catch (IllegalGraphModificationException e1) {
			e1.printStackTrace();
			System.exit(666);
		}
		
		return ug;
		
	}
	
	/**
	 * Add a new edge to the graph.  If the edge link already exists, then
	 * the function does nothing.  If presented a new vertex, that doesn't
	 * exists in the graph, then an error (exception) is returned.
	 * If the edge would make a cycle, the function returns false.
	 * 
	 * @param newEdge - the edge to be added to the graph
	 * @throws IllegalGraphModificationException - thrown if one of the two vertices
	 *         does not exist in the graph and thus cannot be linked with a edge
	 */   
	@Override
	public boolean addEdge(Edge<V> newEdge)	throws IllegalGraphModificationException {
		
		if(!m_vertices.contains(newEdge.getVertex1()) || !m_vertices.contains(newEdge.getVertex2())){
			throw new IllegalGraphModificationException("adding edge with non-existant vertex");
		}else{
			try {
				// Same one-link-per-pair rule, with arrows checked in both directions. This is why
				// getNumberOfEdges counts each pair once.
				if(m_undirectedEdges.contains(newEdge)
						|| m_directedEdges.contains(new DirectedEdge<V>(newEdge.getVertex1(),newEdge.getVertex2()))
						|| m_directedEdges.contains(new DirectedEdge<V>(newEdge.getVertex2(),newEdge.getVertex1()))
						|| makesCycle(newEdge)){
					return false;
				}
			} catch (IllegalEdgeCreationException e) {
				e.printStackTrace();
				System.exit(666);
			}
			// Stored before the descendant update, which reads blocks from m_undirectedEdges.
			m_undirectedEdges.add(newEdge);
			updateDescendantsAfterUndirectedEdgeAddition(newEdge);
			return true;
		}
		
	}
	
	/**
	 * Add a new undirected edge to the graph between v1 and v2.  If one (or both)
	 * of the vertices does not exist, then an exception is thrown.
	 * 
	 * @param v1 an endpoint of the edge
	 * @param v2 an endpoint of the edge
	 * @return <code>true</code> if this graph changed as a result of the call
	 * @throws IllegalGraphModificationException - thrown if either vertex doesn't exist in the graph
	 */   
	@Override
	public boolean addEdge(V v1, V v2) throws IllegalGraphModificationException {
		Edge<V> e;
		try{
			e = new Edge<V>(v1, v2);
		}catch(IllegalEdgeCreationException e1){
			return false;
		}
		return addEdge(e);
	}
	
	
	/**
	 * Incremental update after a new undirected edge. It must run after the edge is stored in
	 * m_undirectedEdges, so that the block found below is the merged one.
	 */
	private void updateDescendantsAfterUndirectedEdgeAddition( Edge<V> e) {
		
		
		// The second line reads the set already enlarged by the first, so both endpoints end with
		// the union. Example: de(u) = {x} and de(v) = {y} give {x, y} to both.
		m_descendants.get(e.getVertex1()).addAll(m_descendants.get(e.getVertex2()));
		m_descendants.get(e.getVertex2()).addAll(m_descendants.get(e.getVertex1()));
		
		
		// Live set of vertex1, which now equals vertex2's.
		Set<V> commonDescendants = m_descendants.get(e.getVertex1());
		
		UndirectedGraph<V> commonBlock = getBlockContainingVertex(e.getVertex1());
		
		
		// Members of the merged block each held one of the two old sets; this gives all of them
		// the union.
		for(V block_member: commonBlock.getVertices()){
			m_descendants.get(block_member).addAll(commonDescendants);
		}
		
		// A vertex that counted either endpoint as a descendant gains the whole merged block and
		// its descendants, keeping descendant sets closed over blocks. Only values change in this
		// loop; no keys are added or removed.
		for(Map.Entry<V, Set<V>> entry: m_descendants.entrySet()){
			
			if(entry.getValue().contains(e.getVertex1()) || entry.getValue().contains(e.getVertex2())) {
				entry.getValue().addAll(commonBlock.getVertices());
				entry.getValue().addAll(commonDescendants);
			}
			
		}
		
	}


	/**
	 * Remove the undirected edge e.  If the edge
	 * does not exist, then the graph is unchanged and false is returned.
	 * Otherwise, the edge is removed and true is returned.
	 * 
	 * @param e - the edge to be removed
	 * @throws IllegalNonExistentVertexException - thrown if either of the two vertices of
	 *            the edge do not exists in the graph
	 * @return a <code>Boolean</code> indicating whether the graph is modified
	 *         or not by this operation
	 */   
	@Override
	public boolean removeEdge(Edge<V> e) throws IllegalNonExistentVertexException  {

		if(!m_vertices.contains(e.getVertex1()) || !m_vertices.contains(e.getVertex2())){
			throw new IllegalNonExistentVertexException("trying to remove edge " + e + " that contains a vertex that does not exist in the graph");
		}else if (!m_undirectedEdges.remove(e)){
			return false;
		}
		else{
			rebuildDescendantsFromEdges();
			return true;
		}
	}

	
	/**
	 * Remove the undirected edge between the vertices v1 and v2.  If the edge
	 * does not exist, then the graph is unchanged and false is returned.
	 * Otherwise, the edge is removed and true is returned.
	 * 
	 * @param v1 - an endpoint of the edge to be removed
	 * @param v2 - the other endpoint of the edge to be removed
	 * @throws IllegalNonExistentVertexException - thrown if either of the two vertices of
	 *            the edge do not exists in the graph
	 * @return a <code>Boolean</code> indicating whether the graph is modified
	 *         or not by this operation
	 */   
	@Override
	public boolean removeEdge(V v1, V v2) throws IllegalNonExistentVertexException {
		Edge<V> e;
		try{
			e=new Edge<V>(v1, v2);
		}catch(IllegalEdgeCreationException e1){
			return false;
		}
		return removeEdge(e);
	}

	
	/**
	 * Returns true iff adding the specified edge to this graph would create
	 * a cycle.  Note: this is NOT the same
	 * as just checking if the underlying undirected graph has a cycle.
	 * 
	 * @return true iff the edge will make a cycle in the directed graph.
	 */ 
	@Override
	public boolean makesCycle(Edge<V> e) {

		// An undirected edge merges two blocks. If either end descends from the other, the
		// directed path between them would end inside a single block.
		if(m_descendants.get(e.getVertex1()).contains(e.getVertex2())
		|| m_descendants.get(e.getVertex2()).contains(e.getVertex1())){
			return true;
		}
		
		return false;
	}

	/**
	 * Indicate whether the vertex is contained in this graph.
	 * @param vertex
	 * @return <code>true</code> if this graph contains the vertex.
	 */
	@Override
	public boolean containsVertex(V vertex) {
		return m_vertices.contains(vertex);
	}

	@Override
	public Set<V> getDescendants(V vertex) {
		
		if(m_vertices.contains(vertex)){
			// Returns a copy, so callers cannot break the shared-set rules through it.
			return new HashSet<V>(m_descendants.get(vertex));
		}
		return null; // TODO: rethink
	}

	/**
	 * Ends the program with status 1, so the return statements after calls to it are never
	 * reached.
	 */
	private void exit(String s) {
		System.out.println(s+" not implemented yet!");
		System.exit(1);
	}

	@Override
	public Set<DirectedEdge<V>> getDirectedEdges() {
		return new HashSet<DirectedEdge<V>>(m_directedEdges);
	}

	@Override
	public Set<Edge<V>> getUndirectedEdges() {
		return new HashSet<Edge<V>>(m_undirectedEdges);
	}

	@Override
	public boolean structuralEquivalentTo(ChainGraph<V> g) {

		// Exact equality of the vertex, arrow and undirected edge sets.
		if(m_vertices.equals(g.getVertices()) 
				&& m_directedEdges.equals(g.getDirectedEdges())
				&& m_undirectedEdges.equals(g.getUndirectedEdges()) ){
			return true;
		}
		return false;
	}
	
	/**
	 * Given a a specific vertex in the graph, the children is the set of the vertices of the children
	 * of that vertex.
	 * 
	 * @param vertex - the vertex for which the children are requested
	 * @return ChildrenVertices - the set of the vertices children of a vertex
	 */  
	@Override
	public Set<V> getChildren(V vertex) {
		Set<V> ch = new HashSet<V>();
		for(DirectedEdge<V> di: m_directedEdges){
			if(di.getTail().equals(vertex)) ch.add(di.getHead());
		}
		return ch;
	}
	
	@Override
	public Set<V> getNeighbours(V vertex) {
		Set<V> ne = new HashSet<V>();
		for(Edge<V> e: m_undirectedEdges){
			if(e.getVertex1().equals(vertex)) {
				ne.add(e.getVertex2());
			}else if(e.getVertex2().equals(vertex)) ne.add(e.getVertex1());
		}
		return ne;
	}

	@Override
	public Set<V> getParents(V vertex) {
		Set<V> pa = new HashSet<V>();
		for(DirectedEdge<V> di: m_directedEdges){
			if(di.getHead().equals(vertex)) pa.add(di.getTail());
		}
		return pa;
	}
	
	@Override
	public Set<V> getAncestors(V vertex) throws IllegalNonExistentVertexException {
		Set<V> an = new HashSet<V>();
		// Members of the vertex's own block count as ancestors here, besides every vertex that has
		// it as a descendant.
		an.addAll(this.getBlockContainingVertex(vertex).getVertices());
		an.remove(vertex);
		for(V vert: m_vertices){
			if(m_descendants.get(vert).contains(vertex)){
				an.add(vert);
			}
		}
		return an;
	}
	
	@Override
	public Set<V> getBoundary(V vertex) throws IllegalNonExistentVertexException {
		if(!m_vertices.contains(vertex))
			throw new IllegalNonExistentVertexException("non existing vertex passed to getBoundary()");
		Set<V> bd = getNeighbours(vertex);
		bd.addAll(getParents(vertex));
		return bd;
	}
	
	@Override
	public Set<V> getSmallestAncestralSet(Set<V> vertices) throws IllegalNonExistentVertexException {
		// Adds boundaries until nothing new appears, which ends because the set is bounded by the
		// vertex count. Every input vertex must be in the graph, or getBoundary throws.
		Set<V> an = new HashSet<V>(vertices);
		boolean an_changed;
		do{
			Set<V> bd = new HashSet<V>();
			for(V vertex: an){
				bd.addAll(this.getBoundary(vertex));
			}
			an_changed= an.addAll(bd);
		}while(an_changed);
		return an;
	}

	@Override
	public ModifiableUndirectedGraph<V> getMoralisedVersion() {
		ModifiableUndirectedGraph<V> mor = asUndirectedGraph();
		
		// Parents of each block are joined pairwise. Both orders of a pair are tried, and a vertex
		// is never paired with itself.
		for(UndirectedGraph<V> block: getBlocks()){
			Set<V> pa_block = getParents(block.getVertices());
			for(V pa_1: pa_block){
				for(V pa_2: pa_block){
					if(pa_1.equals(pa_2)) continue;
					try {
						mor.addEdge(new Edge<V>(pa_1,pa_2));
					} catch(Exception e){
						e.printStackTrace();
						System.out.println("Exception when constructing moral graph??? exiting");
						System.exit(666);
					}
				}
			}
		}
		return mor;
	}
	
	@Override
	public Set<V> getParents(Set<V> vertices){
		
		Set<V> parents = new HashSet<V>();
		for(V v : vertices){
			parents.addAll(getParents(v));
		}
		return parents;
	}

	@Override
	public boolean mergeBlocksIsFeasible(Set<V> upperBlock,	Set<V> lowerBlock) throws IllegalNonExistentVertexException {
		
		// Both sets must equal existing blocks exactly; subsets of a block return false.
		if(!(m_vertices.containsAll(lowerBlock) && m_vertices.containsAll(upperBlock))){
			throw new IllegalNonExistentVertexException("");
		}else{
			Set<Set<V>> blocks=getBlockVertices();
			if(!(blocks.contains(upperBlock) && blocks.contains(lowerBlock))){
				return false;
			}
			
			// The lower block must have at least one parent in the upper block.
			Set<V> upperBlockParentsOfLower = new HashSet<V>(upperBlock);
			
			upperBlockParentsOfLower.retainAll(getParents(lowerBlock));
			
			if(upperBlockParentsOfLower.size()==0){ // TODO: maybe there is an extra parent, which is not in the pure math def
				return false;
			}
			
			Set<V> K = getParents(lowerBlock);

			K.retainAll(upperBlock);
			
			// Those parents must be pairwise adjacent by any kind of edge, since isComplete works
			// on the undirected version.
			if(!isComplete(K)){
				return false;
			}

			// Parents of the lower block from outside the upper one; each parent in K must also
			// have all of them as its own parents.
			Set<V> foreignParents = getParents(lowerBlock);
			
			foreignParents.removeAll(upperBlock);
			
			for(V k: K){
				if(!getParents(k).containsAll(foreignParents)){
					return false;
				}
			}
			return true;
		}
		
	}
	
	/**
	 * Get the non descendants of a specific node
	 * 
	 * @param vertex - the node of which the non descendants are asked for
	 * @return a <code>Set</code> containing the non decendants of v.
	 */   
	
	@Override
	public Set<V> getNonDescendants(V vertex) {
		// Includes the vertex's block members and ancestors, but never the vertex itself. The
		// vertex must be in the graph, because getDescendants returns null otherwise.
		Set<V> nd = getVertices();
		nd.remove(vertex);
		nd.removeAll(getDescendants(vertex));
		return nd;
	}
	
	/**
	 * Does the directed edge exists in this graph
	 * 
	 * @return true iff the directed edge exists in the graph
	 */   
	@Override
	public boolean directedEdgeExists(DirectedEdge<V> e) {
		return  m_directedEdges.contains(e);
	}
	
	/**
	 * Does the directed edge exists in this graph
	 * 
	 * @return true iff the directed edge exists in the graph
	 */   
	@Override
	public boolean directedEdgeExists(V tail, V head) {
		DirectedEdge<V> e;
		try {
			e = new DirectedEdge<V>(tail, head);
		} catch (IllegalEdgeCreationException e1) {
			return false;
		}
		return directedEdgeExists(e);
	}
	
	/**
	 * Does the undirected edge exists in this graph
	 * 
	 * @return true iff the undirected edge exists in the graph
	 */   
	@Override
	public boolean undirectedEdgeExists(Edge<V> e) {
		return m_undirectedEdges.contains(e);
	}
	
	/**
	 * Does the undirected edge exists in this graph
	 * 
	 * @return true iff the undirected edge exists in the graph
	 */   
	@Override
	public boolean undirectedEdgeExists(V v1, V v2) {
		Edge<V> e;
		try {
			e = new Edge<V>(v1, v2);
		} catch (IllegalEdgeCreationException e1) {
			return false;
		}
		return undirectedEdgeExists(e);
	}
	

	@Override
	public boolean removeLink(V v1, V v2) {

		boolean retval=false;
		
		try{
			
			// At most one link is removed: the undirected edge first, then v1 -> v2, then v2 ->
			// v1.
			retval = m_undirectedEdges.remove(new Edge<V>(v1, v2));
			
			if(!retval){
				retval |= m_directedEdges.remove(new DirectedEdge<V>(v1, v2));
				if(!retval){
					retval |= m_directedEdges.remove(new DirectedEdge<V>(v2, v1));
				}
			}

		}catch(IllegalEdgeCreationException e){
			retval=false;
		}
		
		if(retval){
			rebuildDescendantsFromEdges();
		}
		return retval;
	}

	@Override
	public boolean isComplete(Set<V> k)	throws IllegalNonExistentVertexException {

		UndirectedGraph<V> ug = asUndirectedGraph();
		return ug.isComplete(k);

	}

	@Override
	public boolean splitBlockIsFeasible(Set<V> upperPart, Set<V> lowerPart)	throws IllegalNonExistentVertexException {
		
		Set<V> block = new HashSet<V>(upperPart);
		block.addAll(lowerPart);
		
		if(!m_vertices.containsAll(block)){
			throw new IllegalNonExistentVertexException("");
		}else{
			Set<Set<V>> blocks=getBlockVertices();
			
			// The two parts together must form exactly one existing block.
			if(!blocks.contains(block)){
				return false;
			}
			
			// Each part must be non-empty and connected within itself.
			if( upperPart.isEmpty() || lowerPart.isEmpty() 
					|| !isConnected(upperPart) || !isConnected(lowerPart) ){
				return false;
			}

			// K holds the upper vertices joined by undirected edges to the lower part. They must
			// be pairwise adjacent, and each must already have every parent of the lower part as a
			// parent.
			Set<V> K = getNeighbours(lowerPart);

			K.retainAll(upperPart);
			
			if(!isComplete(K)){
				return false;
			}
			
			Set<V> pa_lower = getParents(lowerPart);
			
			
			for(V b: K){
				if(!getParents(b).containsAll(pa_lower)){
					return false;
				}
			}
			return true;
		}
		
	}

	/**
	 * Depth-first collection of a vertex's undirected component; recursion depth can reach the
	 * block size.
	 */
	private void closureUndirected(Set<V> s, V vert) {
		
		if(s.contains(vert)){
			return;
		}
		s.add(vert);

		for(V n : getNeighbours(vert)){
			closureUndirected(s, n);
		}
		
	}

	@Override
	public Set<Set<V>> getBlockVertices() {
		
		Set<V> visited = new HashSet<V>();
		
		Set<Set<V>> blocks = new HashSet<Set<V>>();
		
		// Isolated vertices come out as one-vertex blocks.
		for(V vert: m_vertices){
			
			if(visited.contains(vert)){
				continue;
			}
			visited.add(vert);
			
			Set<V> b = new HashSet<V>();
			
			closureUndirected(b, vert);
			visited.addAll(b);
			
			blocks.add(b);
		}
		return blocks;
	}

	@Override
	public Set<V> getNeighbours(Set<V> vertices) throws IllegalNonExistentVertexException{
		Set<V> ne = new HashSet<V>();
		for(V v: vertices){
			ne.addAll(getNeighbours(v));
		}
		return ne;
	}



	@Override
	public Map<Set<V>, Set<Set<V>>> collectFeasebleMerges() {

		Map<Set<V>, Set<Set<V>>> feasibleMerges = new HashMap<Set<V>, Set<Set<V>>>();


		// One check per directed edge, so two blocks joined by several arrows are tested
		// repeatedly. The result maps each upper block to every lower block it may merge with.
		for(DirectedEdge<V> e: m_directedEdges){

			Set<V> upper = getBlockContainingVertex(e.getTail()).getVertices();
			Set<V> lower = getBlockContainingVertex(e.getHead()).getVertices();

			try {
				if(mergeBlocksIsFeasible(upper, lower)){
					if(feasibleMerges.get(upper)==null){
						feasibleMerges.put(upper, new HashSet<Set<V>>());
					}
					feasibleMerges.get(upper).add(lower);
				}
			} catch (IllegalNonExistentVertexException e1) {
				System.out.println("Internal error!");
				e1.printStackTrace();
				System.exit(666);
			}

		}

		return feasibleMerges;
	}




	/**
	 * Turns every arrow from upper to lower into an undirected edge without checking feasibility;
	 * arrows from lower to upper stay. Descendants are rebuilt because the merged blocks change
	 * the sets.
	 */
	@Override
	public void feasibleMerge_unsafe(Set<V> upper, Set<V> lower) {
				 
		Set<Edge<V>> edgesToAdd = new HashSet<Edge<V>>();
		Set<DirectedEdge<V>> edgesToDelete = new HashSet<DirectedEdge<V>>();
		
		// Edges are collected first and changed after the loop, since m_directedEdges cannot
		// change while it is being iterated.
		for(DirectedEdge<V> e: m_directedEdges){
			
			if(upper.contains(e.getTail()) && lower.contains(e.getHead())){
				
				edgesToAdd.add(e.asEdge());
				
				edgesToDelete.add(e);
			}
		}
		
		m_directedEdges.removeAll(edgesToDelete);
		m_undirectedEdges.addAll(edgesToAdd);
		
		rebuildDescendantsFromEdges();
		
	}




	/**
	 * Turns every undirected edge between upper and lower into a directed
	 * edge pointing from upper to lower, without checking feasibility.
	 * @param upper
	 * @param lower
	 */
	@Override
	public void feasibleSplit_unsafe(Set<V> upper, Set<V> lower){
		
		Set<DirectedEdge<V>> edgesToBeInserted = new HashSet<DirectedEdge<V>>();
		Set<Edge<V>> edgesToBeDeleted = new HashSet<Edge<V>>();
		
		Set<Edge<V>> edge_copy = new HashSet<Edge<V>>(m_undirectedEdges);
		
		try {
		
			// An Edge may hold its ends in either order, so both orders are tested to point the
			// new arrow from upper to lower. Edges with both ends in one part stay undirected.
			for(Edge<V> e: edge_copy){
				
				if(upper.contains(e.getVertex1()) && lower.contains(e.getVertex2())){
					
					edgesToBeInserted.add(new DirectedEdge<V>(e.getVertex1(), e.getVertex2()));
					edgesToBeDeleted.add(e);
					
				}else if(upper.contains(e.getVertex2()) && lower.contains(e.getVertex1())){
					
					edgesToBeInserted.add(new DirectedEdge<V>(e.getVertex2(), e.getVertex1()));
					edgesToBeDeleted.add(e);
					
				}
				
			}
			
			m_undirectedEdges.removeAll(edgesToBeDeleted);
			m_directedEdges.addAll(edgesToBeInserted);
			
			rebuildDescendantsFromEdges();
			
		} catch (IllegalEdgeCreationException e) {
			System.out.println("Internal Error!");
			e.printStackTrace();
			System.exit(666);
		}

	}
	
	@Override
	public String toString(){
		
		String str = new String();
		
		for(V vert: m_vertices){
			
			str += vert + "->{";
			for(V vert_ch: getChildren(vert)){
				str+=vert_ch+" ";
			}
			str+="}\n";
			str += vert + "--{";
			for(V vert_nb: getNeighbours(vert)){
				str+=vert_nb+" ";
			}
			str+="}\n";
		
		}
		
		return str;
	}

	@Override
	public boolean isConnected(Set<V> vertices) {

		// Requires exactly one component; the projection keeps only edges of either kind between
		// the given vertices.
		if(getProjection(vertices).getConnectedComponents().size()==1){
			return true;
		}else{
			return false;
		}

	}

}

/*
 * Keeps a rooted tree of vertices of any type in three parallel structures: a vertex set, a
 * child-to-parent map in which the root maps to null, and a map from each vertex to its own set of
 * children. addVertex and setRoot update all three together, which keeps the rule that every
 * vertex has a key in both maps. Vertices join only under a parent already in the tree, and
 * setRoot either prunes the tree to the subtree of an existing vertex or places a new vertex above
 * the current root. Queries walk the parent map upward or the child sets downward, and the graph
 * views are built as new graph objects from the parent map.
 */
package midetec.core.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import midetec.core.graph.exceptions.GraphException;
import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public class SimpleTree<V> implements ModifiableTree<V>
{

	private static final long serialVersionUID = -1877556674665306060L;

	/**
	 * The root vertex of the tree
	 */
	private V root;

	// set with all vertices belonging to the tree
	private Set<V> m_vertices;

	// map with all parents in the tree
	private HashMap<V,V>	 m_parents;

	// map with all children in the tree
	private HashMap<V, Set<V>> m_children;


	public SimpleTree() // empty, non rooted tree, the user has to set the root himself.
	{
		// Without a root no parent can be in the vertex set, so addVertex rejects every call until
		// setRoot is called; on this empty tree setRoot takes its branch for an unknown vertex.
		this.m_vertices  	=  new HashSet<V>();
		this.m_parents 	 	=  new HashMap<V,V>();
		this.m_children 	=  new HashMap<V,Set<V>>();

	}

		/**
		 * Constructor for tree with a root vertex. This is copied into the set m_vertices
		 * @param pRoot the root vertex of the tree
		 */
		public SimpleTree (V pRoot)
		{
			// The root gets a null parent entry and an empty child set like any leaf, so it has a
			// key in both maps from the start.
			this.root		=   pRoot;
			this.m_vertices =   new HashSet<V>();
			this.m_vertices.add(this.root);

			this.m_parents 	=   new HashMap<V,V>();

			m_parents.put(this.root, null);
			this.m_children =   new HashMap<V,Set<V>>();
			this.m_children.put(this.root, new HashSet<V>());
		}




	/**
	 * Every check runs before any map is touched, so a rejected call leaves the tree unchanged.
	 * The new vertex gets its own empty child set, so it can serve as a parent later.
	 */
	public void addVertex(V newVertex, V parent) throws IllegalGraphModificationException {

		if (newVertex == null) throw new IllegalGraphModificationException("The new vertex is null and therefore can not be added");

		if (parent == null) throw new IllegalGraphModificationException("The parent vertex is null and therefore can not be added");

		if (m_vertices.contains(newVertex)) throw new IllegalGraphModificationException("The tree already contains the vertex " + newVertex.toString() + " and so it can not be added");

		if (! m_vertices.contains(parent)) throw new IllegalGraphModificationException("The tree does not contain the vertex " + parent.toString() + " and so " + newVertex.toString() + " can not be added");

		m_vertices.add(newVertex);

		m_parents.put(newVertex, parent);

		// The parent's child set exists because every vertex in m_vertices has an entry in
		// m_children.
		m_children.get(parent).add(newVertex);

		m_children.put(newVertex, new HashSet<V>());

	}

	
	public void setRoot(V newRoot) throws IllegalNonExistentVertexException {

		if (this.m_vertices.contains(newRoot))
		{// delete all non-descending vertices.
			// Pruning: with A over B and D, and B over C, setRoot(B) removes A and D from all
			// three maps and keeps B and C. A's child set goes with A, so no remaining set refers
			// to a removed vertex.
			Set<V> nonDescendants = this.getNonDescendants(newRoot);

			Iterator<V> it = nonDescendants.iterator();

			while (it.hasNext())
			{
				V current = it.next();
				this.m_vertices.remove(current);
				this.m_parents.remove(current);
				this.m_children.remove(current);
			}

			root = newRoot;
			// B is still mapped to its former parent here; overwriting that entry with null marks
			// it as the root.
			this.m_parents.put(root, null);
		}else
		{// create a new root and set the former root as child.
			// The new vertex becomes the parent of the former root, so the whole old tree hangs
			// below it. On an empty tree oldRoot is null and the new vertex is simply the only
			// one.
			V oldRoot = this.root; // save old root
			this.root = newRoot;
			this.m_vertices.add(root);  // add vertices to vertices list
			m_parents.put(root, null); 	 // null is the parent of the new root
			if (oldRoot != null) m_parents.put(oldRoot, root);
			m_children.put(root, new HashSet<V>()); // add new vertex to childrens
			if (oldRoot != null) m_children.get(root).add(oldRoot);		// add oldRoot to the children of the new root
		}

    }

	/**
	 * The copy shares the vertex objects themselves, because copySubTree adds each child as it is;
	 * only the sets and maps are new. If addVertex throws, a message is printed and the partly
	 * built tree is returned.
	 */
	public ModifiableTree<V> copy() {
	
	
		V copyRoot = this.root;
	
		
		SimpleTree<V> copyTree = new SimpleTree<V>(copyRoot);
		try {
			copySubTree(this.root, copyRoot, copyTree);
		} catch (IllegalGraphModificationException exception) {
			System.out.println("The tree can not be copied ");
		}
		
		return copyTree;
	}
	
	
	/**
	 * Depth first: each child is added under its parent's copy before its own children are
	 * visited, since addVertex needs the parent to be present already.
	 */
	private void copySubTree (V parent, V copyOfParent, SimpleTree<V> copyOfTree) throws IllegalGraphModificationException {
		
		Set<V> children = m_children.get(parent);
		
		if (children.isEmpty()) return;
		
		Iterator<V>it = children.iterator();
		
		while (it.hasNext())
		{
			V child     =   it.next();
			
			V copyChild =   child;
		
			copyOfTree.addVertex(copyChild, copyOfParent);
			copySubTree(child, copyChild, copyOfTree);
		}
	}

	
	/**
	 * Follows the parent map until it reaches the root's null entry; v1 itself is not included. A
	 * vertex not in the tree has no parent entry, so the result is empty and nothing is thrown.
	 */
	public Set<V> getAncestors(V v1) throws IllegalNonExistentVertexException {

		Set<V> ancestors = new HashSet<V>();

		V current = this.m_parents.get(v1); // pick parents

		while (current != null)
		{
			ancestors.add(current);
			current = this.m_parents.get(current);
		}

		return ancestors;
	}

	
	public Set<V> getChildren(V v1) throws IllegalNonExistentVertexException {

		if (! this.m_vertices.contains(v1)) throw new IllegalNonExistentVertexException("Can not return children of non-existing vertex!");

		Set<V> children  =  new HashSet<V>();

		// The child set is copied, so callers can change the result without changing the tree.
		children.addAll(this.m_children.get(v1));

		return children;
	}

	
	public Set<? extends Tree<V>> getConnectedSubGraphs() {

		// a tree is one connected component

		// contains all connected subgraphs
		Set<SimpleTree<V>> connectedSubGraphs = new HashSet<SimpleTree<V>>();

		connectedSubGraphs.add(this);

		return connectedSubGraphs;
	}


	/**
	 * Recursive: collects the children, then the descendants of each child, going as deep as the
	 * subtree; v1 itself is not included.
	 */
	public Set<V> getDescendants(V v1) throws IllegalNonExistentVertexException {

		if (!this.m_vertices.contains(v1)) throw new IllegalNonExistentVertexException("Can not get descendants for non existing vertex!");

		Set<V> descendants = new HashSet<V>(); // list with descendants

		Set<V> children = this.m_children.get(v1); // pick children of v1

		if (children.isEmpty())
			return descendants;

		descendants.addAll(children); // add all children to descendants.

		// for all children get all their descendants and add them to the descendants set

		Iterator<V> it = children.iterator();

		while (it.hasNext())
		{
			V currentChildren = it.next();
			descendants.addAll(this.getDescendants(currentChildren));
		}

		return descendants;
	}

	@Override
	public Iterable<DirectedEdge<V>> getDirectedEdgeIterable() {

		return this.getDirectedEdges();
	}

	
	public Set<DirectedEdge<V>> getDirectedEdges() {

		 // contains all directed edges in the tree

		HashSet<DirectedEdge<V>>  edges = new HashSet<DirectedEdge<V>>();

	
		Iterator<V> it = m_vertices.iterator();

		while (it.hasNext())
		{
			try {
				V current = it.next();
				V parent  = m_parents.get(current); // pick parent
				// Each vertex other than the root yields one edge from its parent to itself; an
				// edge that cannot be built is reported and left out.
				if (parent != null) edges.add( new DirectedEdge<V>(parent,current)); // add edge between them

			} catch (IllegalEdgeCreationException e) {
				System.out.println("The edge can not be created");

			}
		}

		return edges;
	}

	@Override
	public Iterable<Edge<V>> getEdgeIterable() {

		return getEdges();
	}

	
	public Set<Edge<V>> getEdges() {
		// contains all edges in the tree

		HashSet<Edge<V>>  edges = new HashSet<Edge<V>>();

		Iterator<V> it = this.m_vertices.iterator(); // pick vertices

		while (it.hasNext())
		{
			try {
				V current = it.next();
				V parent  = this.m_parents.get(current); // pick parents
				// Same walk as getDirectedEdges, but the edges are undirected.
				if (parent != null) edges.add( new Edge<V>(parent,current)); // add edge between them

			} catch (IllegalEdgeCreationException e) {
				System.out.println("The edge can not be created");

			}
		}

		return edges;
	}

	
	public Set<V> getNonDescendants(V v1) throws IllegalNonExistentVertexException {

		if (! this.m_vertices.contains(v1)) throw new IllegalNonExistentVertexException("Can not return nondescendants of non-existing vertex!");

		Set<V> nonDescendants 	= new HashSet<V>(); // collects non-descendants
		Set<V> descendants 		= getDescendants(v1);

		Iterator<V> it = this.m_vertices.iterator();

		while (it.hasNext())
		{
			V current = it.next();
			// What remains is v1's ancestors plus every vertex on other branches.
			if (descendants.contains(current) == false && (current.equals(v1) == false) ) nonDescendants.add(current);
		}

		return nonDescendants;
	}

	
	public V getParent(V v1) throws IllegalNonExistentVertexException {

		if (this.m_vertices.contains(v1) != true) throw new IllegalNonExistentVertexException("Can not get parent of non existing vertex!");

		// The root's entry is null, so the root has no parent to return.
		return this.m_parents.get(v1);
	}

	
	public V getRoot() {
		return this.root;
	}

	public Iterator<V> iterator() {

		// iterator on vertices
		return this.m_vertices.iterator();
	}

	@Override
	public DirectedGraph<V> getDirectedGraph() {

		// All vertices are added in a first pass, then one parent-to-child edge per non-root
		// vertex; an edge the graph refuses is reported and left out.
		SimpleDirectedGraph<V> sdg = new SimpleDirectedGraph<V>();
		// add all vertices to graph
		Iterator<V> it = this.m_vertices.iterator();

		while (it.hasNext())
		{
			V current = it.next();
			sdg.addVertex(current);
		}

		// add edges

		it = this.m_vertices.iterator();

		while (it.hasNext())
		{
			try {
				V current = it.next();
				V parent  = this.m_parents.get(current); // pick parents
				if (parent != null) sdg.addDirectedEdge( new DirectedEdge<V>(parent,current)); // add edge between them

			} catch (GraphException e) {
				System.out.println("The directed graph can not be created");

			}
		}

		return sdg;
	}

	 
    public Set<V> getParents(V v1) throws IllegalNonExistentVertexException
    {
    	HashSet<V> parentSet = new HashSet<V>();
   		// Unlike getParent there is no membership check; the set is empty for the root or an
   		// absent vertex and holds one element otherwise.
   		if (m_parents.get(v1) != null) parentSet.add(m_parents.get(v1));
    	return parentSet;
    }

    public int getNumberOfVertices() {
    	return this.m_vertices.size();
    	}

    @Override
    public int getNumberOfEdges() {
    	// Every vertex but the root has exactly one edge to its parent, so there is one edge fewer
    	// than there are vertices.
    	return this.m_vertices.size() - 1;
    	}


	@Override
	public Set<V> getVertices() {
		// Returns the backing set itself, not a copy, so it reflects later changes to the tree.
		return this.m_vertices;
	}





	@Override
	public boolean makesCycle(DirectedEdge<V> edge) {

		V parent   =  edge.getTail();
		V children =  edge.getHead();
		
		try {
			// The edge runs from tail to head; it closes a cycle when the head is already an
			// ancestor of the tail, or is the same object as the tail.
			if (this.getAncestors(parent).contains(children) || parent == children) {

				return true;
			}else { return  false; }

		} catch (IllegalNonExistentVertexException e) {

			System.out.println("The edge can not be tested.");
			return false;
		}
		
	}

	@Override
	public boolean makesCycleReversal(DirectedEdge<V> edge) { 
		return false;
	}

	@Override
	public boolean areConnectedDirected(V source, V destination) throws IllegalNonExistentVertexException {

		// connected if the destination is the source itself or one of its descendants

		if ((this.getDescendants(source).contains(destination) == false) && (source != destination)) return false;

		return true;

	}


	@Override
	public boolean areConnected(V v1, V v2)	throws IllegalNonExistentVertexException
	{
		// Any two vertices of a tree are joined by a path, so the arguments are not inspected.
		return true;
	}

	
	


	@Override
	public List<V> getTopologicalOrder() {
	
		// breadth-first order starting at the root

		ArrayList<V> orderedList = new ArrayList<V>(getNumberOfVertices());

		orderedList.add(this.root);

		// orderedList doubles as the queue, and currentNode indexes the next vertex whose children
		// are appended. The last vertex in breadth-first order has no children, so the loop stops
		// one short of n. Example: R with children A and B gives n = 3; step 0 appends A and B,
		// step 1 finds none under A, and the loop ends at 2. Siblings come in hash-set order, but
		// parents always precede children.
		int currentNode = 0;

		while (currentNode < getNumberOfVertices()-1)
		{
			Iterator<V> it = m_children.get(orderedList.get(currentNode)).iterator();

			while (it.hasNext())
			{
				V current = it.next();
				orderedList.add(current);
			}

			currentNode++;
	    }

		return orderedList;
	}
	
	
	
	@Override
	public Set<V> getMarkovBlanket(V vertex)
			throws IllegalNonExistentVertexException {
		
		if (! this.m_vertices.contains(vertex)) throw new IllegalNonExistentVertexException("Can not return the Markov blanket of non-existing vertex!");

		// No child in a tree has another parent, so the blanket reduces to the parent, which the
		// root lacks, and the children.
		Set<V> markovBlanket = new HashSet<V>();
		
		if (m_parents.get(vertex) != null) markovBlanket.add(m_parents.get(vertex));
		
		markovBlanket.addAll(m_children.get(vertex));
		
		return markovBlanket;
	}

	
	
	@Override
	public DirectedAcyclicGraph<V> getAncestralGraph(V v1)
			throws IllegalNonExistentVertexException {
		

		if(!this.m_vertices.contains(v1)) throw new IllegalNonExistentVertexException("The vertex is not included in the tree");
		
		// Starts from v1 alone and calls setRoot once per ancestor, going upward. Each ancestor is
		// new to ancestralTree, so it is placed above the current root: for R over A over v1 the
		// tree grows v1, then A over v1, then R over A over v1. Descendants of v1 are not
		// included.
		SimpleTree<V> ancestralTree = new SimpleTree<V>(v1);
		
		V parent = this.m_parents.get(v1);
		
		
		while(! (parent==null))
		{
			ancestralTree.setRoot(parent);
			parent = this.m_parents.get(parent);
		}
		
		
		return ancestralTree;
	}

	@Override
	public ModifiableUndirectedGraph<V> asModifiableUndirectedGraph() {

		
		// All vertices are added first, then an undirected edge between each non-root vertex and
		// its parent; an edge the graph refuses is reported and left out.
		SimpleUndirectedGraph<V> sug = new SimpleUndirectedGraph<V>();
		// add all vertices to graph
		Iterator<V> it = this.m_vertices.iterator();

		while (it.hasNext())
		{
			V currentVertex = it.next();
			sug.addVertex(currentVertex);
		}

		// add edges

		it = this.m_vertices.iterator();

		while (it.hasNext())
		{	
			V currentVertex = it.next();
			V parent  = this.m_parents.get(currentVertex); // pick parents
			if (parent != null)
			{
				try {
					sug.addEdge(new Edge<V>(currentVertex,parent)); // add edge between them
				} catch (GraphException e) {
					System.out.println("The edge can not be created ");
				}
			}
			
			
		}

		return sug;
	}
	

	@Override
	public ModifiableUndirectedGraph<V> getMoralGraph() {

		// No vertex has two parents, so moralizing adds no edges and the moral graph is the tree
		// without directions.
		return asModifiableUndirectedGraph();

	}

	@Override
	public DirectedAcyclicGraph<V> getProjection(Set<V> vertices) {
		
		
		// Vertices not in the tree are reported and skipped. An edge is kept only where a vertex's
		// direct parent is also in the set, so longer paths are not shortened: projecting R over A
		// over B onto {R, B} gives two unconnected vertices.
		SimpleDirectedAcyclicGraph<V> sdag = new SimpleDirectedAcyclicGraph<V>();
		// add all vertices to graph
		Iterator<V> it = vertices.iterator();

		while (it.hasNext())
		{
			V currentVertex = it.next();
			//checks if the vertex is included in the original graph then adds it
			if (! m_vertices.contains(currentVertex))
			{
				System.out.println("Vertex " + currentVertex + " is not included in the original tree!");
				continue;
			}
				
			sdag.addVertex(currentVertex);
		}


		// Iterates only the vertices actually added, so skipped ones get no edges.
		it = sdag.iterator();

		while (it.hasNext())
		{	
			V currentVertex = it.next();
			V parent  = this.m_parents.get(currentVertex); // pick parents
			if (parent != null && vertices.contains(parent))
			{
				try {
					sdag.addDirectedEdge(new DirectedEdge<V>(parent,currentVertex)); // add edge between them
				} catch (GraphException e) {
					System.out.println("The edge can not be created ");
				}
			}
		}

		
		return sdag;
	}
	
	
	@Override
	public boolean areIndependent(V v1, V v2, Set<V> given)
			throws IllegalNonExistentVertexException {

		// The same object given twice is never independent of itself.
		if (v1 == v2) return false;
		
		Set<V> ancestorsv1 = this.getAncestors(v1);
		Set<V> ancestorsv2 = this.getAncestors(v2);
	
		boolean independent = false;
		
		if (! (ancestorsv1.contains(v2) || ancestorsv2.contains(v1)))
		{
			// The path runs up from v1 to the nearest common ancestor and down to v2. It is blocked
			// by a given vertex on one side of it, or by that nearest common ancestor.
			Set<V> common = new HashSet<V>(ancestorsv1);
			common.retainAll(ancestorsv2);
			Iterator<V> it = given.iterator();
		
			while (it.hasNext())
			{
				V current = it.next();
				// A vertex's ancestors form a chain, so one in exactly one ancestor set lies
				// between that vertex and the nearest common ancestor. The nearest common ancestor
				// is the common one whose own ancestors are all the other common ones: with common
				// = {R, A} and A under R, A has one ancestor, which is 2 - 1.
				if ((ancestorsv1.contains(current) ^ ancestorsv2.contains(current))
						|| (common.contains(current) && this.getAncestors(current).size() == common.size() - 1)) independent = true;
			}

			return independent;
		}
		
		
		// checks if the v1 or v2 are conditioned. It has no effect if one of the vertices is conditioned.
		
		
		Iterator<V> it = given.iterator();
			
		while (it.hasNext())
		{
			V current = it.next();
			// Here one vertex is an ancestor of the other, and the path is the chain between them.
			// A given vertex in exactly one ancestor set lies on that chain or is its upper end.
			// Example: for R over A over B, v1 = B, v2 = R and given {A}, A is an ancestor of B
			// only, so the result is true; given {R} alone leaves it false.
			if (ancestorsv1.contains(current) ^ ancestorsv2.contains(current))
			{
				if (current != v1 && current != v2) independent = true;
			}
		}
	
	
		return independent;
	}

	@Override
	public Set<V> getAdjacentVertices(V vertex)
			throws IllegalNonExistentVertexException {
		
		if (! this.m_vertices.contains(vertex)) throw new IllegalNonExistentVertexException("Can not return adjacent vertices of non-existing vertex!");

		Set<V> adjacentVertices = new HashSet<V>();
		
		adjacentVertices.addAll(this.m_children.get(vertex));
		if (this.m_parents.get(vertex) != null) adjacentVertices.add(this.m_parents.get(vertex));
		return adjacentVertices;
	}

	@Override
	public Set<V> getMinimalSeparator(V v1, V v2)
			throws IllegalNonExistentVertexException {
		
		
		Set<V> separators = new HashSet<V>();
		
		
		Set<V> ancestorsv1 = this.getAncestors(v1);
		Set<V> ancestorsv2 = this.getAncestors(v2);
		
		
		// When neither vertex is an ancestor of the other, the result is empty.
		if(! (ancestorsv1.contains(v2) || ancestorsv2.contains(v1))) return separators;
		
		
		Set<V> allAncestors = new HashSet<V>();
		allAncestors.addAll(ancestorsv1);
		allAncestors.addAll(ancestorsv2);
		
		Iterator<V> it = allAncestors.iterator();
				
		while (it.hasNext())
		{
			V current = it.next();
			// A vertex in exactly one ancestor set that is neither end lies between the two, and
			// only the first one the hash set yields is kept. For R over A over B with v1 = B and
			// v2 = R, R is skipped as an end and {A} is returned; adjacent vertices give an empty
			// set.
			if (ancestorsv1.contains(current) ^ ancestorsv2.contains(current))
			{
				if (current != v1 && current != v2) 
				{
					separators.add(current);
					break;
				}
			}
		}
		
		
	
		return separators;
	}

	@Override
	public Set<Set<V>> getConnectedComponents() {
		// Delegates to a new undirected view of the tree, built on each call.
		return this.asModifiableUndirectedGraph().getConnectedComponents();	
	}





	@Override
	public boolean containsVertex(V vertex) {
		return m_vertices.contains(vertex);
	}

	@Override
	public boolean isComplete(Set<V> k)
			throws IllegalNonExistentVertexException {
		// Completeness is judged on a new undirected view, so edge direction plays no part.
		UndirectedGraph<V> ug = this.asModifiableUndirectedGraph();	
		return ug.isComplete(k);
	}


	@Override
	public boolean isTree() {
		return true;
	}

	@Override
	public boolean hasCycles() {return false;}


}

package midetec.core.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

/** This class provides a straightforward implementation for DAG's.
 *
 * @param <T> The objects of which the class is to be derived... e.g. String or ProbabilityNode
 */
public class SimpleDirectedAcyclicGraph<T> implements ModifiableDirectedAcyclicGraph<T> {

	// Description of basic class attributes

	// Note: since we use parentSet, we do not actually need childrenSet, and can recover the
	// map of descendants from those of the parents...
	// Although, this does force exponential calculation in isOtherPathDescendant when deleting a node,
	// as can be easily seen by generating and deleting vertices from the following class of multiply-connected chains:
	//    a   b   c   d
	//     \ / \ / \ /
	//      e   f   g
	//       \ / \ /
	//        h   i....

	private HashMap<T, Set<T>> m_parentSet; // The set of all parents of each vertex.
	private HashMap<T, Set<T>> m_childrenSet; // The set of all children of each vertex.
	/**
	 * Invariant: for each vertex, this holds every vertex reachable along directed edges and never
	 * the vertex itself. addDescendants and removeDescendants keep it current, so cycle checks and
	 * areConnectedDirected are single lookups.
	 */
	private HashMap<T, Set<T>> m_descendants; // The set of all descendants of each vertex.
	/**
	 * All three maps hold an entry, possibly an empty set, for exactly the vertices in m_vertices.
	 * Most methods call get() on them without a null check and rely on this.
	 */
	private Set<T> m_vertices; // The set of all vertices in the graph.

	// TODO: What object identity do we have in mind for the graph?

	// Constructors

	/** Default constructor, creates a directed graph of T objects without any vertex nor edge. */
	public SimpleDirectedAcyclicGraph() {
		m_parentSet = new HashMap<>();
		m_childrenSet = new HashMap<>();
		m_descendants = new HashMap<>();
		m_vertices = new HashSet<>();
	}

	/** This constructor creates a directed graph with some vertices and absents edges. If the graph
	 * has edges, they should be added one by one through the method addDirectedEdge.
	 */
	public SimpleDirectedAcyclicGraph(final Set<T> vertices) {
		// The vertex set is copied, so later changes to the argument do not reach the graph.
		m_vertices = new HashSet<>(vertices);
		m_parentSet = new HashMap<>();
		m_childrenSet = new HashMap<>();
		m_descendants = new HashMap<>();

		for (final T vertex : vertices) {
			m_parentSet.put(vertex, new HashSet<T>());
			m_childrenSet.put(vertex, new HashSet<T>());
			m_descendants.put(vertex, new HashSet<T>());
		}
	}

	/*****************************************************************************************************
	 * Methods relating list of edges... Constructor, delete edge, get set, etc.
	 ****************************************************************************************************/

	// TODO: Make visibility management more consistent/defensible
	public boolean addDirectedEdge(final DirectedEdge<T> newEdge) throws IllegalGraphModificationException {
		if (newEdge == null) {
			return false;
		}
		final T tail = newEdge.getTail();
		final T head = newEdge.getHead();
		// verify if tail and head belong to the graph
		if ((false == m_vertices.contains(tail)) || (false == m_vertices.contains(head))) {
			throw new IllegalGraphModificationException("At SimpleDirectedGraph.addEdge(DirectedEdge<T> newEdge): " +
					"one or both of the vertices in addEdge does not belong to the graph.");
		}

		// verify if tail is a descendent of head induces a cycle, if so the method throws an exception of cycle.
		if (m_descendants.get(head).contains(tail)) {
			// tail already lying below head means the new edge would close a cycle. Nothing has
			// been changed yet when this throws.
			throw new IllegalGraphModificationException("At SimpleDirectedGraph.addEdge(DirectedEdge<T> newEdge): " +
					"the new edge create a cycle in the graph.");
		}
		// verify if the edge already exists in the graph, if so the method returns false.
		if (m_parentSet.get(head).contains(tail)) {
			// A repeated edge is reported as not added rather than as an error, and no set
			// changes.
			return false;
		}

		// updates the parentSet of head. Adds the tail in the set of parents.
		m_parentSet.get(head).add(tail);
		// updates the childrenSet of tail. Adds the head in the set of children.
		m_childrenSet.get(tail).add(head);

		// updates the set of descendents of each ancestor of tail, including the own tail.
		addDescendants(tail, head, new HashSet<T>());

		return true;
	}

	/** Adds child and its descendants to the descendants of parent and, recursively, of all ancestors of parent. */
	private void addDescendants(final T parent, final T child, final HashSet<T> memory) {
		// add to the memory vector the parent
		memory.add(parent);
		// update the set of descendants of parent, includes the children.
		m_descendants.get(parent).add(child);

		// get the iterators for the iteration
		Iterator<T> itGrandsons = this.m_descendants.get(child).iterator();
		// Every ancestor of parent gains child and its descendants, not only parent itself. For
		// example, with a→b and a new edge b→c, a's set must gain c as well.
		Iterator<T> itGrandparents = this.m_parentSet.get(parent).iterator();
		T grandson;
		T grandparent;

		// this loop adds the descendants of the child to the descendants of the parent.
		while (itGrandsons.hasNext()) {
			// Copying child's own descendant set is enough, because it already holds the full
			// closure below child. No walk downward is needed.
			grandson = itGrandsons.next();
			this.m_descendants.get(parent).add(grandson);
		}
		// loop to add the children to the descendants of the grandparents of the parent.
		while (itGrandparents.hasNext()) {
			grandparent = itGrandparents.next();
			// skip ancestors already updated
			if (!memory.contains(grandparent))
				this.addDescendants(grandparent, child, memory);
		}
	}

	/***************************
	 * Methods related to vertices addition and elimination.
	 **************************/

	public boolean addVertex(final T newVertex) {
		if (newVertex == null) {
			return false;
		}

		// verify that the vertex does not exist in the graph
		if (false == m_vertices.add(newVertex)) {
			// A duplicate leaves the existing vertex and its edges untouched.
			return false;
		}

		// initialize the inherited class atributes
		m_parentSet.put(newVertex, new HashSet<T>());
		m_childrenSet.put(newVertex, new HashSet<T>());
		m_descendants.put(newVertex, new HashSet<T>());

		return true;
	}

	public boolean containsVertex(final T vertex) { // returns true if the vertex is found in the graph, otherwise it
													// returns false.
		return m_vertices.contains(vertex);
	}

	/** Method to remove the vertex from the graph; in the process eliminates all involved edges. */
	public boolean removeVertex(final T oldVertex) throws IllegalNonExistentVertexException {
		if (m_vertices.contains(oldVertex)) {
			if (m_vertices.remove(oldVertex) == false) {
				return false;
			} else {
			  // Remove references to oldVertex in all graph level structures
        Set<T> auxSet = m_parentSet.get(oldVertex);
        Iterator<T> auxIt = auxSet.iterator();
        T auxVertex;
        while (auxIt.hasNext()) {
          auxVertex = auxIt.next();
          m_childrenSet.get(auxVertex).remove(oldVertex);
        }
        auxSet = m_childrenSet.get(oldVertex);
        auxIt = auxSet.iterator();
        while (auxIt.hasNext()) {
          auxVertex = auxIt.next();
          m_parentSet.get(auxVertex).remove(oldVertex);
        }
        // m_vertices no longer holds oldVertex at this point, so its own map entries are left for
        // the deletions below. Each vertex keeps only the descendants it still reaches, which
        // drops oldVertex and what was reached only through it.
        auxIt = m_vertices.iterator();
        while (auxIt.hasNext()) {
          final T vertex = auxIt.next();
          m_descendants.get(vertex).removeIf(d -> !isOtherPathDescendant(vertex, d, new HashSet<T>()));
        }

				// Delete data structures accessible directly from oldVertex
        m_parentSet.remove(oldVertex);
        m_childrenSet.remove(oldVertex);
        m_descendants.remove(oldVertex);
        
				return true;
			}
		} else {
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.removeVertex(T oldVertex): " +
					"vertex does not belong to the graph.");

		}
	}

	/** Method to remove the directed edge from the graph. */
	// TODO: CHECK VISIBILITY
	public boolean removeDirectedEdge(final DirectedEdge<T> oldEdge) throws IllegalNonExistentVertexException {
		final T v1 = oldEdge.getTail();
		final T v2 = oldEdge.getHead();

		// verify if the vertices belongs to the graph
		if (m_vertices.contains(v1) == false || m_vertices.contains(v2) == false) {
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.removeEdge(Edge<T> oldEdge):" +
					" one or both of the vertices in the Edge does not belong to the graph.");
		}
		// verify if exists the edge, if not the method returns false.
		else {
			if (!m_parentSet.get(v2).contains(v1)) {
				return false;
			}
		}
		// remove the edge
		m_parentSet.get(v2).remove(v1);
		// Both adjacency sets are updated before removeDescendants runs, because
		// isOtherPathDescendant walks m_childrenSet and would otherwise still find the removed
		// edge.
		m_childrenSet.get(v1).remove(v2);
		// set the new descendents
		removeDescendants(v1, v2, new HashSet<T>());

		return true;
	}

	/*****************************************************************************************************
	 * Methods relating testing/observing the graph....
	 ****************************************************************************************************/

	public boolean areConnected(final T v1, final T v2) throws IllegalNonExistentVertexException {
		// verify if v1 and v2 both belong to the graph (not adjacency restricted)
		if (!m_vertices.contains(v1) || !m_vertices.contains(v2)) {
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.areConnected(T v1, T v2): " +
					"one or both of the vertices does not belong to the graph.");
		}
		// initialize the vector memory for the recursive search
		final HashSet<T> seenVertices = new HashSet<>();
		// mark v1 as seen so the search does not come back to it
		seenVertices.add(v1);

		// using the method existsPath returns
		return existsPath(seenVertices, v1, v2);
	}

	/** Looks for a path between v1 and v2 ignoring edge directions, never passing through the vertices
	 * already contained in seenVertices.
	 */
	private boolean existsPath(final HashSet<T> seenVertices, final T v1, final T v2)
			throws IllegalNonExistentVertexException {

		// check for the path v1 - v2, if is in the set of children or parents...
		if (getParents(v1).contains(v2)) {
			return true;
		}

		if (getChildren(v1).contains(v2)) {
			return true;
		}

		// There was no direct path so search for paths going through the children and parents of v1.
		Iterator<T> itAuxiliar = m_childrenSet.get(v1).iterator();
		T aux;

		// Edge direction is ignored: the walk follows children, then parents. Vertices in
		// seenVertices are never entered, which is how areIndependent blocks the given set. v2 is
		// matched by the adjacency tests above, so it is found even when it lies in seenVertices.
		while (itAuxiliar.hasNext()) { // iterate over the children of v1
			aux = itAuxiliar.next();
			if (seenVertices.contains(aux)) {
				continue;
			} // if the child has been already seen.
			seenVertices.add(aux); // add the children to reference in the recursive method. (if not seen)
			if (existsPath(seenVertices, aux, v2)) {
				return true;
			} // if exists there is a path.
		}

		itAuxiliar = m_parentSet.get(v1).iterator();
		while (itAuxiliar.hasNext()) {
			aux = itAuxiliar.next();
			// check if the vertex has been seen
			if (seenVertices.contains(aux)) {
				continue;
			}
			// add the parent to the list
			seenVertices.add(aux);
			if (existsPath(seenVertices, aux, v2)) {
				return true;
			}
		}
		return false;
	}

	public Set<T> getAdjacentVertices(final T vertex) throws IllegalNonExistentVertexException {
		// Check that vertex exists within the graph, if not throw exception
		if (!m_vertices.contains(vertex)) {
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.getAdjacentVertices(T vertex): " +
					"the vertex does not belong to the graph.");
		}
		final Set<T> adjacentVertices = new HashSet<>();
		adjacentVertices.addAll(m_parentSet.get(vertex));
		adjacentVertices.addAll(m_childrenSet.get(vertex));
		return adjacentVertices;
	}

	/** getConnectedComponents: Returns the connected components of this graph as a Set of Set of vertices,
	 * where each Set of vertices constitutes a connected component in the graph.
	 * Note: By using asModifiableUndirectedGraph we discard the directed information and allow reuse of previous code...
	 */
	public Set<Set<T>> getConnectedComponents() {
		// Edge directions are discarded, so two vertices share a component whenever any undirected
		// path joins them.
		return asModifiableUndirectedGraph().getConnectedComponents();
	}

	/** getEdges: Obtain a representation of the edges within the graph.
	 * The set of edges corresponds to every link between a parent and a child node.
	 */
	public Set<Edge<T>> getEdges() {
		final Set<Edge<T>> edges = new HashSet<>();
		final Iterator<Map.Entry<T, Set<T>>> itNodeSet = m_parentSet.entrySet().iterator();
		Set<T> parentsNode;
		Iterator<T> parentsIt;
		Map.Entry<T, Set<T>> nodeSet;

		while (itNodeSet.hasNext()) {
			nodeSet = itNodeSet.next();
			parentsNode = nodeSet.getValue();
			parentsIt = parentsNode.iterator();
			while (parentsIt.hasNext()) {
				try {
					// Each edge is stored once, in its head's parent set, so walking the parent
					// sets yields every edge exactly once.
					edges.add(new Edge<T>(parentsIt.next(), nodeSet.getKey()));
				} catch (final IllegalEdgeCreationException ex) { /* Should never happen */
				}
			}
		}

		return edges;
	}

	/** getDirectedEdges: Obtain a representation of the edges within the graph.
	 * The set of edges corresponds to every link between a parent and a child node. By construction, then,
	 * all returned edges are well-directed.
	 */
	public Set<DirectedEdge<T>> getDirectedEdges() {
		final Set<DirectedEdge<T>> edges = new HashSet<>();
		final Iterator<Map.Entry<T, Set<T>>> itNodeSet = m_parentSet.entrySet().iterator();
		Set<T> parentsNode;
		Iterator<T> parentsIt;
		Map.Entry<T, Set<T>> nodeSet;

		while (itNodeSet.hasNext()) {
			nodeSet = itNodeSet.next();
			parentsNode = nodeSet.getValue();
			parentsIt = parentsNode.iterator();
			while (parentsIt.hasNext()) {
				try {
					edges.add(new DirectedEdge<T>(parentsIt.next(), nodeSet.getKey()));
				} catch (final IllegalEdgeCreationException ex) { /* Should never happen */
				}
			}
		}

		return edges;
	}

	/** Not implemented for directed graphs; always returns null. */
	public Set<T> getMinimalSeparator(final T v1, final T v2) {
		return null;
	}

	/** Return the number of edges within the graph. */
	public int getNumberOfEdges() {
		int numberOfEdges = 0;
		final Iterator<Map.Entry<T, Set<T>>> itNodeSet = m_parentSet.entrySet().iterator();
		Map.Entry<T, Set<T>> nodeSet;
		while (itNodeSet.hasNext()) {
			nodeSet = itNodeSet.next();
			// Summing parent-set sizes counts each edge once.
			numberOfEdges += nodeSet.getValue().size();
		}
		return numberOfEdges;
	}

	/** Return the number of vertices (nodes) within the graph. */
	public int getNumberOfVertices() {
		return m_vertices.size();
	}

	/** Return a copy of the set of vertices. */
	public Set<T> getVertices() {
		final Set<T> vertices = new HashSet<>();
		vertices.addAll(m_vertices);
		return vertices;
	}

	/** Returns true if exists a chain of directed edges from v1 to v2. */
	public boolean areConnectedDirected(final T v1, final T v2) throws IllegalNonExistentVertexException {
		if (m_vertices.contains(v1) && m_vertices.contains(v2)) {
			// check if v2 is a descendent of v1 for a directed relationship.
			return m_descendants.get(v1).contains(v2);
		}
		throw new IllegalNonExistentVertexException("At SimpleDirectedGraph" +
				".areConnectedDirected(T v1, T v2): one or both of the vertices does not belong to the graph.");

	}

	/** Returns the set of all ancestors of this node. */
	public Set<T> getAncestors(final T v1) {
		// v1 must be a vertex, because the lookup has no membership check. An ancestor is
		// recomputed once for each path that reaches it, so diamond-shaped graphs repeat work.
		final HashSet<T> ancestorsSet = new HashSet<>(m_parentSet.get(v1));
		for (final T parent : m_parentSet.get(v1)) {
			ancestorsSet.addAll(getAncestors(parent));
		}
		return ancestorsSet;
	}

	/** Return an ancestral graph of the node.
	 * This is the projection of the graph onto the node v1 and all its ancestors.
	 * This method is based on getProjection. Should be careful on modifications....
	 * @return Returns the smallest graph containing the node v1 and all its ancestors.
	 */
	public ModifiableDirectedAcyclicGraph<T> getAncestralGraph(final T v1) {
		final Set<T> vertices = getAncestors(v1);
		vertices.add(v1);
		return this.getProjection(vertices);
	}

	public Set<T> getChildren(final T v1) throws IllegalNonExistentVertexException {
		final Set<T> children = new HashSet<>();
		if (!m_vertices.contains(v1)) {
			throw new IllegalNonExistentVertexException("At SimpleDirectedAcyclicGraph.getChildren(T v1): " +
					"vertex v1 does not belong to the graph.");
		}

		children.addAll(m_childrenSet.get(v1));

		return children;
	}

	/** Returns the set of all descendant nodes of v1.
	 * @param v1 a directed acyclic graph node
	 * @return the set of all descendants of v1
	 */
	public Set<T> getDescendants(final T v1) throws IllegalNonExistentVertexException {
		final Set<T> descendants = new HashSet<>();
		if (!m_vertices.contains(v1)) {
			throw new IllegalNonExistentVertexException("At SimpleDirectedAcyclicGraph.getDescendants(T v1): " +
					"vertex v1 does not belong to the graph.");
		}

		descendants.addAll(m_descendants.get(v1));

		return descendants;
	}

	/** Returns the Moralized graph of this graph (a UndirectedGraph subtype) **/
	public ModifiableUndirectedGraph<T> getMoralGraph() {
		// TODO: currently unbounded memory operation - switch to projection to produce moral graph
		// Start with undirected version of this graph
		final ModifiableUndirectedGraph<T> moralGraph = this.asModifiableUndirectedGraph();
		try {
			for (final T v : moralGraph) {
				// adj_v comes from this DAG, so pairs already adjacent here are skipped. Parents
				// that share a child are joined: a→c←b adds the edge a–b.
				final Set<T> adj_v = getAdjacentVertices(v);
				for (final T v_child : getChildren(v)) {
					for (final T v_other_parent : getParents(v_child)) {
						if (v != v_other_parent && !adj_v.contains(v_other_parent)) {
							moralGraph.addEdge(new Edge<T>(v, v_other_parent));
						}
					}
				}
			}
		} catch (final Exception e) {
			// Any exception here ends the JVM with status 1 instead of propagating to the caller.
			e.printStackTrace();
			System.exit(1);
		}
		return moralGraph;
	}

	/** Returns the set of all nondescendant nodes of the node v1.
	 * @param v1 a directed acyclic graph node
	 * @return the set of all nondescendants of v1 (defined as those nodes not in the union of the node v1 and its descendants).
	 */
	public Set<T> getNonDescendants(final T v1) throws IllegalNonExistentVertexException {
		// Return complement of union of v1 and descendants wrt all nodes i.e. (V \ (v1 U descendants of v1))
		// Note that this has the potential to be expensive.
		// An alternative would be to iterate through all children and mark and clear on the way down...

		final Set<T> nd_v1 = new HashSet<T>(getVertices());
		// v1 itself is not a nondescendant, so it is removed along with its descendants.
		nd_v1.remove(v1);
		nd_v1.removeAll(getDescendants(v1));

		return nd_v1;
	}

	public Set<T> getParents(final T v1) throws IllegalNonExistentVertexException {
		final Set<T> parents = new HashSet<T>();

		if (!m_vertices.contains(v1)) {
			throw new IllegalNonExistentVertexException("At SimpleDirectedAcyclicGraph.getDescendants(T v1): " +
					"vertex v1 does not belong to the graph.");
		}

		parents.addAll(m_parentSet.get(v1));
		return parents;
	}

	/******************************************************************************************************
	 * Iterator Functions
	 ******************************************************************************************************/
	// NOTE: Adapters to present all edges in the graph and manage the Iterator functionality
	public Iterator<T> iterator() { // return the iterator of the set of vertices
		// This returns the iterator of the internal set. Adding or removing vertices while
		// iterating makes it fail with ConcurrentModificationException.
		return m_vertices.iterator();
	}

	/** Obtain an iterator for the graph's edge set as an Iterable collection rather than doing so manually.
	 * @return An iterable consisting of all the edges in the graph.
	 */
	public Iterable<Edge<T>> getEdgeIterable() {
		// A fresh list is built on every call, so later changes to the graph do not show in it.
		final ArrayList<Edge<T>> edges = new ArrayList<Edge<T>>();
		// iterate over the vertices
		final Iterator<T> childsIterator = m_vertices.iterator();
		// set the objects in the loop
		T auxChild;
		T auxParent;
		Iterator<T> parentsIterator;
		while (childsIterator.hasNext()) {
			// obtain the child node.
			auxChild = childsIterator.next();
			// obtain the parent iterator of a child.
			parentsIterator = m_parentSet.get(auxChild).iterator();
			// add the edge to the set of edges
			while (parentsIterator.hasNext()) {
				auxParent = parentsIterator.next();
				try {
					edges.add(new Edge<T>(auxParent, auxChild));
				} catch (final IllegalEdgeCreationException e) {
					throw new IllegalStateException("At SimpleDirectedGraph.getEdgeIterable(): " +
							"Internal error: Inconsistent state of the class");
				}
			}
		}

		return edges;
	}

	// ******************************************************************************************************
	// PRIVATE RECURSIVE METHODS
	// ******************************************************************************************************

	// remove the descendants of the path v1 - v2.
	private void removeDescendants(final T parent, final T child, final HashSet<T> memory) {

		// if child is still reachable from parent through another path, nothing changes.
		if (isOtherPathDescendant(parent, child, new HashSet<T>())) {
			// child stays a descendant of parent, and so of every ancestor of parent, while some
			// directed path remains. The removed edge is already gone from m_childrenSet, so this
			// test sees only the other paths.
			return;
		}
		// add to the memory vector the parent.
		memory.add(parent);
		// remove the child from the set of descendants of parent.
		m_descendants.get(parent).remove(child);
		// remove the descendants of child from those of parent,
		// unless some other path between the parent and the grandson exists.
		Iterator<T> itGrandsons = this.m_descendants.get(child).iterator();
		Iterator<T> itGrandparents;
		T aux;
		while (itGrandsons.hasNext()) {
			aux = itGrandsons.next();
			// Each descendant of child is kept when parent still reaches it another way. For
			// example, with a→b→d and a→c→d, removing a→b drops b from a's set but keeps d.
			if (!isOtherPathDescendant(parent, aux, new HashSet<T>())) {
				m_descendants.get(parent).remove(aux);
			}
		}

		// get the iterators for the iteration
		itGrandparents = m_parentSet.get(parent).iterator();

		// loop to remove the child from the descendants of the ancestors of the parent.
		while (itGrandparents.hasNext()) {
			aux = itGrandparents.next();
			// skip ancestors already processed
			if (!memory.contains(aux)) {
				// Ancestors are rechecked with the same child, and each decides from its own
				// remaining paths. memory stops an ancestor reached through several parents from
				// being processed twice.
				this.removeDescendants(aux, child, memory);
			}
		}
	}

	/**
	 * This is plain reachability: true when v2 can be reached from v1 along the edges now in
	 * m_childrenSet. memory is shared across the whole search, so each vertex is expanded at most
	 * once per call, and callers pass a fresh set.
	 */
	private boolean isOtherPathDescendant(T v1, final T v2, final HashSet<T> memory) {

		memory.add(v1); // memory add v1

		// check if v2 and v1 are connected.
		if (m_childrenSet.get(v1).contains(v2)) {
			return true;
		} else {
			final Iterator<T> sons = m_childrenSet.get(v1).iterator();
			while (sons.hasNext()) {
				v1 = sons.next(); // checks in every son.
				// check if the son has been seen.
				if (!memory.contains(v1)) {
					if (isOtherPathDescendant(v1, v2, memory)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public ModifiableDirectedAcyclicGraph<T> getProjection(final Set<T> vertices) {

		final SimpleDirectedAcyclicGraph<T> newGraph = new SimpleDirectedAcyclicGraph<T>();
		T auxVertex, auxParent, auxChild, auxDescendant;
		Set<T> oldParentSet, newParentSet;
		Set<T> oldChildrenSet, newChildrenSet, newDescendantsSet;
		Set<T> oldDescendantsSet;

		// TODO: For restitching a connected component, we need a topological order preserved so that causal knowledge applies.
		final List<T> verticesList = this.getTopologicalOrder();

		// Move over the vertices constructing the new graph index maps for each node
		Iterator<T> auxIt1;
		Iterator<T> auxIt2;

		// Explicitly start from the bottom of the ordered list, so children are processed before their parents
		for (int i = verticesList.size() - 1; i >= 0; i--) {
			auxVertex = verticesList.get(i);
			// Requested vertices that are not in this graph are ignored.
			if (vertices.contains(auxVertex)) {
				newGraph.m_vertices.add(auxVertex);

				// Rebuild new parent set
				oldParentSet = this.m_parentSet.get(auxVertex);
				newParentSet = new HashSet<T>();
				auxIt1 = oldParentSet.iterator();
				while (auxIt1.hasNext()) {
					auxParent = auxIt1.next();
					if (vertices.contains(auxParent)) {
						newParentSet.add(auxParent);
					}
				}
				newGraph.m_parentSet.put(auxVertex, newParentSet);

				// Rebuild new children and descendant set
				oldChildrenSet = this.m_childrenSet.get(auxVertex);
				newChildrenSet = new HashSet<T>();
				newDescendantsSet = new HashSet<T>();
				auxIt1 = oldChildrenSet.iterator();
				while (auxIt1.hasNext()) {
					auxChild = auxIt1.next();
					if (vertices.contains(auxChild)) {
						newChildrenSet.add(auxChild);
						// The child itself is a descendant
						newDescendantsSet.add(auxChild);

						// The child comes later in topological order, so its projected descendant
						// set was already built in an earlier pass. Descendants count only paths
						// through kept vertices: projecting a→b→c onto {a, c} gives no edge and
						// leaves c out of a's descendants.
						oldDescendantsSet = newGraph.m_descendants.get(auxChild);
						auxIt2 = oldDescendantsSet.iterator();
						while (auxIt2.hasNext()) {
							auxDescendant = auxIt2.next();
							newDescendantsSet.add(auxDescendant);
						}
					}
				}
				newGraph.m_childrenSet.put(auxVertex, newChildrenSet);
				newGraph.m_descendants.put(auxVertex, newDescendantsSet);
			}
		}

		return newGraph;
	}

	// ALGORITHM METHODS =====================================================
	/** This method returns a topological order of the graph */
	public List<T> getTopologicalOrder() {
		final int totalSize = m_vertices.size();
		final ArrayList<T> orderedList = new ArrayList<>(totalSize);
		Iterator<T> vertexIterator;
		T auxVertex;

		// repeatedly add every vertex whose parents are all already in the list
		while (orderedList.size() < totalSize) {
			// Each pass rescans all vertices. A vertex qualifies once all its parents are listed,
			// even if they were added earlier in the same pass. For example, a→b→c visited in the
			// order c, b, a needs three passes. The outer loop ends only because the graph is
			// acyclic, so every pass adds at least one vertex.
			vertexIterator = m_vertices.iterator();
			while (vertexIterator.hasNext()) {
				auxVertex = vertexIterator.next();
				if (!orderedList.contains(auxVertex)) {
					if (orderedList.containsAll(m_parentSet.get(auxVertex))) {
						orderedList.add(auxVertex);
					}
				} // ends if
			} // ends while that obtains the total vertices of the graph.
		}
		return orderedList;
	}

	/** Check whether the addition of the edge induces a new cycle in the graph. returns true if it does, otherwise it returns false,
	 * and does not throw an IllegalGraphModificationException.
	 */
	public boolean makesCycle(final DirectedEdge<T> edge) {
		// Adding tail→head closes a cycle exactly when tail already descends from head. Both must
		// be vertices of the graph, since the lookup has no membership check.
		final T v1 = edge.getTail();
		final T v2 = edge.getHead();

		// verify if v2 a descendent of v1 induces a cycle, if so the method returns true.
		return m_descendants.get(v2).contains(v1);

	}

	/** Checks whether the reversal of an edge introduces cycles: it is tested whether
	 * X-Y can be reversed to form Y-X, returns true if it introduces a new cycle, else it returns false.
	 * @param edge the edge to be reversed
	 * @return true if reversing the edge creates a cycle
	 */
	public boolean makesCycleReversal(final DirectedEdge<T> edge) {
		final T tail = edge.getTail();
		final T head = edge.getHead();

		// the reversal makes a cycle if head is also reachable from tail through another child of tail.
		Set<T> children = null;
		try {
			children = this.getChildren(tail);
		} catch (final IllegalNonExistentVertexException e) {
			e.printStackTrace();
			// A vertex outside the graph surfaces as an unchecked RuntimeException with no
			// message.
			throw new RuntimeException();
		}
		// Reversing tail→head gives head→tail. A cycle appears when tail still reaches head by a
		// path that avoids the direct edge, and such a path must start at another child of tail.
		// For example, with a→b, a→c and c→b, reversing a→b gives b→a→c→b.
		for (final T t : children) {
			if (t.equals(head)) {
				continue;
			}
			if (this.m_descendants.get(t).contains(head)) {
				return true;
			}
		}
		// if no forbidden relationship, then the reversal of the edge does not introduces a cycle.
		return false;
	}

	/*****************************************************************************************************
	 * Methods relating to testing/observing the graph....
	 ****************************************************************************************************/

	/** Returns true if node v1 is independent of v2 given the set of vertices 'given'. */
	// TODO: CHECK VISIBILITY
	public boolean areIndependent(final T v1, final T v2, final Set<T> given)
			throws IllegalNonExistentVertexException {

		if (!(m_vertices.contains(v1) && m_vertices.contains(v2))) {
			throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.removeEdge(Edge oldEdge):" +
					" one or both of the vertices in the Edge does not belong to the graph.");
		}
		Iterator<T> vertexIt = given.iterator();
		T auxVertex;
		while (vertexIt.hasNext()) {
			auxVertex = vertexIt.next();
			if (!m_vertices.contains(auxVertex)) {
				throw new IllegalNonExistentVertexException("At SimpleDirectedGraph.removeEdge(Edge oldEdge):" +
						" one or both of the vertices in the Edge does not belong to the graph.");
			}
		}

		// Seeding seenVertices with given keeps the walk from passing through those vertices. Edge
		// directions play no part: for a→c←b with given empty, the walk a–c–b exists, so a and b
		// are reported as not independent.
		final HashSet<T> seenVertices = new HashSet<>();
		seenVertices.addAll(given);
		seenVertices.add(v1);
		// independent when no path avoiding the given vertices connects v1 and v2
		return !existsPath(seenVertices, v1, v2);

	}

	/** Method to obtain the Markov blanket of the Node.
	 * This is the set of nodes containing all the parents, children and the parents of the children of the node.
	 * @param vertex The node whose Markov Blanket will be obtained.
	 * @return The set of nodes conforming to the Markov blanket.
	 */
	public Set<T> getMarkovBlanket(final T vertex) throws IllegalNonExistentVertexException {
		// Retrieve set of parents
		final Set<T> mb = new HashSet<T>();
		mb.addAll(getParents(vertex));
		for (final T child : getChildren(vertex)) {
			// The parents of each child include vertex itself, which the removal below takes out
			// again.
			mb.add(child);
			// Add parents of children
			mb.addAll(getParents(child));
		}
		// Remove self from the set
		mb.remove(vertex);

		return mb;
	}

	/** Returns a copy of the DAG. */
	public DirectedAcyclicGraph<T> copy() {
		final SimpleDirectedAcyclicGraph<T> newGraph = new SimpleDirectedAcyclicGraph<T>();

		T auxVertex;
		Iterator<T> verticesIt = m_vertices.iterator();
		while (verticesIt.hasNext()) {
			auxVertex = verticesIt.next();
			// Vertex objects are shared with the original graph; only the sets that hold them are
			// new.
			newGraph.m_vertices.add(auxVertex);

			// Create aux copies to allow for (copy) consistency in the new set and no interference with the original version set
			Set<T> auxSet = new HashSet<T>();
			Iterator<T> auxSetIt = m_parentSet.get(auxVertex).iterator();
			while (auxSetIt.hasNext())
				auxSet.add(auxSetIt.next());
			newGraph.m_parentSet.put(auxVertex, auxSet);

			auxSet = new HashSet<T>();
			auxSetIt = m_childrenSet.get(auxVertex).iterator();
			while (auxSetIt.hasNext())
				auxSet.add(auxSetIt.next());
			newGraph.m_childrenSet.put(auxVertex, auxSet);

			auxSet = new HashSet<T>();
			auxSetIt = m_descendants.get(auxVertex).iterator();
			while (auxSetIt.hasNext())
				auxSet.add(auxSetIt.next());
			newGraph.m_descendants.put(auxVertex, auxSet);
		}

		return newGraph;
	}

	public ModifiableUndirectedGraph<T> asModifiableUndirectedGraph() {
		final ModifiableUndirectedGraph<T> ug = new SimpleUndirectedGraph<>();
		try {
			for (final T v : m_vertices)
				ug.addVertex(v);

			for (final DirectedEdge<T> e : getDirectedEdgeIterable())
				ug.addEdge(e.asEdge());

			return ug;
		} catch (final IllegalGraphModificationException e1) {
			System.out.println("Could not construct undirected version of directed graph!");
			e1.printStackTrace();
			System.exit(1);
		}
		return ug;
	}

	public Iterable<DirectedEdge<T>> getDirectedEdgeIterable() {
		ArrayList<DirectedEdge<T>> edges = new ArrayList<DirectedEdge<T>>();
		// iterate over the vertices
		Iterator<T> childsIterator = m_vertices.iterator();
		// set the objects in the loop
		T auxChild, auxParent;
		Iterator<T> parentsIterator;
		while (childsIterator.hasNext())
		{
			// obtain the child node.
			auxChild = childsIterator.next();
			// obtain the parent iterator of a child.
			parentsIterator = m_parentSet.get(auxChild).iterator();
			// add the edge to the set of edges
			while (parentsIterator.hasNext())
			{
				auxParent = parentsIterator.next();
				try {
					edges.add(new DirectedEdge<T>(auxParent, auxChild));
				} catch (IllegalEdgeCreationException e) {
					// Can never throw an exception
					throw new IllegalStateException("At SimpleDirectedGraph.getEdgeIterable():" +
							" Internal error: Inconsistent state of the class");
				}
			}
		}

		return edges;
	}

	/** Return a Set of connected subgraph components.
	 * Each returned graph is the projection of this graph onto one connected component.
	 * @return Set of graphs where each graph is a connected component of the original graph.
	 */
	public Set<? extends ModifiableDirectedAcyclicGraph<T>> getConnectedSubGraphs() {
		final Set<ModifiableDirectedAcyclicGraph<T>> subgraphs = new HashSet<>();
		// Calculate set of connected components in the undirected representation and then we can cut off the subgraphs.
		final Set<Set<T>> connectedVertices_sets = this.getConnectedComponents();
		
		for (final Set<T> i : connectedVertices_sets)
		{
			// Every edge lies inside a single component, so each projection keeps all edges among
			// its vertices, and together the subgraphs keep every edge.
			subgraphs.add(this.getProjection(i));
		}
		
		return subgraphs;
	}

	public boolean isComplete(final Set<T> k) throws IllegalNonExistentVertexException {
		final UndirectedGraph<T> ug = asModifiableUndirectedGraph();
		return ug.isComplete(k);
	}

	public boolean hasCycles() {
		// This is tested on the undirected skeleton, so a diamond a→b, a→c, b→d, c→d reports a
		// cycle even though the graph is acyclic.
		final UndirectedGraph<T> ug = asModifiableUndirectedGraph();
		return ug.hasCycles();
	}

	public boolean isTree() {
		// Like hasCycles, this judges the undirected skeleton, so edge directions do not matter.
		final UndirectedGraph<T> ug = asModifiableUndirectedGraph();
		return ug.isTree();
	}
}

/*
 * Exercises the graph package. It covers cycle checks for added and reversed edges in a DAG, a
 * refused insertion and topological order; Kruskal keeping the heaviest spanning tree; descendants
 * in a chain graph as links are added and removed; vertex removal in a DAG; and separation in a
 * tree.
 */
package midetec.core.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.utils.Kruskal;

import org.junit.Test;

public class GraphTest {

	@Test
	public void additionsAndReversalsThatCloseACycleAreFound() throws Exception {
		ModifiableDirectedAcyclicGraph<String> g = GraphFactory.createDirectedAcyclicGraph(
				new HashSet<String>(Arrays.asList("a", "b", "c")));
		g.addDirectedEdge(new DirectedEdge<String>("a", "b"));
		g.addDirectedEdge(new DirectedEdge<String>("b", "c"));
		// c->a would close a->b->c->a. a->c only adds a second path from a to c, so it closes no
		// cycle.
		assertTrue(g.makesCycle(new DirectedEdge<String>("c", "a")));
		assertFalse(g.makesCycle(new DirectedEdge<String>("a", "c")));
		try {
			g.addDirectedEdge(new DirectedEdge<String>("c", "a"));
			fail();
		} catch (IllegalGraphModificationException e) {
			// A refused addition must leave the graph unchanged, with its two edges.
			assertEquals(2, g.getNumberOfEdges());
		}
		// a -> c beside a -> b -> c: reversing a -> c gives c -> a -> b -> c.
		g.addDirectedEdge(new DirectedEdge<String>("a", "c"));
		assertTrue(g.makesCycleReversal(new DirectedEdge<String>("a", "c")));
		// Reversing b->c leaves a->b, c->b and a->c, which has no cycle.
		assertFalse(g.makesCycleReversal(new DirectedEdge<String>("b", "c")));
		// a->b, b->c and a->c allow only the order a, b, c.
		assertEquals(Arrays.asList("a", "b", "c"), g.getTopologicalOrder());
	}

	@Test
	public void kruskalKeepsTheHeaviestTree() throws Exception {
		ModifiableUndirectedGraph<String> g = GraphFactory.createUndirectedGraph(
				new HashSet<String>(Arrays.asList("a", "b", "c")));
		Map<Edge<String>, Double> w = new HashMap<Edge<String>, Double>();
		String[][] edges = { { "a", "b", "3" }, { "b", "c", "1" }, { "a", "c", "2" } };
		for (String[] e : edges) {
			g.addEdge(new Edge<String>(e[0], e[1]));
			w.put(new Edge<String>(e[0], e[1]), Double.valueOf(e[2]));
		}
		// Weights are a-b 3, a-c 2 and b-c 1. A maximum spanning tree keeps 3 and 2; a minimum
		// tree would keep b-c instead. The comparison uses newly made Edge objects, so it relies
		// on edges being equal by their endpoints.
		UndirectedGraph<String> tree = Kruskal.mwst(g, w, 0);
		assertEquals(new HashSet<Edge<String>>(Arrays.asList(new Edge<String>("a", "b"), new Edge<String>("a", "c"))),
				tree.getEdges());
	}

	@Test
	public void descendantsFollowLinksAddedAndRemoved() throws Exception {
		// x -> a and b -> c, then a -- b: x reaches c through the merged block.
		ModifiableChainGraph<String> cg = GraphFactory.createChainGraph();
		for (String v : new String[] { "x", "a", "b", "c" })
			cg.addVertex(v);
		cg.addDirectedEdge("x", "a");
		cg.addDirectedEdge("b", "c");
		cg.addEdge("a", "b");
		assertTrue(cg.getDescendants("x").contains("c"));
		cg.removeLink("x", "a");
		// With x->a removed, x no longer reaches the a-b block, so c->x closes nothing and is
		// accepted.
		assertTrue(cg.addDirectedEdge("c", "x"));

		// a -> m -> c: without m, c -> a closes no cycle.
		ModifiableDirectedAcyclicGraph<String> g = GraphFactory.createDirectedAcyclicGraph(
				new HashSet<String>(Arrays.asList("a", "m", "c")));
		g.addDirectedEdge(new DirectedEdge<String>("a", "m"));
		g.addDirectedEdge(new DirectedEdge<String>("m", "c"));
		// Removing m must also drop a->m and m->c; otherwise the test at the next line would find
		// a cycle.
		g.removeVertex("m");
		assertFalse(g.makesCycle(new DirectedEdge<String>("c", "a")));
	}

	@Test
	public void treeSiblingsAreSeparatedByTheirParentAlone() throws Exception {
		ModifiableTree<String> t = GraphFactory.createTree("r");
		t.addVertex("p", "r");
		t.addVertex("a", "p");
		t.addVertex("b", "p");
		// a and b share parent p, so with nothing given they are dependent. Giving p separates
		// them, but r lies above p and does not.
		assertFalse(t.areIndependent("a", "b", new HashSet<String>()));
		assertTrue(t.areIndependent("a", "b", Collections.singleton("p")));
		assertFalse(t.areIndependent("a", "b", Collections.singleton("r")));
	}
}

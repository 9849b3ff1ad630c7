/*
 * Builds a directed graph on the integers 0 to 9, joins four of them by edges, then prints how
 * many connected subgraphs the graph reports and the vertices and edges of each.
 */
package midetec.examples;

import java.util.Set;

import midetec.core.graph.DirectedEdge;
import midetec.core.graph.GraphFactory;
import midetec.core.graph.ModifiableDirectedGraph;

/**
 * Builds a graph.
 */
public class BuildGraph {

	public static void main(String[] argv) throws Exception {

		ModifiableDirectedGraph<Integer> g = GraphFactory.createDirectedGraph();
		for (int i = 0; i < 10; i++) {
			g.addVertex(i);
		}
		// The four edges run 1, 2, 4, 9 and back to 1, forming a cycle; vertices 0, 3, 5, 6, 7 and
		// 8 get no edge.
		g.addDirectedEdge(new DirectedEdge<Integer>(1, 2));
		g.addDirectedEdge(new DirectedEdge<Integer>(2, 4));
		g.addDirectedEdge(new DirectedEdge<Integer>(4, 9));
		g.addDirectedEdge(new DirectedEdge<Integer>(9, 1));

		Set<? extends ModifiableDirectedGraph<Integer>> s = g
				.getConnectedSubGraphs();
		System.out.println(new StringBuilder("number of subgraphs: ").append(
				s.size()).toString());
		for (ModifiableDirectedGraph<Integer> sub : s) {
			System.out.println(new StringBuilder("subgraph: vertices=").append(
					sub.getVertices()).append(", edges=")
					.append(sub.getEdges()).toString());
		}
	}

}

/*
 * Builds a maximum weight spanning tree of an undirected graph by Kruskal's method, or a forest
 * when the graph is disconnected. mwst pairs each edge with its weight, sorts the pairs heaviest
 * first and scans them. It keeps an edge only when its two ends lie in different components,
 * tracked in a vertex-to-set map that updateReachable merges. The kept edges and every vertex of
 * the input are then copied into a new graph from GraphFactory.
 */
package midetec.core.graph.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import midetec.core.graph.Edge;
import midetec.core.graph.GraphFactory;
import midetec.core.graph.ModifiableUndirectedGraph;
import midetec.core.graph.UndirectedGraph;
import midetec.core.graph.exceptions.IllegalGraphModificationException;

public abstract class Kruskal 
{
    /**
     * Pairs an edge with a comparable label so that edges sort by label alone; mwst labels them
     * with Double weights.
     */
    private static class LabelledEdge<L extends Comparable<L>, V> implements Comparable<LabelledEdge<L, V>>
    {
        private L m_label;
        private Edge<V> m_edge;

        public L getLabel() { return m_label; }
        public void setLabel(L label) { m_label = label; }

        public Edge<V> getEdge() { return m_edge; }
        public void setEdge(Edge<V> edge) { m_edge = edge; }

        @Override
        public int compareTo(LabelledEdge<L, V> o)
        {
            return m_label.compareTo(o.m_label);
        }
    }
    
    @SuppressWarnings("unchecked")
	public static <V> UndirectedGraph<V> mwst(UndirectedGraph<V> g, Map<Edge<V>, Double> weights, double defaultWeight)
    {
        ArrayList<LabelledEdge<Double, V>> edges = new ArrayList<LabelledEdge<Double, V>>();

        for (Edge<V> e : g.getEdges())
        {
        	LabelledEdge<Double, V> l_edge = new LabelledEdge<Double, V>();
            // An edge absent from the weight map takes defaultWeight as its label.
            Double weight = weights.get(e);
            
            l_edge.setEdge(e);
            if (weight == null)
            {
                l_edge.setLabel(defaultWeight);
            }
            else
            {
            	l_edge.setLabel(weight);
            }

            edges.add(l_edge);
        }

        // Sorting ascending and then reversing puts the heaviest edge first, so weights 1, 3, 2
        // are scanned as 3, 2, 1. Because the sort is stable, edges of equal weight end up in the
        // reverse of their input order.
        Collections.sort(edges);
        Collections.reverse(edges);

        // Each vertex starts with a component set holding only itself. After merges, all members
        // of a component share one Set object.
        Map<V, Set<V>> reachable = new HashMap<V, Set<V>>();
        Collection<LabelledEdge<Double, V>> includedEdges = new HashSet<LabelledEdge<Double, V>>();

        for (V vert : g.getVertices())
        {
            reachable.put(vert, new HashSet<V>());
            reachable.get(vert).add(vert);
        }

        int added = 0;
        Iterator<LabelledEdge<Double, V>> itr = edges.iterator();
        // A spanning tree has one edge fewer than it has vertices, so the scan stops at that
        // count. On a disconnected graph the edges run out first.
        while ((added < g.getNumberOfVertices() - 1) && itr.hasNext())
        {
        	LabelledEdge<Double, V> e = itr.next();

            // Unequal sets mean the edge joins two components. Equal sets mean the edge would
            // close a cycle, so it is skipped.
            if (!reachable.get(e.getEdge().getVertex1()).equals(reachable.get(
            		e.getEdge().getVertex2())))
            {
                updateReachable(reachable, e.getEdge().getVertex1(), e.getEdge().getVertex2());
                includedEdges.add(e);
                added++;
            }
        }

        ModifiableUndirectedGraph<V> kruskal_tree;
        kruskal_tree = GraphFactory.createUndirectedGraph();

        for (V v : g.getVertices())
        {
            kruskal_tree.addVertex(v);
        }

        // If the new graph refuses an edge, the stack trace is printed and the process exits with
        // status 1 instead of raising an exception.
        for (LabelledEdge<Double, V> le : includedEdges)
        {
            try {
                kruskal_tree.addEdge(le.getEdge());
            } catch (IllegalGraphModificationException e1) {
                e1.printStackTrace();
                System.exit(1);
            }
        }

        return kruskal_tree;
    }

    /**
     * Adds x's component to y's set, then points every former member of x's component at that set.
     * Later equality checks then see a single component.
     */
    private static <V> void updateReachable(Map<V, Set<V>> reachable, V x, V y)
    {
        Set<V> y_reachables = reachable.get(y);

        y_reachables.addAll(reachable.get(x));

        for (V x_reachable : reachable.get(x))
        {
            reachable.put(x_reachable, y_reachables);
        }
    }
}

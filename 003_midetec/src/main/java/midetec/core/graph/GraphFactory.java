package midetec.core.graph;

import java.util.Set;

import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;

/**
 *
 * The <code>GraphFactory</code> is an abstract factory class.
 * Through its static methods, you are enabled to create different views
 * of your code, as either with directed edges (<code>ModifiableDirectedGraph</code>)
 * or undirected (<code>ModifiableUndirectedGraph</code>), as well as
 * <code>ModifiableDirectedAcyclicGraph</code>, <code>ModifiableTree</code> and
 * <code>ModifiableChainGraph</code>.
 *
 */
abstract public class GraphFactory {

  /**
   * creates a <code>ModifiableUndirectedGraph</code>.
   *
   * @return a <code>ModifiableUndirectedGraph</code>
   */
  public static <V> ModifiableUndirectedGraph<V> createUndirectedGraph() {
    return new SimpleUndirectedGraph<V>();
  }

  /**
   * This adds the given vertices one by one and no edges; a null set throws NullPointerException
   * in the loop.
   */
  public static <V> ModifiableUndirectedGraph<V> createUndirectedGraph(Set<V> vertices) {
    ModifiableUndirectedGraph<V> ug = new SimpleUndirectedGraph<V>();
    for (V v : vertices) {
      ug.addVertex(v);
    }
    return ug;
  }

  /**
   * creates a <code>ModifiableDirectedGraph</code>.
   *
   * @return a <code>ModifiableDirectedGraph</code>
   */
  public static <V> ModifiableDirectedGraph<V> createDirectedGraph() {
    return new SimpleDirectedGraph<V>();
  }

  public static <V> ModifiableDirectedGraph<V> createDirectedGraph(Set<V> vertices) {
    ModifiableDirectedGraph<V> g = new SimpleDirectedGraph<V>();
    for (V v : vertices) {
      g.addVertex(v);
    }
    return g;
  }

  /**
   * creates a <code>ModifiableDirectedAcyclicGraph</code>
   *
   * @return a <code>ModifiableDirectedAcyclicGraph</code>
   */
  public static <V> ModifiableDirectedAcyclicGraph<V> createDirectedAcyclicGraph() {
    return new SimpleDirectedAcyclicGraph<V>();
  }

  public static <V> ModifiableDirectedAcyclicGraph<V> createDirectedAcyclicGraph(Set<V> vertices) {
    // Unlike the other factory methods, this passes the vertex set straight to the constructor.
    return new SimpleDirectedAcyclicGraph<V>(vertices);
  }

  /**
   * creates a <code>ModifiableTree</code> with the given root.
   *
   * @return a <code>ModifiableTree</code>
   */
  public static <V> ModifiableTree<V> createTree(V root) {
    // There is no variant without arguments; every tree starts from the given root.
    return new SimpleTree<V>(root);
  }

  /**
   * creates a <code>ModifiableChainGraph</code>.
   *
   * @return a <code>ModifiableChainGraph</code>
   */
  public static <V> ModifiableChainGraph<V> createChainGraph() {
    return new SimpleChainGraph<V>();
  }

  /**
   * This small demonstration builds the graph 1--2 and prints its vertices and edges in the order
   * the returned sets give.
   */
  public static void main( String[] argv ) throws IllegalGraphModificationException, IllegalEdgeCreationException
  {
    // undirected Graph
    ModifiableUndirectedGraph<Integer> g = GraphFactory.createUndirectedGraph();
    g.addVertex( 1 );
    g.addVertex( 2 );
    // The vertices 1 and 2 differ, so the Edge constructor does not throw here.
    g.addEdge( new Edge<Integer>( 1, 2 ) );
    for ( Integer i : g.getVertices() )
    {
      System.out.println( i );
    }
    for ( Edge<Integer> e : g.getEdges() )
    {
      System.out.println( e );
    }
  }

}

package midetec.core.graph;

import java.io.Serializable;
import java.util.Set;

import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

/**
 * 
 * Interface for implementations of graphs in Java.
 * 
 * @param <T>
 *          the vertex type
 */
public interface Graph<T> extends Iterable<T>, Serializable
{

  /**
   * Returns the total number of vertices in the graph.
   * 
   * @return total number of vertices.
   */
  public int getNumberOfVertices();

  /**
   * Because Graph extends Serializable, the stored vertex values must be serializable for a graph
   * to be written out.
   */
  public int getNumberOfEdges();

  /**
   * returns all vertices.
   * 
   * @return the set of all vertices of the graph.
   */
  public Set<T> getVertices();

  /**
   * This method returns true, if the graph contains the vertex in question.
   * 
   * @param v
   * @return
   */
  public boolean containsVertex( T v );

  /**
   * All vertices that are adjacent to vertex.
   * 
   * @param vertex
   * @return
   */
  public Set<T> getAdjacentVertices( T vertex ) throws IllegalNonExistentVertexException;
  
  /**
   * Markov blanket of vertex.
   */
  public Set<T> getMarkovBlanket( T vertex) throws IllegalNonExistentVertexException;

  /**
   * asks if the graph connects u and v.
   * 
   * @param u
   * @param v
   * @return
   */
  public boolean areConnected( T u, T v ) throws IllegalNonExistentVertexException;

  /**
   * Decomposes the graph into vertex-induced sub graphs.
   * 
   * @return
   */
  public Set<? extends Graph<T>> getConnectedSubGraphs();

  /**
   * analogous to above getConnectedSubGraphs(), but operating at vertices
   * level.
   * 
   * @return the disjoint vertex sets
   */
  public Set<Set<T>> getConnectedComponents();

  /**
   * Checks if vertex 1 and 2 are independent, when condSet is conditioned on.
   * 
   * @param vertex1
   * @param vertex2
   * @param condSet
   *          the conditioning set
   * @return true if vertex 1 and 2 are independent, given the conditioning set.
   */
  public boolean areIndependent( T vertex1, T vertex2, Set<T> condSet ) throws IllegalNonExistentVertexException;

  /**
   * Returns the minimal separator Z, such that x _||_y | Z(x,y).
   * 
   * @param vertex1
   * @param vertex2
   * @return
   */
  public Set<T> getMinimalSeparator( T vertex1, T vertex2 ) throws IllegalNonExistentVertexException;

  /**
   * This is the subgraph induced by the given vertices; subinterfaces narrow the return type so
   * the graph kind is kept.
   */
  public Graph<T> getProjection( final Set<T> inducedBy );

  /**
   * Subinterfaces override this with narrower return types, so a copy keeps the graph kind.
   */
  public Graph<T> copy();

}

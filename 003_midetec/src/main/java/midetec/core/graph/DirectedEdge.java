package midetec.core.graph;

import java.io.Serializable;

import midetec.core.graph.exceptions.IllegalEdgeCreationException;

/**
 * 
 * This implementation does not prohibit cycles in directed edges.
 * 
 * @param <T>
 *          the vertex type
 */
public final class DirectedEdge<T> implements Serializable {


  /* a directed edge is modeled as an edge, with a tail (vertex1) and a head
   * (vertex2). 
   */
  private Edge<T> m_edge;

  
  /**
   * The tail becomes vertex1 and the head vertex2, so null or equal ends throw as they do in Edge.
   */
  public DirectedEdge( T tail, T head ) throws IllegalEdgeCreationException
  {
    m_edge = new Edge<T>( tail, head );
  }

  /**
   * This takes a fresh copy through asEdge, so the two directed edges never share state.
   */
  public DirectedEdge( DirectedEdge<T> directedEdge )
  {
    m_edge = directedEdge.asEdge();
  }

  // the getters and setters for tail and head actually only operate on
  // vertex1 and vertex2 from the Edge class.
  public T getTail()
  {
    return m_edge.getVertex1();
  }

  public void setTail( T newTail ) throws IllegalEdgeCreationException
  {
    m_edge.setVertex1( newTail );
  }

  public T getHead()
  {
    return m_edge.getVertex2();
  }

  public void setHead( T newHead ) throws IllegalEdgeCreationException
  {
    m_edge.setVertex2( newHead );
  }

  @Override
  public boolean equals( Object obj )
  {
    // case 1: object does not have same type
    if ( !( obj instanceof DirectedEdge<?> ) )
      return false;
    // case 2: heads differ
    if ( !getHead().equals( ( (DirectedEdge<?>) obj ).getHead() ) )
      return false;
    // case 3: tails differ
    if ( !getTail().equals( ( (DirectedEdge<?>) obj ).getTail() ) )
      return false;
    // all fine, they are equal
    return true;
  }

  /**
   * The hash depends on order, matching equals: tail 1 and head 2 give 31*(31*17+2)+1 = 16400, and
   * the reverse gives 16370.
   */
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 17;
    result = prime * result + getHead().hashCode();
    result = prime * result + getTail().hashCode();
    return result;
  }

  /**
   * This returns a new Edge without direction; changing it leaves this edge untouched.
   */
  public Edge<T> asEdge()
  {
    return new Edge<T>( m_edge );
  }

  @Override
  public String toString()
  {
    return getTail().toString() + " -> " + getHead().toString();
  }

}

/*
 * Stores an edge between two distinct, non-null vertices and treats it as unordered. equals
 * accepts either vertex order, and hashCode adds the two hashes, so a--b and b--a compare equal
 * and hash alike. The two-vertex constructor and both setters reject a null vertex, or one equal
 * to the other end, with IllegalEdgeCreationException. The copy constructor takes the fields of an
 * existing edge without checks. DirectedEdge wraps an Edge and reads vertex1 as tail and vertex2
 * as head.
 */
package midetec.core.graph;

import java.io.Serializable;

import midetec.core.graph.exceptions.IllegalEdgeCreationException;

/**
 * 
 * Class edge also provides for symmetricity (a-b == b-a) of edges due to the
 * nature of the <code>equals</code> method…
 * 
 * @param <T>
 *          the vertex type
 */
public final class Edge<T> implements Serializable {


  private T vertex1;

  private T vertex2;

  public Edge(Edge<T> e) {
    
    this.vertex1 = e.vertex1;
    this.vertex2 = e.vertex2;
  }

  public Edge( T v1, T v2 ) throws IllegalEdgeCreationException
  {

    if ( v1 == null || v2 == null || v1.equals( v2 ) )
      throw new IllegalEdgeCreationException( "One or both vertices are null, or they are the same." );

    vertex1 = v1;
    vertex2 = v2;
  }

  public final T getVertex1()
  {
    return vertex1;
  }

  public final void setVertex1( T vertex1 ) throws IllegalEdgeCreationException
  {

    if ( vertex1 == null || vertex2.equals( vertex1 ) )
    {
      throw new IllegalEdgeCreationException( "At Edge.setVertex1(Vertex vertex1): vertex is null or a loop was avoided." );
    }

    this.vertex1 = vertex1;
  }

  public final T getVertex2()
  {
    return vertex2;
  }

  public final void setVertex2( T vertex2 ) throws IllegalEdgeCreationException
  {

    if ( vertex2 == null || vertex1.equals( vertex2 ) )
      throw new IllegalEdgeCreationException( "At Edge.setVertex2(Vertex vertex2): vertex is null or a loop was avoided." );

    this.vertex2 = vertex2;
  }

  @Override
  public boolean equals( Object e )
  {
    if ( !( e instanceof Edge<?> ) )
      return false;
    
    try
    {
      if ( vertex1.equals( (T) ( (Edge<?>) e ).vertex1 ) && vertex2.equals( (T) ( (Edge<?>) e ).vertex2 ) )
        return true;
      if ( vertex1.equals( (T) ( (Edge<?>) e ).vertex2 ) && vertex2.equals( (T) ( (Edge<?>) e ).vertex1 ) )
        return true;
      return false;
    }
    catch ( ClassCastException exc )
    {
      return false;
    }
  }

  @Override
  public int hashCode()
  {
    // Addition is commutative, which keeps hashCode consistent with the order-free equals; for
    // example, vertex hashes 3 and 5 give 8 in either order.
    return vertex1.hashCode() + vertex2.hashCode();
  }

  @Override
  public String toString()
  {
    return vertex1.toString() + "--" + vertex2.toString();
  }

}

package midetec.core.graph;

import midetec.core.graph.exceptions.IllegalEdgeCreationException;

/**
 * 
 * An edge that is directed and labelled.
 * 
 * @param <V>
 *          the vertex type
 */
public final class DirectedLabelledEdge<V> {

  // the underlying directed edge
  private DirectedEdge<V> m_directedEdge;
  
  // the label
  private int m_label = 0;

  /**
   * The first argument becomes the tail and the second the head of the underlying DirectedEdge,
   * and the label stays 0.
   */
  public DirectedLabelledEdge( V head, V tail ) throws IllegalEdgeCreationException
  {
    m_directedEdge = new DirectedEdge<V>( head, tail );
  }

  public DirectedLabelledEdge( V head, V tail, int label ) throws IllegalEdgeCreationException
  {
    m_directedEdge = new DirectedEdge<V>( head, tail );
    m_label = label;
  }

  public int getLabel()
  {
    return m_label;
  }

  public void setLabel( int label )
  {
    m_label = label;
  }

  // i.e., if directedEdge and label are the same
  @Override
  public boolean equals( Object obj )
  {
    // case 1: types are not the same
    if ( !( obj instanceof DirectedLabelledEdge<?> ) )
      return false;
    // case 2: directed edges or labels are not the same
    if ( !m_directedEdge.equals( ( (DirectedLabelledEdge<?>) obj ).m_directedEdge )
      || m_label != ( (DirectedLabelledEdge<?>) obj ).m_label )
      return false;
    // otherwise, return true.
    return true;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 17;
    result = prime * result + ( m_label ^ ( m_label >>> 32 ) );
    result = prime * result + m_directedEdge.hashCode();
    return result;
  }

  public DirectedEdge<V> asDirectedEdge()
  {
    // This returns a new DirectedEdge, so changing it does not alter this edge.
    return new DirectedEdge<V>( m_directedEdge );
  }

  /**
   * The result loses both the direction and the label.
   */
  public Edge<V> asEdge()
  {
    return m_directedEdge.asEdge();
  }
  
}

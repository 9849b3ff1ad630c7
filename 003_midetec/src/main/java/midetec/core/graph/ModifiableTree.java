/*
 * Adds mutation to Tree. A vertex is added together with its parent, setRoot can throw
 * IllegalNonExistentVertexException, and copy returns a ModifiableTree.
 */
package midetec.core.graph;

import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;

public interface ModifiableTree<V> extends Tree<V> {

  public void addVertex(V parent, V child) throws IllegalGraphModificationException;

  public void setRoot(V root) throws IllegalNonExistentVertexException;

  public ModifiableTree<V> copy();

}

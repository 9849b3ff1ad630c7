/*
 * Contract for finding a graph over classification data; getGraph is read after searchStructure,
 * which can throw IllegalGraphModificationException.
 */
package midetec.classifiers;

import midetec.core.graph.ModifiableGraph;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.variable.Variable;

public interface SearchClassifierStructure <V extends Variable, G extends ModifiableGraph<V>>{

    public void searchStructure(ClassifierDataInstances<V> data) throws IllegalGraphModificationException;

    public G getGraph();
}

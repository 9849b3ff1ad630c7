/*
 * Builds a naive Bayes structure: a directed acyclic graph whose nodes are the variables of the
 * data header, with the class variable made a parent of each variable that iterating the data
 * yields. searchStructure must run first; until then getGraph returns null.
 */
package midetec.classifiers;

import java.util.Set;

import midetec.core.graph.DirectedEdge;
import midetec.core.graph.GraphFactory;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.variable.Variable;

public class SearchNaiveBayesClassifier<V extends Variable> implements SearchClassifierStructure<V,ModifiableDirectedAcyclicGraph<V>>{

	ModifiableDirectedAcyclicGraph<V> m_Graph;

	public void searchStructure(ClassifierDataInstances<V> data) throws IllegalGraphModificationException {

		// Raw double cast, because the header's variable set is not typed with V.
		Set<V> variables = (Set<V>) (Set) data.getDataInstances().getHeader().getVariables();
		m_Graph = GraphFactory.createDirectedAcyclicGraph(variables);

		V classVar = (V) data.getClassVariable();

		// the class variable becomes the parent of every variable; invalid edges are skipped
		for (V var:data){
			try {
				DirectedEdge<V> edge = new DirectedEdge<V>(classVar, var);
				m_Graph.addDirectedEdge(edge);
			} catch (IllegalEdgeCreationException e) {
			}
		}

	}

	public ModifiableDirectedAcyclicGraph<V> getGraph() {
		return m_Graph;
	}

}

package midetec.core.pgm.bnet;

import midetec.core.graph.DirectedEdge;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.graph.SimpleDirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.PGModel;
import midetec.core.variable.CategoricalVariable;

/**
 * 
 * 	<h2>Assumptions</h2><br>
 * 
 * - There exists only one node per variable.<br>
 * - The direction of relations matches node links.<br>
 * 
 */
public class CategoricalBayesianNetwork extends PGModel<CategoricalVariable,
													    ModifiableDirectedAcyclicGraph<CategoricalVariable>>{

	// MODEL NODE DEFINITION

	public static class CategoricalBayesianNetworkNode extends PGMNode<CategoricalVariable>{

		// CONSTRUCTOR

		CategoricalBayesianNetworkNode(CategoricalVariable variable){
			// The constructor is package-private, so code outside this package obtains nodes
			// through createPGMNode.
			super(variable);
		}

		// ACCESSORS

		/**
		 * Accesses the node's variable conditional probability distribution with respect
		 * to parent variables.
		 */
		@Override
		public CategoricalProbabilityDistribution getRelation(){
			// A relation of any other class set through setRelation makes this cast throw
			// ClassCastException. A null relation passes the cast.
			return (CategoricalProbabilityDistribution)relation;
		}

	}

	// INITIALIZERS

	public CategoricalBayesianNetwork(){
		// The graph is set here, before any node is added, because addPGMNode and addEdge both use
		// it.
		setGraph(new SimpleDirectedAcyclicGraph<>());
	}

	// BASIC METHODS

	@Override
	public CategoricalBayesianNetworkNode createPGMNode(CategoricalVariable variable){
		return new CategoricalBayesianNetworkNode(variable);
	}

	@Override
	public CategoricalBayesianNetworkNode getPGMNode(CategoricalVariable variable){
		// Nodes added through addPGMNode come from createPGMNode, so the cast holds for them. An
		// unknown variable yields null.
		return (CategoricalBayesianNetworkNode)this.variableToNode.get(variable);
	}

	/**
	 *
	 * 
	 * @param tailVariable : the target {@link CategoricalVariable} tail
	 * @param headVariable : the target {@link CategoricalVariable} head
	 * @throws IllegalGraphModificationException 
	 * @throws IllegalEdgeCreationException 
	 */
	@Override
	public boolean addEdge(CategoricalVariable tailVariable, 
			CategoricalVariable headVariable) throws IllegalEdgeCreationException, IllegalGraphModificationException{

		// The edge runs from tail to head. Whether it is accepted, for example when it would form
		// a cycle, is decided by the graph through its result or its exceptions.
		return getGraph().addDirectedEdge(new DirectedEdge<CategoricalVariable>(tailVariable,headVariable));
	}
}

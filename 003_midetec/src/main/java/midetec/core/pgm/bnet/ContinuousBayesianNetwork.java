package midetec.core.pgm.bnet;

import midetec.core.graph.DirectedEdge;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.graph.SimpleDirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.pgm.ContinuousProbabilityDistribution;
import midetec.core.pgm.PGModel;
import midetec.core.variable.Variable;

public class ContinuousBayesianNetwork extends PGModel<Variable, 
													   ModifiableDirectedAcyclicGraph<Variable>>{

	// MODEL NODE DEFINITION

	public class ContinuousBayesianNetworkNode extends PGMNode<Variable>{

		// CONSTRUCTOR

		ContinuousBayesianNetworkNode(Variable variable){
			// This is an inner class and not static, so each node keeps a reference to the network
			// that created it.
			super(variable);
		}

		// ACCESSORS

		/**
		 * Accesses the node's variable conditional probability distribution with respect
		 * to parent variables.
		 */
		@Override
		public ContinuousProbabilityDistribution getRelation(){
			// A relation of another class set through setRelation makes this cast throw
			// ClassCastException. A null relation passes the cast.
			return (ContinuousProbabilityDistribution)relation;
		}

	}

	// INITIALIZERS

	public ContinuousBayesianNetwork(){
		// The graph must exist before addPGMNode or addEdge is called, so it is set here.
		setGraph(new SimpleDirectedAcyclicGraph<>());
	}

	// BASIC METHODS

	@Override
	public ContinuousBayesianNetworkNode createPGMNode(Variable variable){
		return new ContinuousBayesianNetworkNode(variable);
	}

	/**
	 *
	 * 
	 * @param tailVariable : the target {@link Variable} tail
	 * @param headVariable : the target {@link Variable} head
	 * 
	 * @return  {@code true} if this edge successfully added to the graph
	 * @throws IllegalGraphModificationException 
	 * @throws IllegalEdgeCreationException 
	 */
	@Override
	public boolean addEdge(Variable tailVariable, 
			Variable headVariable) throws IllegalEdgeCreationException, IllegalGraphModificationException{

		// The edge is directed from tail to head. Rejection is reported by the graph's result or
		// its exceptions.
		return getGraph().addDirectedEdge(new DirectedEdge<Variable>(tailVariable,headVariable));
	}

}

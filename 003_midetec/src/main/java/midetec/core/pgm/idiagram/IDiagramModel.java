package midetec.core.pgm.idiagram;

import midetec.core.graph.DirectedEdge;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.graph.SimpleDirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.pgm.PGModel;
import midetec.core.variable.Variable;

/**
 * 
 * 	<h2>Assumptions</h2><br>
 * 
 * - There exists only one node per variable.<br>
 * - The direction of relations matches node links.<br>
 * 
 */
public class IDiagramModel extends PGModel<Variable, 
													  ModifiableDirectedAcyclicGraph<Variable>>{
	// CONSTRUCTOR

	public IDiagramModel(){
		// The graph is created here so that addPGMNode and addEdge can use it.
		setGraph(new SimpleDirectedAcyclicGraph<>());
	}

	// BASIC METHODS

	@Override
	public IDiagramNode createPGMNode(Variable variable){
		return new IDiagramNode(variable);
	}

	/**
	 *
	 * 
	 * @param tailVariable : the target {@link Variable} tail
	 * @param headVariable : the target {@link Variable} head
	 * @throws IllegalGraphModificationException 
	 * @throws IllegalEdgeCreationException 
	 */
	@Override
	public boolean addEdge(Variable tailVariable, 
			Variable headVariable) throws IllegalEdgeCreationException, IllegalGraphModificationException{

		// The edge is directed from tail to head. Acceptance is decided by the graph.
		return getGraph().addDirectedEdge(new DirectedEdge<Variable>(tailVariable,headVariable));
	}

	// MODEL NODE DEFINITION

	/**
	 * An InfluenceDiagramNode contains a variable, all of its possible values and
	 * links with other variables. Every node should be associated with a
	 * continuous, categorical or utility relation
	 *
	 */
	public class IDiagramNode extends PGMNode<Variable>{

		// CONSTRUCTOR

		IDiagramNode(Variable variable){
			// This node does not override getRelation, so it accepts a relation of any class. It
			// is an inner class and not static, so it refers to its diagram.
			super(variable);
		}

	}

}

package midetec.core.pgm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import midetec.core.graph.ModifiableGraph;
import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.variable.Variable;

/**
 * 
 * 	<h2>Assumptions</h2><br>
 * 
 * - There exists only one relation per variable.<br>
 * 
 * @param <V> Variable type
 * @param <G> graph type
 */
public abstract class PGModel<V extends Variable, G extends ModifiableGraph<V>> implements 
																					   Iterable<PGModel.PGMNode<V>>{

	// ATTRIBUTES

	// graph modeling
	private G graph;

	// map for link between variables and node
	protected Map<V, PGMNode<V>> variableToNode = new HashMap<V, PGMNode<V>>();

	// ACCESSORS

	public G getGraph(){
		// This is null until a subclass calls setGraph. The subclasses here do so in their
		// constructors.
		return this.graph;
	}
	
	protected void setGraph(G graph){
		this.graph = graph;
	}

	// PRESENTERS

	/**
	 * Basic method for iterating through all the PGMNodes in the model
	 */
	@Override
	public Iterator<PGMNode<V>> iterator(){
		// Nodes come from a HashMap, so iteration order is not defined. The order of toString
		// output is not defined either.
		return this.variableToNode.values().iterator();
	}

	// BASIC METHODS

	// PGMNODE UTILITIES

	/**
	 * Uses the supplied variable to construct a new node within the program
	 * graph. A link between the node and the variable is established within the
	 * model's maps.
	 * 
	 * @param variable  :  the target {@link Variable}
	 */
	public void addPGMNode(V variable){
		// Map.put replaces any node already held for this variable, and that node's relation is
		// lost with it. This is why the model allows one relation per variable.
		final PGMNode<V> pgmNode = this.createPGMNode(variable);
		this.variableToNode.put(variable,pgmNode);
		// The map is updated before the graph. If the graph is unset or addVertex throws, the node
		// stays in the map without a vertex.
		this.graph.addVertex(variable);
	}

	/**
	 * Creates a new node given a target variable and sets its relation to <code>null</code>.
	 * 
	 * @param variable  :  the target Variable
	 * @return a new node in the program graph
	 */
	public abstract PGMNode<V> createPGMNode(V variable);

	/**
	 * Creates a new edge between the target nodes in the program graph. The edge is directed
	 * from the head variable node to the tail variable node. The relation between the tail
	 * variable node and its parents is not affected by this operation.
	 * 
	 * @param tailVariable  :  the target {@link Variable} tail
	 * @param headVariable  :  the target {@link Variable} head
	 */
	public abstract boolean addEdge(V tailVariable, V headVariable)
			throws IllegalEdgeCreationException, IllegalGraphModificationException;

	// RELATION UTILITIES

	/**
	 * Establishes a relation for the target variable by setting it within the
	 * target's associated node.
	 * 
	 * @param variable  :  the target Variable
	 * @param relation    :  the relation that will relate the variable to its parents
	 * @return true if assignation was successful, false otherwise
	 */
	public boolean setRelation(V variable, Relation<? extends V> relation){
		// The result is false only when the variable was never added with addPGMNode. The
		// relation's variables are not checked against the node's variable.
		boolean set = false;
		final PGMNode<V> relatedNode = this.getPGMNode(variable);
		if (relatedNode != null){
			set = true;
			relatedNode.setRelation(relation);
		}
		return set;
	}

	// NODE INFO

	/**
	 * Accesses and returns the target variable's associated node in the program graph.
	 * 
	 * @param variable  :  the target Variable
	 * @return the target {@link PGMNode}
	 */
	public PGMNode<V> getPGMNode(V variable){
		// Returns null for a variable that has no node.
		return this.variableToNode.get(variable);
	}

	// DISPLAYERS

	/**
	 * Returns a complete string with the model's definition. Every node,
	 * relation and link is displayed.
	 */
	@Override
	public String toString(){
		// The result is built by repeated concatenation over every node, so its cost grows with
		// the model's size.
		String string = new String();
		for (final PGMNode<V> node : this){
			string += node.toString();
		}
		return string;
	}

	/**
	 * A PGMNode contains a variable, all of its possible values and
	 * links with other variables.<br><br>
	 * This node definition proposes the operation of getting the node's value while relating
	 * to its parent's. They are based on a conditional probability table strategy,
	 * which picks the row within the table given configuration of parent variables.
	 * 
	 * <br><br> <h2>Model</h2><br>
	 * 
	 * <code>variableValue | parentsAssignment.getValue(variableValue)</code>
	 * 
	 * </br></br> <h2>Example</h2><br>
	 * 
	 * <table>
	 * <tr><td>X </td><td>Y </td><td>P(X|Y) </td> </tr>
	 * <tr><td>x0</td><td>y0</td><td>10 % </td> </tr>
	 * <tr><td>x1</td><td>y0</td><td>90 % </td> </tr>
	 * <tr><td>x0</td><td>y1</td><td>80 % </td> </tr>
	 * <tr><td>x1</td><td>y1</td><td>20 % </td> </tr>
	 * </table>
	 * <br><br>
	 * this definition states a relationship between variables X and Y<br>
	 * <code> --> X | Y(X) --> |  Y --
	 * 											 X(Y)</code><br>
	 * X = variable , Y = parents<br>
	 * X(Y) : X is valued on Y and Y is valued on X<br>
	 * --> X | Y(X) --> : X is valued on Y and affects X<br>
	 * 					X(Y)
	 *
	 * @param <V> Variable type of the node
	 */
	public static abstract class PGMNode<V extends Variable>{

		// ATTRIBUTES

		protected V variable;

		// relation
		protected Relation<V> relation;

		/**
		 * The relation starts as null until setRelation is called.
		 */
		public PGMNode(V variable){
			this.variable = variable;
		}

		// ACCESSORS

		public V getVariable(){
			return this.variable;
		}

		public void setRelation(Relation<? extends V> relation){
			// The cast is unchecked, so the relation's type argument is not verified at run time.
			this.relation = (Relation<V>) relation;
		}

		public Relation<V> getRelation(){
			return this.relation;
		}

		// DISPLAYERS

		/**
		 * Returns a string definition of the node.
		 */
		@Override
		public String toString(){
			String out = new String("\n\nVARIABLE: " + this.variable.toString());
			// The relation line is left out while no relation has been set.
			if (this.relation != null){
				out += "\nRELATION: " + this.relation.toString();
			}
			return out;
		}

	}

}

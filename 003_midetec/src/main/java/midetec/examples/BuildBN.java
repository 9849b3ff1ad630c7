/*
 * Builds a small categorical Bayesian network of two variables, X with five states and Y with
 * three, joined by the edge X to Y, and prints it with its graph's vertices and edges. createVar
 * makes each variable with generated state names. build adds the nodes, the edge and one table
 * potential per node, filling each entry by first moving an assignment to a configuration and then
 * storing the value for it.
 */
package midetec.examples;

import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.potential.CategoricalPotential;
import midetec.core.potential.PotentialTable;
import midetec.core.variable.CategoricalStates;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.RandomRole;
import midetec.core.variable.Role;
import midetec.core.variable.VariableSet;

/**
 * Build a BN as an example.
 */
public class BuildBN {

	public static void main(String[] argv) throws IllegalEdgeCreationException,
			IllegalGraphModificationException {

		CategoricalBayesianNetwork bn = build();
		System.out.println(new StringBuilder("Build BN:").append(bn).toString());
		System.out.println(new StringBuilder("vertices:")
				.append(((ModifiableDirectedAcyclicGraph) (bn.getGraph()))
						.getVertices()).toString());
		System.out.println(new StringBuilder("edges   :")
				.append(((ModifiableDirectedAcyclicGraph) (bn.getGraph()))
						.getEdges()).toString());

	}

	public static CategoricalVariable createVar(String name, Role role,
			int states) {
		// The no-argument constructor leaves the name unset, so setName must follow. setName takes
		// the label for that name from the shared label map, so two categorical variables made
		// with the same name compare equal.
		CategoricalVariable x = new CategoricalVariable();
		x.setName(name);
		x.setRole(role);
		CategoricalStates xs = new CategoricalStates();
		for (int i = 0; i < states; i++) {
			// States are named "state0" up to "state" plus states minus one. With states zero the
			// list stays empty and valueIsPosible rejects every value.
			xs.addState(new StringBuilder("state").append(i).toString());
		}
		x.setStates(xs);
		return x;
	}

	public static CategoricalBayesianNetwork build()
			throws IllegalEdgeCreationException,
			IllegalGraphModificationException {
		CategoricalBayesianNetwork bn = new CategoricalBayesianNetwork();

		CategoricalVariable x = createVar("X", RandomRole.getInstance(), 5);
		bn.addPGMNode(x);

		VariableSet<CategoricalVariable> vs = new VariableSet<CategoricalVariable>();
		vs.add(x);

		CategoricalAssignment xAssignment = AssignmentFactory.createCategoricalAssignment(vs, null);
		CategoricalPotential xpot = new PotentialTable(vs);

		xAssignment.setValue(x, 0.0);
		// The five probabilities of X, 0.3, 0.1, 0.2, 0.15 and 0.25, sum to 1.0.
		xpot.setValue(xAssignment, 0.3);
		xAssignment.setValue(x, 1.0);
		xpot.setValue(xAssignment, 0.1);
		xAssignment.setValue(x, 2.0);
		xpot.setValue(xAssignment, 0.2);
		xAssignment.setValue(x, 3.0);
		xpot.setValue(xAssignment, 0.15);
		xAssignment.setValue(x, 4.0);
		xpot.setValue(xAssignment, 0.25);

		bn.setRelation(x, new CategoricalProbabilityDistribution(xpot));

		CategoricalVariable y = createVar("Y", RandomRole.getInstance(), 3);
		bn.addPGMNode(y);

		bn.addEdge(x, y);

		vs = new VariableSet<CategoricalVariable>();
		vs.add(y);
		// Y is added first, so Y is at position 0 and X at position 1.
		vs.add(x);
		CategoricalAssignment yxAssignment = AssignmentFactory.createCategoricalAssignment(vs, null);

		CategoricalPotential yxPot = new PotentialTable();
		yxPot.setDomainVariables(vs);

		// Fills all 5 × 3 = 15 entries with 1/3, so for each state of X the three states of Y
		// share equal probability.
		for (int xstate = 0; xstate < x.getNumberOfStates(); xstate++) {
			for (int ystate = 0; ystate < y.getNumberOfStates(); ystate++) {
				yxAssignment.setValue(x, xstate);
				yxAssignment.setValue(y, ystate);
				yxPot.setValue(yxAssignment, 1.0 / 3.0);
			}
		}
		bn.setRelation(y, new CategoricalProbabilityDistribution(yxPot));
		return bn;
	}

}

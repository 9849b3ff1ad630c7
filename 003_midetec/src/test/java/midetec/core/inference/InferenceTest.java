/*
 * Tests three inference engines on the chain X -> Y -> Z against the hand values above. chain()
 * builds a fresh network for each check. run() gives an engine the model, the evidence, the
 * interest variables, then propagates and returns a map from each interest variable to its result.
 * Variable elimination is held to 1e-12, and must leave Z's table and the graph's vertex count
 * unchanged. The two samplers use 20000 samples and are held to 0.02.
 */
package midetec.core.inference;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import midetec.TestData;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.inference.importancesampling.ImportanceSampling;
import midetec.core.inference.probabilisticlogicsampling.ProbabilisticLogicSampling;
import midetec.core.inference.variableelimination.VariableElimination;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.Relation;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.potential.PotentialTable;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.RandomRole;
import midetec.core.variable.VariableSet;
import midetec.examples.BuildBN;

import org.junit.Test;

/**
 * X -> Y -> Z, all binary: P(X=0) = 0.3, P(Y=0 | X) = 0.8, 0.4, P(Z=0 | Y) = 0.9, 0.2. By hand:
 * P(Y=0) = 0.52, P(Z=0) = 0.564; given Z = 0, P(X=0) = 0.228 / 0.564 and P(Y=0) = 0.468 / 0.564.
 */
public class InferenceTest {

	CategoricalVariable x = BuildBN.createVar("X", RandomRole.getInstance(), 2);
	CategoricalVariable y = BuildBN.createVar("Y", RandomRole.getInstance(), 2);
	CategoricalVariable z = BuildBN.createVar("Z", RandomRole.getInstance(), 2);

	/**
	 * Each p0[i] is P(v=0) for parent state i and is followed by its complement, so v changes
	 * fastest. For example, table(bn, y, x, 0.8, 0.4) stores {0.8, 0.2, 0.4, 0.6}.
	 */
	private void table(CategoricalBayesianNetwork bn, CategoricalVariable v, CategoricalVariable parent, double... p0) {
		// With no parent the table is over v alone and takes a single p0 value.
		VariableSet<CategoricalVariable> vars = parent == null ? new VariableSet<CategoricalVariable>(v)
				: new VariableSet<CategoricalVariable>(v, parent);
		PotentialTable t = new PotentialTable(vars);
		double[] values = new double[2 * p0.length];
		for (int i = 0; i < p0.length; i++) {
			values[2 * i] = p0[i];
			values[2 * i + 1] = 1 - p0[i];
		}
		t.setValues(values);
		bn.setRelation(v, new CategoricalProbabilityDistribution(t));
	}

	private CategoricalBayesianNetwork chain() throws Exception {
		CategoricalBayesianNetwork bn = new CategoricalBayesianNetwork();
		bn.addPGMNode(x);
		bn.addPGMNode(y);
		bn.addPGMNode(z);
		bn.addEdge(x, y);
		bn.addEdge(y, z);
		table(bn, x, null, 0.3);
		table(bn, y, x, 0.8, 0.4);
		table(bn, z, y, 0.9, 0.2);
		return bn;
	}

	/**
	 * Every observed variable is fixed at state 0, in the order given. With no arguments the
	 * assignment is over an empty set, which is how run() asks for plain marginals.
	 */
	private CategoricalAssignment evidence(CategoricalVariable... observed) {
		ArrayList<Double> zeros = new ArrayList<Double>();
		for (int i = 0; i < observed.length; i++)
			zeros.add(0.0);
		return AssignmentFactory.createCategoricalAssignment(new VariableSet<CategoricalVariable>(observed), zeros);
	}

	/** Runs an engine on the chain for the interest variables, the observed ones at state 0. */
	private Map<CategoricalVariable, ? extends Relation<CategoricalVariable>> run(
			Propagation<CategoricalVariable, CategoricalBayesianNetwork> engine, CategoricalBayesianNetwork bn,
			VariableSet<CategoricalVariable> interest, CategoricalVariable... observed) {
		// The model is set first, then the evidence and the interest variables, then propagate()
		// fills the results that getResults() returns.
		engine.setModel(bn);
		engine.setEvidence(evidence(observed));
		engine.setInterestVariables(interest);
		engine.propagate();
		return engine.getResults();
	}

	private void assertPosteriors(Map<CategoricalVariable, ? extends Relation<CategoricalVariable>> r,
			double px0, double py0, double delta) {
		assertEquals(px0, TestData.cell(r.get(x), "X=0"), delta);
		assertEquals(py0, TestData.cell(r.get(y), "Y=0"), delta);
	}

	private VariableElimination<CategoricalVariable, CategoricalBayesianNetwork> ve() {
		return new VariableElimination<CategoricalVariable, CategoricalBayesianNetwork>();
	}

	private VariableSet<CategoricalVariable> xy() {
		return new VariableSet<CategoricalVariable>(x, y);
	}

	@Test
	public void variableEliminationGivesExactPosteriorsAndLeavesTheModel() throws Exception {
		CategoricalBayesianNetwork bn = chain();
		// The values are cloned so the snapshot cannot change with the table if propagation writes
		// into the same array.
		double[] before = ((PotentialTable) bn.getPGMNode(z).getRelation().getPotential()).getValues().clone();
		// Y is summed out.
		assertEquals(0.228 / 0.564, TestData.cell(run(ve(), bn, new VariableSet<CategoricalVariable>(x), z).get(x), "X=0"), 1e-12);
		// Z is summed out.
		assertPosteriors(run(ve(), bn, xy()), 0.3, 0.52, 1e-12);
		// The evidence on X leaves P(X) with an empty domain; Y is summed out: 0.8 * 0.9 + 0.2 * 0.2.
		assertEquals(0.76, TestData.cell(run(ve(), bn, new VariableSet<CategoricalVariable>(z), x).get(z), "Z=0"), 1e-12);
		// The three propagations, two of them with evidence, must not have altered Z's conditional
		// table in the model.
		assertEquals(Arrays.toString(before),
				Arrays.toString(((PotentialTable) bn.getPGMNode(z).getRelation().getPotential()).getValues()));
		// Propagation must not have added or removed nodes of the network.
		assertEquals(3, ((ModifiableDirectedAcyclicGraph) bn.getGraph()).getNumberOfVertices());
	}

	@Test
	public void importanceSamplingApproachesThePosteriors() throws Exception {
		ImportanceSampling<CategoricalVariable, CategoricalBayesianNetwork> is = new ImportanceSampling<CategoricalVariable, CategoricalBayesianNetwork>();
		// With 20000 samples, one run and a 0.02 tolerance, sampling noise should stay well inside
		// the bound.
		is.setSampleSize(20000);
		is.setNumberOfRuns(1);
		// P(Z=0) = 0.3*0.8*0.9 + 0.3*0.2*0.2 + 0.7*0.4*0.9 + 0.7*0.6*0.2 = 0.564. Of this, X=0
		// contributes 0.228 and Y=0 contributes 0.52*0.9 = 0.468.
		assertPosteriors(run(is, chain(), xy(), z), 0.228 / 0.564, 0.468 / 0.564, 0.02);
	}

	@Test
	public void logicSamplingApproachesThePosteriors() throws Exception {
		assertPosteriors(run(new ProbabilisticLogicSampling(20000), chain(), xy(), z), 0.228 / 0.564, 0.468 / 0.564, 0.02);
		// With no evidence the results are the priors: P(X=0) = 0.3 and P(Y=0) = 0.3*0.8 + 0.7*0.4
		// = 0.52.
		assertPosteriors(run(new ProbabilisticLogicSampling(20000), chain(), xy()), 0.3, 0.52, 0.02);
	}
}

/*
 * Tests MTE potential trees over a continuous T and a binary C. Trees are built split by interval
 * or by state, combined in both orders, marginalized, restricted by evidence, summed and grafted.
 * TestData.value evaluates a potential at one value for each variable in the array passed with it.
 * The last test covers integrating a density term and the equivalence of linear functions.
 */
package midetec.core.potential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import midetec.TestData;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.assignment.ContinuousIntervalAssignment;
import midetec.core.math.LinearFunction;
import midetec.core.pgm.ContinuousProbabilityDistribution;
import midetec.core.potential.potentialtree.ContinuousPotentialTree;
import midetec.core.potential.potentialtree.MTEDensity;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.RandomRole;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;
import midetec.examples.BuildBN;

import org.junit.Test;

/**
 * T continuous on [0, 10], C binary. The tree over T is 0.1 everywhere but 0.5 on [6, 8]; the tree
 * over C is 0.3 and 0.7.
 */
public class ContinuousPotentialTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets its own T, with its range set
	 * by the initializer below.
	 */
	ContinuousVariable t = new ContinuousVariable("T");
	CategoricalVariable c = BuildBN.createVar("C", RandomRole.getInstance(), 2);
	/**
	 * An assignment over no categorical variables, used when a tree has no categorical split.
	 */
	CategoricalAssignment noStates = AssignmentFactory.createCategoricalAssignment(new VariableSet<CategoricalVariable>(), null);

	{
		t.setMin(0);
		t.setMax(10);
	}

	private ContinuousIntervalAssignment interval(double from, double to) {
		return new ContinuousIntervalAssignment(new VariableSet<ContinuousVariable>(t),
				new ArrayList<double[]>(Arrays.asList(new double[] { from, to })));
	}

	private ContinuousPotentialTree overT() {
		ContinuousPotentialTree tree = new ContinuousPotentialTree(new VariableSet<Variable>(t));
		tree.setMTE(noStates, interval(0, 10), new MTEDensity(0.1));
		// The narrower interval [6, 8] is set after [0, 10]. The first test checks that it gets
		// its own branch and leaves 0.1 on either side of it.
		tree.setMTE(noStates, interval(6, 8), new MTEDensity(0.5));
		return tree;
	}

	private ContinuousPotentialTree overC() {
		ContinuousPotentialTree tree = new ContinuousPotentialTree(new VariableSet<Variable>(c));
		ContinuousIntervalAssignment none = new ContinuousIntervalAssignment(new VariableSet<ContinuousVariable>(), null);
		// The assignment starts at C=0. nextConfiguration() then moves it to C=1, so 0.3 is stored
		// for C=0 and 0.7 for C=1.
		CategoricalAssignment state = AssignmentFactory.createCategoricalAssignment(new VariableSet<CategoricalVariable>(c), null);
		tree.setMTE(state, none, new MTEDensity(0.3));
		state.nextConfiguration();
		tree.setMTE(state, none, new MTEDensity(0.7));
		return tree;
	}

	@Test
	public void eachNewIntervalHasItsOwnBranch() {
		ContinuousPotentialTree tree = overT();
		Variable[] vars = { t };
		assertEquals(0.1, TestData.value(tree, vars, 5.5), 0);
		assertEquals(0.5, TestData.value(tree, vars, 7), 0);
		assertEquals(0.1, TestData.value(tree, vars, 9), 0);
	}

	@Test
	public void distributionsCombineInEitherOrderAndMarginalize() {
		ContinuousProbabilityDistribution dt = new ContinuousProbabilityDistribution(overT());
		ContinuousProbabilityDistribution dc = new ContinuousProbabilityDistribution(overC());
		Variable[] vars = { t, c };
		// Both orders of combination must give the same product.
		for (ContinuousProbabilityDistribution product : new ContinuousProbabilityDistribution[] { dt.combine(dc), dc.combine(dt) }) {
			// At T=9, C=1 the product is 0.1 * 0.7 = 0.07.
			assertEquals(0.07, TestData.value(product.getPotential(), vars, 9, 1), 1e-12);
			// At T=7, C=0 the product is 0.5 * 0.3 = 0.15.
			assertEquals(0.15, TestData.value(product.getPotential(), vars, 7, 0), 1e-12);
			Potential<Variable> overT = product.marginalize(new VariableSet<Variable>(c)).getPotential();
			// Summing out C at T=7 gives 0.5*0.3 + 0.5*0.7 = 0.5.
			assertEquals(0.5, TestData.value(overT, vars, 7, 0), 1e-12);
			ArrayList<Double> cIsOne = new ArrayList<Double>(Arrays.asList(1.0));
			Potential<Variable> given = product.integrateEvidence(
					AssignmentFactory.createAssignment(new VariableSet<Variable>(c), cIsOne)).getPotential();
			// With C fixed at 1, the value at T=9 is 0.1 * 0.7 = 0.07.
			assertEquals(0.07, TestData.value(given, vars, 9, 0), 1e-12);
		}
	}

	@Test
	public void treesSumAndTakeSubtreesWithTheirOwnSplits() {
		// A tree over no variables with the constant 0.5, so the sum adds 0.5 to every branch of
		// overC.
		ContinuousPotentialTree half = new ContinuousPotentialTree(new VariableSet<Variable>());
		half.setMTE(noStates, new ContinuousIntervalAssignment(new VariableSet<ContinuousVariable>(), null), new MTEDensity(0.5));
		Potential<Variable> sum = overC().sumContinuousPotentialTrees(half);
		Variable[] vars = { t, c };
		// For C=0 the sum is 0.3 + 0.5 = 0.8; for C=1 it is 0.7 + 0.5 = 1.2.
		assertEquals(0.8, TestData.value(sum, vars, 0, 0), 1e-12);
		assertEquals(1.2, TestData.value(sum, vars, 0, 1), 1e-12);

		ContinuousPotentialTree tree = overC();
		// The C=0 branch is replaced by the whole tree over T, with its own interval splits.
		tree.setSubTree(AssignmentFactory.createAssignment(new VariableSet<Variable>(c), new ArrayList<Double>(Arrays.asList(0.0))), overT());
		assertEquals(0.5, TestData.value(tree, vars, 7, 0), 0);
		assertEquals(0.1, TestData.value(tree, vars, 9, 0), 0);
	}

	@Test
	public void termsWithoutTheVariableIntegrateOverTheLength() {
		ContinuousVariable s = new ContinuousVariable("S");
		LinearFunction overS = new LinearFunction();
		overS.addTerm(s, 1.0);
		// The single term, with factor 3, does not involve T. Integrating over [0, 2] therefore
		// multiplies the factor by the length: 3 * 2 = 6.
		MTEDensity density = new MTEDensity(0, new ArrayList<Double>(Arrays.asList(3.0)), new ArrayList<LinearFunction>(Arrays.asList(overS)));
		assertEquals(6.0, density.integral(t, 0, 2).getFactors().get(0), 1e-12);

		LinearFunction two = new LinearFunction(), six = new LinearFunction();
		two.addTerm(t, 2.0);
		six.addTerm(t, 6.0);
		// Functions over the same variable with coefficients 2 and 6 must count as equivalent.
		assertTrue(two.isEquivalentTo(six));
	}
}

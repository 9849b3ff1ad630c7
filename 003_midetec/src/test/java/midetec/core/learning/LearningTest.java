/*
 * Checks structure learners and two scoring metrics. Each learned graph is reduced by skeleton()
 * to its undirected edges, so a learner passes whichever direction it gives the arcs. The
 * command-line runner is driven with two learners and two output files, and each file is reloaded
 * as a network. The two learners are then called directly on loaded data. Last, single node scores
 * are compared with closed-form values.
 */
package midetec.core.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.TreeSet;

import midetec.TestData;
import midetec.converters.pgm.PGMFileConverter;
import midetec.core.database.DataInstances;
import midetec.core.database.DataInstancesLoader;
import midetec.core.graph.DirectedAcyclicGraph;
import midetec.core.learning.metrics.BDEuMetric;
import midetec.core.learning.metrics.BICMetric;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.variable.CategoricalVariable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The midetec learners on the chain A -> B -> C with N independent.
 */
public class LearningTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each parent-child pair becomes its two names in alphabetical order, joined with no
	 * separator. The names go into a TreeSet, so A -> B and B -> A both give "AB", repeats
	 * collapse, and toString lists them sorted, as in "[AB, BC]".
	 */
	static String skeleton(DirectedAcyclicGraph<CategoricalVariable> dag) throws Exception {
		TreeSet<String> edges = new TreeSet<String>();
		for (CategoricalVariable v : dag.getVertices())
			for (CategoricalVariable p : dag.getParents(v))
				edges.add(p.getName().compareTo(v.getName()) < 0 ? p.getName() + v.getName() : v.getName() + p.getName());
		return edges.toString();
	}

	@Test
	public void runAlgorithmSavesANetworkThatLoadsBack() throws Exception {
		String data = TestData.chain(tmp.getRoot()).getPath();
		// Each row pairs a learner class with an output file. The same loading code then reads
		// both the .xml and the .elv result.
		String[][] runs = { { "midetec.core.learning.HillClimbing", "net.xml" },
				{ "midetec.core.learning.MyHillClimbing", "net.elv" } };
		for (String[] r : runs) {
			String file = new File(tmp.getRoot(), r[1]).getPath();
			String out = TestData.run(RunAlgorithm.class, "-train", data, "-alg", r[0], "-output", file);
			// The runner's output must hold a score line with a negative value; the whole output
			// is the failure message.
			assertTrue(out, out.contains("Score:\t-"));
			PGMFileConverter<CategoricalBayesianNetwork> converter = new PGMFileConverter<CategoricalBayesianNetwork>();
			converter.setPGModelClass(CategoricalBayesianNetwork.class);
			converter.setSourceFile(file);
			converter.loadPGModel();
			CategoricalBayesianNetwork bn = converter.getPGModel();
			assertEquals(skeleton(bn.getGraph()), "[AB, BC]", skeleton(bn.getGraph()));
			// The learned table of A is a distribution.
			assertEquals(1.0, TestData.cell(bn, "A", "A=0") + TestData.cell(bn, "A", "A=1"), 1e-12);
		}
	}

	@Test
	public void demoLearnersFindTheChain() throws Exception {
		DataInstances data = DataInstancesLoader.loadFromFile(TestData.chain(tmp.getRoot()).getPath());
		MyHillClimbing my = new MyHillClimbing(data);
		assertEquals("[AB, BC]", skeleton(my.learn()));
		HillClimbing_old old = new HillClimbing_old(data);
		// Arc reversal is switched off for this learner before it learns.
		old.setUseArcReversal(false);
		assertEquals("[AB, BC]", skeleton(old.learn()));
	}

	@Test
	public void bdeuAndBicAgainstHandValues() throws Exception {
		DataInstances data = TestData.fourRows();
		CategoricalVariable x = (CategoricalVariable) data.getHeader().getVariableArray()[0];
		CategoricalVariable y = (CategoricalVariable) data.getHeader().getVariableArray()[1];
		// The expected scores are written as closed-form logarithms for Y with X as its only
		// parent, on the four-row data set.
		assertEquals(Math.log(8.75 / 30) + Math.log(6.25 / 30),
				new BDEuMetric(data).calcNodeScore(y, Collections.singleton(x)), 1e-9);
		assertEquals(-4 * Math.log(2), new BICMetric(data).calcNodeScore(y, Collections.singleton(x)), 1e-9);
	}
}

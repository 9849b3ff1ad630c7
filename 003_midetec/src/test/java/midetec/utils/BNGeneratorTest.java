/*
 * Runs the network generator from the command line with limits on nodes, arcs, degrees and states.
 * The written .xml network is reloaded and each limit is checked node by node, including that
 * every conditional table row sums to 1. The written .arff sample is then loaded and fed to a
 * learner. A second run checks that -fixed gives every variable the -values count.
 */
package midetec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import midetec.TestData;
import midetec.converters.pgm.PGMFileConverter;
import midetec.core.database.DataInstances;
import midetec.core.database.DataInstancesLoader;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.potential.PotentialTable;
import midetec.core.variable.CategoricalVariable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BNGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void generatedNetworkKeepsItsLimitsAndItsSampleLearns() throws Exception {
		String name = new File(tmp.getRoot(), "gen").getPath();
		String out = TestData.run(BNGenerator.class, "-nodes", "9", "-arcs", "12", "-degree", "4", "-indegree", "2",
				"-outdegree", "3", "-values", "4", "-samples", "300", "-name", name);
		assertTrue(out, out.contains("Data set:\t" + name + ".arff (300 instances)"));

		PGMFileConverter<CategoricalBayesianNetwork> converter = new PGMFileConverter<CategoricalBayesianNetwork>();
		converter.setPGModelClass(CategoricalBayesianNetwork.class);
		converter.setSourceFile(name + ".xml");
		converter.loadPGModel();
		CategoricalBayesianNetwork bn = converter.getPGModel();
		ModifiableDirectedAcyclicGraph<CategoricalVariable> graph = bn.getGraph();
		assertEquals(9, graph.getNumberOfVertices());
		// Nine connected nodes need at least 8 edges, and -arcs caps the count at 12.
		assertTrue(graph.getNumberOfEdges() >= 8 && graph.getNumberOfEdges() <= 12);
		assertEquals(1, graph.getConnectedComponents().size());
		for (PGModel.PGMNode<CategoricalVariable> node : bn) {
			CategoricalVariable v = node.getVariable();
			int in = graph.getParents(v).size(), outDegree = graph.getChildren(v).size();
			// The limits checked are in-degree at most 2, out-degree at most 3, and their sum at
			// most 4.
			assertTrue(in <= 2 && outDegree <= 3 && in + outDegree <= 4);
			int states = v.getNumberOfStates();
			assertTrue(states >= 2 && states <= 4);
			// The node is the first variable of its table and varies fastest: one row per parent
			// configuration.
			double[] cpt = ((PotentialTable) node.getRelation().getPotential()).getValues();
			// Rows are states values long. For example, a 3-state node with two binary parents has
			// 12 values in four rows of 3.
			for (int row = 0; row < cpt.length; row += states) {
				double sum = 0;
				for (int s = 0; s < states; s++)
					sum += cpt[row + s];
				assertEquals(1.0, sum, 1e-9);
			}
		}

		DataInstances data = DataInstancesLoader.loadFromFile(name + ".arff");
		assertEquals(300, data.size());
		assertEquals(9, data.getHeader().getNumberOfColumns());
		// The learner's output starts with the algorithm name, then the data set's base name, then
		// a negative score.
		String learned = TestData.run(CHC.RunAlgorithm.class, "-train", name + ".arff", "-alg", "CHC.HC");
		assertTrue(learned, learned.startsWith("HillClimbing\tgen\t-"));
	}

	@Test
	public void fixedStatesGiveEveryNodeTheMaximum() throws Exception {
		String name = new File(tmp.getRoot(), "fixed").getPath();
		TestData.run(BNGenerator.class, "-nodes", "5", "-values", "3", "-fixed", "-samples", "5", "-name", name);
		DataInstances data = DataInstancesLoader.loadFromFile(name + ".arff");
		for (int i = 0; i < 5; i++)
			assertEquals(3, ((CategoricalVariable) data.getHeader().getVariableArray()[i]).getNumberOfStates());
	}
}

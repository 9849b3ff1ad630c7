/*
 * Runs the command-line learners on a generated chain data set and checks the two files each run
 * writes: an adjacency text file and an XML network. It also checks that ScoreNetwork gives the
 * same score for a saved network as the learner printed. Finally, it checks that a metric type
 * chosen after the learner is built on the data is the metric that produces the final score.
 * TestData writes the data into the temporary folder, runs each program's main and returns what it
 * printed.
 */
package CHC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import metrics.BICMetric;
import midetec.TestData;
import midetec.core.database.DataInstances;
import midetec.core.database.DataInstancesLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line learners on a chain A -> B -> C, with N independent.
 */
public class RunAlgorithmTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The undirected skeleton of the adjacency file: A-B and B-C, nothing on N. */
	private void assertChainLearned(String prefix) throws Exception {
		// The adjacency file is read as rows of space-separated cells, one row per variable in the
		// column order A, B, C, N. Only the first four rows and the first four cells of each row
		// are parsed.
		String[] rows = new String(Files.readAllBytes(new File(prefix + ".txt").toPath())).trim().split("\n");
		int[][] adj = new int[4][4];
		for (int i = 0; i < 4; i++) {
			String[] cells = rows[i].trim().split(" ");
			for (int j = 0; j < 4; j++)
				adj[i][j] = Integer.parseInt(cells[j]);
		}
		// OR-ing each cell with its transpose discards edge direction, so A->B and B->A both count
		// as A-B. A learner may therefore orient the chain either way and still pass.
		int[][] skeleton = new int[4][4];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				skeleton[i][j] = adj[i][j] | adj[j][i];
		// Rows and columns are A, B, C, N. Only A-B and B-C may be present, so a learned A-C edge
		// or any edge on N fails the test.
		assertArrayEquals(new int[][] { { 0, 1, 0, 0 }, { 1, 0, 1, 0 }, { 0, 1, 0, 0 }, { 0, 0, 0, 0 } }, skeleton);
		assertTrue(new File(prefix + ".xml").length() > 0);
	}

	@Test
	public void eachLearnerFindsTheChainAndWritesBothFiles() throws Exception {
		File data = TestData.chain(tmp.getRoot());
		File skeleton = new File(tmp.getRoot(), "skeleton.txt");
		// The skeleton given to HCSkeleton lists A-B, A-C and B-C, with nothing on N. The learner
		// must still leave out A-C to match the expected chain.
		Files.write(skeleton.toPath(), "0 1 1 0\n1 0 1 0\n1 1 0 0\n0 0 0 0\n".getBytes());
		// Each row holds the class name passed to -alg, its -param string, and the output prefix.
		// The printed line must also start with that prefix.
		String[][] runs = { { "CHC.HC", "-1 -1 -1", "HillClimbing" },
				{ "CHC.FastCHC", "-L 2 -alpha 0.5 -P 1", "FastCHC" },
				{ "CHC.HCSkeleton", "-skeleton " + skeleton.getPath(), "HCSkeleton" } };
		for (String[] r : runs) {
			String prefix = new File(tmp.getRoot(), r[2]).getPath();
			String out = TestData.run(RunAlgorithm.class, "-train", data.getPath(), "-alg", r[0], "-param", r[1], "-output", prefix);
			// The whole output is the assertion message, so a failure shows exactly what the
			// program printed.
			assertTrue(out, out.startsWith(r[2]) && out.contains("\tchain\t-"));
			assertChainLearned(prefix);
		}
	}

	@Test
	public void scoreNetworkGivesTheScoreTheLearnerReported() throws Exception {
		File data = TestData.chain(tmp.getRoot());
		String prefix = new File(tmp.getRoot(), "net").getPath();
		String out = TestData.run(RunAlgorithm.class, "-train", data.getPath(), "-alg", "CHC.FastCHC", "-debug", "-output", prefix);
		// The learned score is the text after "BDeuScore:\t", whose 11 characters the offset
		// skips. It is parsed from there to the end of the output.
		double learned = Double.parseDouble(out.substring(out.indexOf("BDeuScore:\t") + 11).trim());
		double scored = Double.parseDouble(TestData.run(ScoreNetwork.class, "-train", data.getPath(), "-bn", prefix + ".xml").trim());
		assertEquals(learned, scored, 1e-6);
	}

	@Test
	public void metricChosenAfterTheDataIsTheOneLearnedWith() throws Exception {
		DataInstances data = DataInstancesLoader.loadFromFile(TestData.chain(tmp.getRoot()).getPath());
		FastCHC alg = new FastCHC(data);
		// The metric type is set after the learner has been built on the data. The final score
		// must then equal a BIC score recomputed from scratch on the network that learn returns.
		alg.setMetricType(0);
		double bic = new BICMetric(data).calcNetworkScore(alg.learn());
		assertEquals(bic, alg.getFinalScore(), 1e-6);
	}
}

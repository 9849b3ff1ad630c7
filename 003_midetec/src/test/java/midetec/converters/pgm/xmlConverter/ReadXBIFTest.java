/*
 * Builds a hybrid XMLBIF file from the header the converter writes for a categorical network,
 * followed by a hand-written network. That network has a discrete C and a continuous T whose
 * density is split on C. ReadXBIF parses the file, and the test checks the graph, T's range, and
 * values of the combined and marginalised relations. TestData.value evaluates each potential at a
 * point given in the order T, C.
 */
package midetec.converters.pgm.xmlConverter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import midetec.TestData;
import midetec.converters.pgm.PGMFileConverter;
import midetec.core.pgm.Relation;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.pgm.bnet.ContinuousBayesianNetwork;
import midetec.core.potential.Potential;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;
import midetec.examples.BuildBN;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A hybrid network: C with P(C) = (0.3, 0.7), and T on [0, 10] cut at 5 with density 0.1, 0.1
 * given C = 0 and 0.16, 0.04 given C = 1.
 */
public class ReadXBIFTest {

	/**
	 * T's tree splits first on C, then on T's intervals [0,5] and [5,10]. Each density integrates
	 * to 1 for each C: 0.1·5 + 0.1·5 and 0.16·5 + 0.04·5.
	 */
	static final String NETWORK = ""
			+ "<BIF VERSION=\"0.52\">\n"
			+ "<NETWORK TYPE=\"hybrid\">\n"
			+ "<NAME>h</NAME>\n"
			+ "<VARIABLE TYPE=\"nature\">\n"
			+ "<NAME>C</NAME>\n"
			+ "<OUTCOME>a</OUTCOME>\n"
			+ "<OUTCOME>b</OUTCOME>\n"
			+ "</VARIABLE>\n"
			+ "<VARIABLE TYPE=\"mte\" MIN=\"0\" MAX=\"10\" CUTPOINTS=\"0 5 10\">\n"
			+ "<NAME>T</NAME>\n"
			+ "</VARIABLE>\n"
			+ "<DEFINITION>\n"
			+ "<FOR>C</FOR>\n"
			+ "<TABLE>0.3 0.7</TABLE>\n"
			+ "</DEFINITION>\n"
			+ "<DEFINITION>\n"
			+ "<FOR>T</FOR>\n"
			+ "<GIVEN>C</GIVEN>\n"
			+ "<TREE SPLIT=\"C\">\n"
			+ "<BRANCH><TREE SPLIT=\"T\"><BRANCH><LIST>0.1</LIST></BRANCH><BRANCH><LIST>0.1</LIST></BRANCH></TREE></BRANCH>\n"
			+ "<BRANCH><TREE SPLIT=\"T\"><BRANCH><LIST>0.16</LIST></BRANCH><BRANCH><LIST>0.04</LIST></BRANCH></TREE></BRANCH>\n"
			+ "</TREE>\n"
			+ "</DEFINITION>\n"
			+ "</NETWORK>\n"
			+ "</BIF>\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void hybridNetworkDistributionsCombineAndMarginalize() throws Exception {
		// The DTD the project's XMLBIF saver writes, which the reader validates against.
		File bn = tmp.newFile("bn.xml");
		PGMFileConverter<CategoricalBayesianNetwork> converter = new PGMFileConverter<CategoricalBayesianNetwork>();
		converter.setPGModelClass(CategoricalBayesianNetwork.class);
		converter.setPGModel(BuildBN.build());
		converter.setTargetFile(bn.getPath());
		converter.savePGModel();
		String saved = new String(Files.readAllBytes(bn.toPath()));
		File xml = tmp.newFile("hybrid.xml");
		// Only the text before "<BIF VERSION" is kept from the saved file. The saved network
		// itself is replaced by NETWORK.
		Files.write(xml.toPath(), (saved.substring(0, saved.indexOf("<BIF VERSION")) + NETWORK).getBytes());

		ReadXBIF reader = new ReadXBIF();
		reader.parseFile(xml.getPath());
		ContinuousBayesianNetwork net = reader.getContinuousBNmodel();
		// The network has exactly C and T, so any vertex not named C is taken as T.
		Variable c = null, t = null;
		for (Variable v : net.getGraph().getVertices())
			if (v.getName().equals("C"))
				c = v;
			else
				t = v;
		assertEquals(Arrays.asList(c), new ArrayList<Variable>(net.getGraph().getParents(t)));
		assertEquals(0.0, ((ContinuousVariable) t).getMin(), 0);
		assertEquals(10.0, ((ContinuousVariable) t).getMax(), 0);

		// Combining C's table with T's conditional density gives the joint P(C)·f(T|C).
		Relation<Variable> joint = net.getPGMNode(c).getRelation().combine(net.getPGMNode(t).getRelation());
		Variable[] vars = { t, c };
		// T=7 falls in [5,10] and C=1, so the joint is 0.7·0.04.
		assertEquals(0.7 * 0.04, TestData.value(joint.getPotential(), vars, 7, 1), 1e-12);
		Potential<Variable> overT = joint.marginalize(new VariableSet<Variable>(c)).getPotential();
		// Removing C sums over its states. At T=2, the first interval, this gives 0.3·0.1 +
		// 0.7·0.16; the C coordinate in the point is passed as 0.
		assertEquals(0.3 * 0.1 + 0.7 * 0.16, TestData.value(overT, vars, 2, 0), 1e-12);
		Potential<Variable> overC = joint.marginalize(new VariableSet<Variable>(t)).getPotential();
		// Removing T integrates its density over both intervals, which gives 1 per state and
		// leaves P(C) = (0.3, 0.7).
		assertEquals(0.3, TestData.value(overC, vars, 0, 0), 1e-12);
		assertEquals(0.7, TestData.value(overC, vars, 0, 1), 1e-12);
	}
}

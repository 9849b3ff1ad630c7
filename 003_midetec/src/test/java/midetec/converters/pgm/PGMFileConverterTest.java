/*
 * Drives PGMFileConverter through load and save helpers that set the model class and file before
 * calling loadPGModel or savePGModel. The tests read a hand-written Elvira network and a saved
 * copy of it, and check that each malformed variant ends in ConversionException. They also
 * round-trip XMLBIF networks and an influence diagram, and check that a non-ASCII name is written
 * as ISO-8859-1 and still read after PROPERTY elements are added. Finally, they check that saving
 * a continuous network fails without leaving a file behind.
 */
package midetec.converters.pgm;

import static midetec.TestData.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import midetec.TestData;
import midetec.converters.pgm.exceptions.ConversionException;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.pgm.bnet.ContinuousBayesianNetwork;
import midetec.core.pgm.idiagram.IDiagramModel;
import midetec.core.potential.PotentialTable;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.RandomRole;
import midetec.core.variable.VariableSet;
import midetec.examples.BuildBN;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loading and saving networks through the converter, in XMLBIF and in Elvira's .elv format.
 */
public class PGMFileConverterTest {

	/**
	 * The text mixes comments, node properties the reader must skip, and quoted and unquoted
	 * states. Node C has no states line, so it takes the two default node states. C's twelve
	 * values list all six present cells first, so each pair such as 0.9 and 0.1 sums to 1.
	 */
	static final String ELV = "// a hand-written network\n"
			+ "bnet \"Small\" {\n"
			+ "kindofgraph = \"directed\";\nversion = 1.0;\n"
			+ "default node states = (\"present\" , \"absent\");\n"
			+ "node A(finite-states) {\ntitle = \"Visit\";\nkind-of-node = chance;\ntype-of-variable = finite-states;\n"
			+ "pos_x =200;\npos_y =100;\nrelevance = 7.0;\npurpose = \"\";\nnum-states = 2;\nstates = (\"yes\" \"no\");\n}\n"
			+ "node B(finite-states) {\nstates = (low \"mid\" high);\n}\n"
			+ "node C(finite-states) {\nkind-of-node = chance;\n}\n"
			+ "link A C;\nlink B C;\n"
			+ "relation A {\ncomment = \"\";\nkind-of-relation = potential;\ndeterministic=false;\nvalues= table (0.01 0.99 );\n}\n"
			+ "relation B {\nvalues= table (0.2 0.3 0.5);\n}\n"
			+ "/* C given A and B: A slowest, B fastest within C */\n"
			+ "relation C A B {\nvalues= table (0.9 0.8 0.7 0.6 0.5 0.4 0.1 0.2 0.3 0.4 0.5 0.6);\n}\n"
			+ "}\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The loaded model is cast to the requested class, so a wrong model type fails at this point.
	 */
	static <M extends PGModel<?, ?>> M load(Class<M> type, String file) throws Exception {
		PGMFileConverter converter = new PGMFileConverter();
		converter.setPGModelClass(type);
		converter.setSourceFile(file);
		converter.loadPGModel();
		return type.cast(converter.getPGModel());
	}

	static void save(Class<?> type, PGModel<?, ?> model, String file) throws Exception {
		PGMFileConverter converter = new PGMFileConverter();
		converter.setPGModelClass(type);
		converter.setPGModel(model);
		converter.setTargetFile(file);
		converter.savePGModel();
	}

	private static void assertSmallNetwork(CategoricalBayesianNetwork bn) throws Exception {
		// The network has only the links A->C and B->C.
		assertEquals(2, ((ModifiableDirectedAcyclicGraph) bn.getGraph()).getNumberOfEdges());
		assertEquals(0.99, cell(bn, "A", "A=1"), 0);
		assertEquals(0.5, cell(bn, "B", "B=2"), 0);
		// The six parent configurations run B fastest within A. Since C is the slowest variable,
		// C=1 under A=0,B=0 holds 0.1 = 1 - 0.9.
		String[] states = { "A=0,B=0", "A=0,B=1", "A=0,B=2", "A=1,B=0", "A=1,B=1", "A=1,B=2" };
		double[] present = { 0.9, 0.8, 0.7, 0.6, 0.5, 0.4 };
		for (int i = 0; i < states.length; i++) {
			assertEquals(present[i], cell(bn, "C", "C=0," + states[i]), 1e-12);
			assertEquals(1 - present[i], cell(bn, "C", "C=1," + states[i]), 1e-12);
		}
	}

	@Test
	public void elvNetworkLoadsWithEveryCellAndSurvivesASaveAndLoad() throws Exception {
		File elv = tmp.newFile("small.elv");
		Files.write(elv.toPath(), ELV.getBytes());
		CategoricalBayesianNetwork bn = load(CategoricalBayesianNetwork.class, elv.getPath());
		assertSmallNetwork(bn);

		// Saving back to .elv and reloading must give every cell again, which shows the writer's
		// output is readable by the reader.
		String copy = new File(tmp.getRoot(), "copy.elv").getPath();
		save(CategoricalBayesianNetwork.class, bn, copy);
		assertSmallNetwork(load(CategoricalBayesianNetwork.class, copy));
	}

	@Test
	public void malformedElvEndsInConversionException() throws Exception {
		// Each variant breaks one thing: B's table is one value short, a link names the undeclared
		// Z, a semicolon is missing, or every "}\n" is removed (String.replace removes all
		// occurrences).
		String[] bad = { ELV.replace("(0.2 0.3 0.5)", "(0.2 0.3)"), ELV.replace("link B C;", "link B Z;"),
				ELV.replace("num-states = 2;", "num-states = 2"), ELV.replace("}\n", "") };
		for (String text : bad) {
			File elv = new File(tmp.getRoot(), "bad.elv");
			Files.write(elv.toPath(), text.getBytes());
			try {
				load(CategoricalBayesianNetwork.class, elv.getPath());
				fail(text);
			} catch (ConversionException e) {
			}
		}
	}

	@Test
	public void xmlbifKeepsNetworksAndInfluenceDiagrams() throws Exception {
		CategoricalBayesianNetwork bn = BuildBN.build();
		String xml = new File(tmp.getRoot(), "bn.xml").getPath();
		save(CategoricalBayesianNetwork.class, bn, xml);
		CategoricalBayesianNetwork back = load(CategoricalBayesianNetwork.class, xml);
		// X=3 and Y=2 given X=4 check cells beyond binary states, and one cell that depends on a
		// parent, after the XMLBIF round trip.
		assertEquals(0.15, cell(back, "X", "X=3"), 0);
		assertEquals(1.0 / 3, cell(back, "Y", "Y=2,X=4"), 1e-12);

		// ReadXBIF's main is run by name on the saved file. For a plain network, its output must
		// end with null influence-diagram and hybrid parts.
		String read = TestData.run(Class.forName("midetec.converters.pgm.xmlConverter.ReadXBIF"), xml);
		assertTrue(read, read.startsWith("BN: \n") && read.contains("Name: Y") && read.endsWith("ID: null\nHybrid BN: null\n"));

		String out = TestData.run(midetec.examples.BuildID.class);
		assertTrue(out.contains("Utility role"));
		// BuildID's main is run first because it writes /tmp/id.xml, the fixed path this load
		// reads.
		IDiagramModel id = load(IDiagramModel.class, "/tmp/id.xml");
		assertEquals(-42.0, cell(id, "U", "X=1"), 0);
		assertEquals(0.9, cell(id, "X", "X=1,D=0"), 0);
	}

	@Test
	public void xmlbifIsWrittenInItsDeclaredEncodingAndReadPastProperties() throws Exception {
		CategoricalBayesianNetwork bn = new CategoricalBayesianNetwork();
		CategoricalVariable v = BuildBN.createVar("Caf\u00e9", RandomRole.getInstance(), 2);
		bn.addPGMNode(v);
		PotentialTable table = new PotentialTable(new VariableSet<CategoricalVariable>(v));
		table.setValues(new double[] { 0.4, 0.6 });
		bn.setRelation(v, new CategoricalProbabilityDistribution(table));
		File xml = new File(tmp.getRoot(), "cafe.xml");
		save(CategoricalBayesianNetwork.class, bn, xml.getPath());
		// The file is read as ISO-8859-1, so é must be stored as one byte. A two-byte encoding
		// such as UTF-8 would decode as two other characters, and the match would fail.
		String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.contains("<NAME>Caf\u00e9</NAME>"));
		// String.replace adds a PROPERTY element to every DEFINITION, and the reader must skip
		// these when loading.
		text = text.replace("</DEFINITION>", "<PROPERTY>checked</PROPERTY>\n</DEFINITION>");
		Files.write(xml.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		// Index 1 of Café's table is the 0.6 set before saving.
		assertEquals(0.6, cell(load(CategoricalBayesianNetwork.class, xml.getPath()), "Caf\u00e9", "Caf\u00e9=1"), 0);
	}

	@Test
	public void xmlbifSaverRefusesOtherModels() throws Exception {
		File xml = new File(tmp.getRoot(), "hybrid.xml");
		try {
			save(ContinuousBayesianNetwork.class, new ContinuousBayesianNetwork(), xml.getPath());
			fail();
		} catch (ConversionException e) {
			// The saver must refuse before it opens the target, so no file exists afterwards.
			assertFalse(xml.exists());
		}
	}
}

/*
 * Parses Elvira network text from memory through Bnet's stream constructor. It checks that states
 * may be bare words, numbers or quoted strings, and that table values accept exponent and explicit
 * plus-sign forms. It also checks that a syntax error reports its line and column.
 */
package elvira.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import elvira.Bnet;
import elvira.Configuration;
import elvira.FiniteStates;

import org.junit.Test;

public class BayesNetParseTest {

	private static Bnet parse(String text) throws ParseException {
		return new Bnet(new ByteArrayInputStream(text.getBytes()));
	}

	@Test
	public void statesMayBeNamesNumbersOrStringsAndTablesRunLastVariableFastest() throws Exception {
		Bnet net = parse("network N {\nnode A(finite-states) { states = (\"0\" \"1\"); }\n"
				+ "node B(finite-states) { states = (low, \"very high\", 3); }\nlink A B;\n"
				+ "relation A { values = table (0.25 7.5e-1); }\n"
				+ "relation B A { values = table (1 0.5 0 0.25 0 +0.25); }\n}\n");
		FiniteStates b = (FiniteStates) net.getNodeList().elementAt(1);
		assertEquals("very high", b.getState(1));
		assertEquals("3", b.getState(2));
		// 7.5e-1 is parsed as 0.75, the second entry of A's table.
		assertEquals(0.75, net.getRelation(net.getNodeList().elementAt(0)).getValues().getValues()[1], 0);
		Configuration conf = new Configuration(net.getRelation(b).getValues().getVariables());
		// Position 0 must be B, since A has only two states and this position takes value 2. With
		// B=2, A=1 and the last variable running fastest, the flat index is 2·2+1 = 5, the sixth
		// value +0.25.
		conf.setValue(0, 2);
		conf.setValue(1, 1);
		assertEquals(0.25, net.getRelation(b).getValues().getValue(conf), 0);
	}

	@Test
	public void aMalformedFileSaysWhere() throws Exception {
		try {
			parse("bnet N {\nnode A(finite-states) {\nstates = (a b)\n}\n}\n");
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("line 4, column 1"));
		}
	}
}

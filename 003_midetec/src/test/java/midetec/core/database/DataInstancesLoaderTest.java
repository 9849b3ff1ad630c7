/*
 * Loads small CSV and sparse ARFF texts through TestData. It checks the variable type inferred for
 * each column, the state indexes stored for categorical values, and the values of sparse rows,
 * including entries a row leaves out.
 */
package midetec.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import midetec.TestData;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.Variable;

import org.junit.Test;

public class DataInstancesLoaderTest {

	@Test
	public void csvColumnsBecomeVariablesAndRowsStateIndexes() throws Exception {
		// The first line names the columns. A and B hold words, so they become categorical and
		// each row stores a state index; T holds numbers, so it becomes continuous and stores them
		// as read.
		DataInstances data = TestData.load(".csv", "A,B,T\nyes,x,1.5\nno,x,2\nyes,y,-3\n");
		Variable[] vars = data.getHeader().getVariableArray();
		assertEquals("no", ((CategoricalVariable) vars[0]).getState(1));
		assertTrue(vars[2] instanceof ContinuousVariable);
		assertEquals(3, data.size());
		assertEquals(1.0, data.getDataInstance(1).getValue(0), 0);
		// Row 2 has B=y, which is B's second state, so index 1.
		assertEquals(1.0, data.getDataInstance(2).getValue(1), 0);
		assertEquals(-3.0, data.getDataInstance(2).getValue(2), 0);
	}

	@Test
	public void sparseArffRowsKeepTheirValues() throws Exception {
		DataInstances data = TestData.load(".arff", "@relation s\n@attribute a {x,y}\n@attribute b {x,y}\n"
				+ "@attribute c numeric\n@data\n{0 y, 2 3.5}\n{1 y}\n");
		DataInstance first = data.getDataInstance(0);
		assertTrue(first instanceof SparseDataInstance);
		assertEquals(1.0, first.getValue(0), 0);
		// The left-out b reads 0.0, the index of its first state x.
		assertEquals(0.0, first.getValue(1), 0);
		assertEquals(3.5, first.getValue(2), 0);
		assertEquals(1.0, data.getDataInstance(1).getValue(1), 0);
	}
}

/*
 * Checks that VariableSet keeps list positions right as elements are inserted and removed. addAll
 * at index 1 with (c, a, c) skips a, which is already present, and inserts c once, giving a, c, b.
 * Removing a through the iterator moves b to index 1, and a can then be added again.
 */
package midetec.core.variable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import midetec.examples.BuildBN;

import org.junit.Test;

public class VariableSetTest {

	@Test
	public void positionsStayRightAfterInsertionsAndIteratorRemoval() {
		CategoricalVariable a = BuildBN.createVar("A", RandomRole.getInstance(), 2);
		CategoricalVariable b = BuildBN.createVar("B", RandomRole.getInstance(), 2);
		CategoricalVariable c = BuildBN.createVar("C", RandomRole.getInstance(), 2);
		VariableSet<CategoricalVariable> set = new VariableSet<CategoricalVariable>(a, b);
		assertTrue(set.addAll(1, Arrays.asList(c, a, c)));
		assertEquals(Arrays.asList(a, c, b), new ArrayList<CategoricalVariable>(set));
		Iterator<CategoricalVariable> it = set.iterator();
		it.next();
		it.remove();
		assertFalse(set.contains(a));
		assertEquals(1, set.indexOf(b));
		assertTrue(set.add(a));
	}
}

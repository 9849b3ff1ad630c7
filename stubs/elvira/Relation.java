// Stand-in for the Elvira library, which no registry serves: only the members this project calls.
package elvira;

import elvira.potential.PotentialTable;

/**
 * The table of a node given its parents: the table's first variable is the node, the rest its
 * parents.
 */
public class Relation {

	private PotentialTable values;

	public Relation(PotentialTable values) {
		this.values = values;
	}

	public PotentialTable getValues() {
		return values;
	}
}

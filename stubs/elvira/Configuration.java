// Stand-in for the Elvira library, which no registry serves: only the members this project calls.
package elvira;

/**
 * One state index for each variable of a node list. nextConfiguration runs through all of them
 * with the last variable fastest.
 */
public class Configuration {

	private NodeList variables;
	private int[] values;

	public Configuration(NodeList variables) {
		this.variables = variables;
		values = new int[variables.size()];
	}

	public int possibleValues() {
		int n = 1;
		for (int i = 0; i < size(); i++)
			n *= getVariable(i).getNumStates();
		return n;
	}

	public int size() {
		return values.length;
	}

	public FiniteStates getVariable(int i) {
		return (FiniteStates) variables.elementAt(i);
	}

	public int getValue(int i) {
		return values[i];
	}

	public void setValue(int i, int value) {
		values[i] = value;
	}

	public int indexOf(Node node) {
		for (int i = 0; i < size(); i++)
			if (variables.elementAt(i) == node)
				return i;
		return -1;
	}

	/**
	 * Steps to the next configuration; after the last one it starts again from all zeros.
	 */
	public void nextConfiguration() {
		for (int i = size() - 1; i >= 0; i--) {
			values[i]++;
			if (values[i] < getVariable(i).getNumStates())
				return;
			values[i] = 0;
		}
	}
}

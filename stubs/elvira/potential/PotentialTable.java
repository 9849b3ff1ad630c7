// Stand-in for the Elvira library, which no registry serves: only the members this project calls.
package elvira.potential;

import elvira.Configuration;
import elvira.NodeList;

/**
 * A table with one value for each configuration of its variables, the first variable slowest and
 * the last fastest.
 */
public class PotentialTable {

	private NodeList variables;
	private double[] values;

	public PotentialTable(NodeList variables) {
		this.variables = variables;
		values = new double[new Configuration(variables).possibleValues()];
	}

	public NodeList getVariables() {
		return variables;
	}

	public double[] getValues() {
		return values;
	}

	public double getValue(Configuration conf) {
		return values[position(conf)];
	}

	public void setValue(Configuration conf, double value) {
		values[position(conf)] = value;
	}

	/**
	 * The table position of the configuration's states for this table's variables.
	 */
	private int position(Configuration conf) {
		Configuration own = new Configuration(variables);
		int pos = 0;
		for (int i = 0; i < own.size(); i++)
			pos = pos * own.getVariable(i).getNumStates() + conf.getValue(conf.indexOf(own.getVariable(i)));
		return pos;
	}
}

// Stand-in for the Elvira library, which no registry serves: only the members this project calls.
package elvira;

import java.util.Vector;

/**
 * A node that takes one of a finite list of named states.
 */
public class FiniteStates extends Node {

	private Vector states;

	public FiniteStates(String name, Vector states) {
		this.name = name;
		this.states = states;
	}

	public int getNumStates() {
		return states.size();
	}

	public String getState(int i) {
		return (String) states.elementAt(i);
	}
}

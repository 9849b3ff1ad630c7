package midetec.core.assignment;

import midetec.core.variable.Variable;

/**
 * This class defines the interface to the functionality of an Assignment of a set of
 * Variables in a BN
 * 
 * An assignment is an association of values to a set of variables, a 
 * relationship between the states of some variables and the set of real numbers.
 * 
 * In a ModifiableAssignment variables can be added and removed 
 * assignment values changed
 */
public interface ModifiableAssignment<V extends Variable> extends Assignment<V> {


	/**
	 * Adds the variable 'var' to the list of variables that belong
	 * to this Assignment
	 *
	 * @param	var		variable to add to the Assignment
	 * @param	value	value assigned to the variable
	 */
	public void addVariable(V var, double value);


	/**
	 * Removes the variable 'var' of this Assignment
	 */
	public void removeVariable(V var);
}

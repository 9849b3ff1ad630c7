package midetec.core.assignment;

import midetec.core.variable.CategoricalVariable;

/**
 * This class defines the interface to access to a Assignment
 * where all their variables are categorical
 */
public interface CategoricalAssignment
	extends Assignment<CategoricalVariable> {
	
	
	/**
	 * Advances the values to the next combination of variable states.
	 */
	public void nextConfiguration();
}

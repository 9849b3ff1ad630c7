package midetec.core.pgm;

import midetec.core.assignment.Assignment;
import midetec.core.potential.Potential;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * 
 * 
 * 
 * @param <V>  the type of variables
 */
public interface Relation<V extends Variable>{

	// ACCESSORS

	public VariableSet<V> getRelationVariables();

	/**
	 * Combine reads the other relation only through this method. It must therefore return the
	 * potential that holds the relation's values.
	 */
	public Potential<V> getPotential();

	// BASIC METHODS

	public Relation<V> combine(Relation<V> other);

	/**
	 * Integrates evidence within a variable's relation. The relation's potential is
	 * projected to match the evidence variable's assignments.
	 *
	 * @param e  the evidence assignment
	 */
	public Relation<V> integrateEvidence(Assignment<V> e);

	/**
	 * Returns a new relation with a sub-set of variables given a set of variables
	 * and relation variable. If a variable is specified within the parameter but
	 * does not exist within relation variables, it will ignore it. The resulting relation will
	 * have the potential marginalized by sum addition. This last procedure is
	 * based on conditional addition of values where the variable is set to vary.
	 * 
	 * @param vars  the subjected variable with varying states
	 */
	public Relation<V> marginalize(VariableSet<V> vars);

}

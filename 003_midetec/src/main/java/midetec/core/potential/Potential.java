package midetec.core.potential;

import java.io.Serializable;

import midetec.core.assignment.Assignment;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * 
 * <h2>Assumptions</h2><br>
 * - A potential is always associated with at least one variable.<br>
 * - A potential within a relation is formatted to follow the values of the
 * variables its associated with.<br>
 *
 */
public abstract class Potential<V extends Variable> implements Serializable{

	// ATTRIBUTES

	/**
	 * Variables (dimensions) in the domain of the potential
	 */
	protected VariableSet<V> domainVariables;

	// MEMBER FUNCTIONS
	
	/**
	 * This method is called before propagation, to ensure potential is normalized
	 */
	public abstract void normalizePotential();

	/**
	 * Sum-marginalize exclude variables from this potential
	 *
	 * @param varsToExclude
	 * @return a potential after elimination
	 */
	public abstract Potential<V> sumMarginalize(VariableSet<V> varsToExclude);

	/**
	 * Return a new potential which is a combination of this potential and the
	 * potential to be combined.
	 *
	 * @param other potential to be combined with this potential
	 * @return a combined potential
	 */
	public abstract Potential<V> combinePotential(Potential<V> other);

	/**
	 * Potential projection to evidence
	 *
	 * @param e evidence variables with states
	 * @return the projected potential
	 */
	public abstract Potential<V> projectVariables(Assignment<V> e);

	/**
	 * Return the probability of the assignment without normalization
	 *
	 * @param a Assignment of variables with states
	 * @return an unnormalized probability
	 */
	public abstract double getValue(Assignment<V> a);

	/**
	 * Set the probability of the assignment
	 *
	 * @param a Assignment of variables with states
	 * @param probability the value to be set
	 */
	public abstract void setValue(Assignment<V> a, double probability);

	/**
	 * Return the number of values in the domain
	 *
	 * @return number of values in the domain
	 */
	public abstract int valueDomainSize();

	/**
	 * Return the String of the object
	 *
	 * @return String of the object
	 */
	@Override
	public String toString(){
		String chain = new String();
		// This counts variables, not values. A potential over two binary variables prints 2 here,
		// while valueDomainSize gives 4.
		final int size = VariableDomainSize();
		chain = " Potential of class: " + this.getClass().getName() + "\n";
		chain += " " + size + " variables in Potential: "
				+ getDomainVariables().toString();
		// The hash code is included so that distinct potentials with the same variables can be
		// told apart in the output.
		chain += "\nHashCode = " + this.hashCode() + "\n";
		return chain;
	}

	// ACCESSORS

	/**
	 * Get the domain variables in this potential
	 *
	 * @return domain variables in this potential
	 */
	public VariableSet<V> getDomainVariables(){
		// This is null until setDomainVariables is called. Until then, VariableDomainSize and
		// toString throw NullPointerException.
		return domainVariables;
	}

	/**
	 * Set the domain variables in this potential
	 *
	 * @param newDomainVariables, set of domain variables in this potential
	 */
	public void setDomainVariables(VariableSet<V> newDomainVariables){
		// The set is stored by reference, not copied. Because Potential is Serializable, this
		// object must itself be serializable for a potential to serialize.
		domainVariables = newDomainVariables;
	}

	/**
	 * The size of domain variables
	 *
	 * @return int size of domain variables
	 */
	public int VariableDomainSize(){
		// This is the number of variables, not the number of value configurations given by
		// valueDomainSize.
		return this.domainVariables.size();
	}

	/**
	 * Value storage for a potential. Its operations mirror those of the potential itself:
	 * marginalize, combine, project and normalize.
	 */
	public interface PotentialValues<V extends Variable>{

		int size();

		void normalizePotentialValues();

		double getValue(Assignment<V> assignment);

		void setValueByAssignment(Assignment<V> assignment, double value);

		Potential<V> sumMarginalizeValues(VariableSet<V> varsToExclude);

		Potential<V> combineValues(Potential<V> other);

		Potential<V> projectValues(Assignment<V> evidence);

		@Override
		String toString();

	}

}

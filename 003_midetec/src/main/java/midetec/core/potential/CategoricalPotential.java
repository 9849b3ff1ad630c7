/*
 * Narrows the generic potential operations to categorical variables. Marginalizing, combining and
 * projecting each return a CategoricalPotential, and a nested value-store interface narrows the
 * same operations. The one concrete method, equalValues, walks every configuration of the domain
 * variables and compares the two potentials value by value.
 */
package midetec.core.potential;

import midetec.core.assignment.Assignment;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.math.Utils;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.VariableSet;

/**
 * Potential over categorical variables.
 *
 */
public abstract class CategoricalPotential extends Potential<CategoricalVariable>{

	// MEMBER FUNCTIONS

	@Override
	public abstract CategoricalPotential sumMarginalize(VariableSet<CategoricalVariable> varsToExclude);

	/**
	 * The narrowed return type lets callers such as the categorical distribution wrap the result
	 * directly, without a cast.
	 */
	@Override
	public abstract CategoricalPotential combinePotential(Potential<CategoricalVariable> other);

	@Override
	public abstract CategoricalPotential projectVariables(Assignment<CategoricalVariable> evidence);

	/**
	 * Compares the values of both potentials over every configuration of the
	 * domain variables, with a tolerance of 0.0001.
	 */
	public boolean equalValues(CategoricalPotential pot){

		if (this == pot){
			return true;
		}

		// Instances of different concrete classes are never equal by this test, even when their
		// values match.
		if (pot == null || pot.getClass() != this.getClass()){
			return false;
		}

		if (pot instanceof CategoricalPotential){
			// The domain variables need only match as a set, in any order; otherwise false is
			// returned before any value is read.
			if (this.getDomainVariables().isPermutation(
					((Potential<CategoricalVariable>)pot).getDomainVariables()) ){

				CategoricalAssignment conf = AssignmentFactory.createCategoricalAssignment(this.getDomainVariables(), null);
				final int size = valueDomainSize();
				for (int i = 0; i < size; i++){
					if ( !Utils.equalsDoubles(getValue((Assignment<CategoricalVariable>)conf),
							((Potential<CategoricalVariable>)pot).getValue((Assignment<CategoricalVariable>)conf)
							, 0.0001) ){
						return false;
					}
					// Moves the shared assignment on only after both potentials were read at the
					// current configuration, so the loop visits valueDomainSize configurations in
					// turn.
					conf.nextConfiguration();
				}
				return true;
			}
			return false;
		}

		return false;
	}

	// Nested Interfaces
	public static interface PotentialValues extends Potential.PotentialValues<CategoricalVariable>{

		@Override
		int size();

		@Override
		void normalizePotentialValues();

		@Override
		double getValue(Assignment<CategoricalVariable> assignment);

		@Override
		void setValueByAssignment(Assignment<CategoricalVariable> assignment, double value);

		CategoricalPotential sumMarginalizeValues(VariableSet<CategoricalVariable> varsToExclude);

		CategoricalPotential combineValues(Potential<CategoricalVariable> other);

		CategoricalPotential projectValues(Assignment<CategoricalVariable> evidence);

		@Override
		public String toString();

	}

}

/*
 * Gives a potential over general variables the same relation operations as the categorical
 * distribution. Each of combine, integrateEvidence and marginalize forwards to the potential and
 * wraps the returned potential in a new distribution, leaving the receiver's own potential field
 * as it was.
 */
package midetec.core.pgm;

import midetec.core.assignment.Assignment;
import midetec.core.potential.Potential;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

public class ContinuousProbabilityDistribution implements Relation<Variable>{

	// ATTRIBUTES

	private Potential<Variable> potential;

	// CONSTRUCTOR

	public ContinuousProbabilityDistribution(Potential<Variable> potential){
		this.potential = potential;
	}

	// ACCESSORS

	@Override
	public VariableSet<Variable> getRelationVariables(){
		return potential.getDomainVariables();
	}

	@Override
	public Potential<Variable> getPotential(){
		// Returns the held potential itself rather than a copy, so changes made through it are
		// seen by this relation.
		return potential;
	}

	// BASIC METHODS

	@Override
	public ContinuousProbabilityDistribution combine(Relation<Variable> other){
		return new ContinuousProbabilityDistribution(this.potential.combinePotential(other.getPotential()));
	}

	@Override
	public ContinuousProbabilityDistribution integrateEvidence(Assignment<Variable> e){
		return new ContinuousProbabilityDistribution(this.potential.projectVariables(e));
	}

	@Override
	public ContinuousProbabilityDistribution marginalize(VariableSet<Variable> vars){
		// The given variables are summed or integrated out.
		return new ContinuousProbabilityDistribution(this.potential.sumMarginalize(vars));
	}

}

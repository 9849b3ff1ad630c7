/*
 * Wraps a categorical potential as a relation that a model node can hold. Combining, evidence
 * integration and marginalization each pass the work to the matching potential operation and wrap
 * its result in a new distribution, so this instance's potential field is never reassigned. The
 * relation variables are read from the potential's domain variables on each call.
 */
package midetec.core.pgm;

import midetec.core.assignment.Assignment;
import midetec.core.potential.CategoricalPotential;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.VariableSet;

/**
 * Basic implementation of a categorical variable's probability
 * distribution as a specialization of a relation. A categorical
 * distribution is a potential.
 */
public class CategoricalProbabilityDistribution implements Relation<CategoricalVariable>{

	// ATTRIBUTES

	// potential
	private CategoricalPotential potential;

	// CONSTRUCTOR

	public CategoricalProbabilityDistribution(CategoricalPotential potential){
		this.potential = potential;
	}

	// ACCESSORS

	@Override
	public VariableSet<CategoricalVariable> getRelationVariables(){
		return potential.getDomainVariables();
	}

	@Override
	public CategoricalPotential getPotential(){
		return potential;
	}

	// BASIC METHODS

	@Override
	public CategoricalProbabilityDistribution combine(Relation<CategoricalVariable> other){
		// Only the other relation's potential takes part, so any relation over categorical
		// variables can be combined here, not just another distribution.
		return new CategoricalProbabilityDistribution(this.potential.combinePotential(other.getPotential()));
	}

	@Override
	public CategoricalProbabilityDistribution integrateEvidence(Assignment<CategoricalVariable> e){
		return new CategoricalProbabilityDistribution(this.potential.projectVariables(e));
	}

	@Override
	public CategoricalProbabilityDistribution marginalize(VariableSet<CategoricalVariable> vars){
		return new CategoricalProbabilityDistribution(this.potential.sumMarginalize(vars));
	}

}

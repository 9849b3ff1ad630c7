/*
 * Holds a categorical potential and presents it as a relation over categorical variables, so it
 * can be set on a model node like the probability distributions. Its relation variables are read
 * straight from the potential's domain variables, so the two always match.
 */
package midetec.core.pgm.idiagram;

import midetec.core.assignment.Assignment;
import midetec.core.pgm.Relation;
import midetec.core.potential.CategoricalPotential;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.VariableSet;

public class UtilityFunction implements Relation<CategoricalVariable>{

	// ATTRIBUTES

	// potential
	private CategoricalPotential potential;

	// CONSTRUCTOR

	public UtilityFunction(CategoricalPotential potential){
		this.potential = potential;
	}

	// ACCESSORS

	@Override
	public VariableSet<CategoricalVariable> getRelationVariables(){
		return potential.getDomainVariables();
	}

	@Override
	public CategoricalPotential getPotential(){
		// Returns the stored potential object itself, so callers share it with this relation.
		return potential;
	}

	// BASIC METHODS

	@Override
	public Relation<CategoricalVariable> combine(Relation<CategoricalVariable> other){
		return null;
	}

	@Override
	public Relation<CategoricalVariable> integrateEvidence(Assignment<CategoricalVariable> e){
		return null;
	}

	@Override
	public Relation<CategoricalVariable> marginalize(VariableSet<CategoricalVariable> vars){
		return null;
	}

}

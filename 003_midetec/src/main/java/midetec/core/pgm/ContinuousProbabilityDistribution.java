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
		// The potential is stored by reference, so later changes to it are seen here.
		this.potential = potential;
	}

	// ACCESSORS

	@Override
	public VariableSet<Variable> getRelationVariables(){
		// The variables are read from the potential on every call, so changing the potential's
		// domain changes this relation's variables.
		return potential.getDomainVariables();
	}

	@Override
	public Potential<Variable> getPotential(){
		return potential;
	}

	// BASIC METHODS

	@Override
	public Relation<Variable> combine(Relation<Variable> other){
		return null;
	}

	@Override
	public Relation<Variable> integrateEvidence(Assignment<Variable> e){
		return null;
	}

	@Override
	public Relation<Variable> marginalize(VariableSet<Variable> vars){
		return null;
	}

}

/*
 * Base for inference over a probabilistic graphical model. Callers set the model, the evidence and
 * the interest variables, then call propagate, which runs preCompute, compute and postCompute in
 * that order. The outcome is left for getResults. Subclasses supply compute and may override the
 * two hooks.
 */
package midetec.core.inference;

import java.util.Map;

import midetec.core.assignment.Assignment;
import midetec.core.graph.ModifiableGraph;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.Relation;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

public abstract class Propagation<V extends Variable, PGM extends PGModel <V, ? extends ModifiableGraph<V>>> 
{
	protected PGM model;
	protected VariableSet <V> interestVariables;
	protected Assignment <V> evidence;
	
	public void setEvidence (Assignment <V> evidence)
	{
		this.evidence = evidence;
	}
	
	/**
	 * Replaces any earlier interest variables with a new set built as the union of an empty set
	 * and the given variables.
	 */
	public void setInterestVariables (VariableSet <V> variables)
	{
		this.interestVariables = new VariableSet <V> ();
		this.interestVariables = interestVariables.union (variables);
	}	
	
	public final void propagate ()
	{
		preCompute ();
		compute ();
		postCompute ();
	}
	
	public void setModel (PGM model)
	{
		this.model = model;
	}

    /**
     * Abstract method to get the results of the Propagation technique.
     *
     * @return the results of the Propagation technique
     */
    public abstract Map<V, ? extends Relation<V>> getResults();
	
	/**
	 * Reads the evidence field, so setEvidence must have been called first.
	 */
	public boolean isEvidential (V variable)
	{
		return evidence.contains(variable);
	}
	
	public boolean isInterest (V variable)
	{
		return interestVariables.contains(variable);
	}
	
	protected void preCompute () {}
	public abstract void compute ();
	protected void postCompute () {}	
}

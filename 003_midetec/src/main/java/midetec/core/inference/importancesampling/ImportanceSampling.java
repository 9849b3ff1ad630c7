/*
 * Estimates posterior distributions of categorical interest variables by importance sampling.
 * compute first gathers each model node's relation and folds in the evidence. It then eliminates
 * the non-evidence variables one at a time, storing each variable's combined potential as its
 * sampling distribution. Each run draws sampleSize configurations in reverse elimination order.
 * Each configuration gets a weight equal to the product of the evidence-folded potentials divided
 * by the probabilities of the drawn values. These weights are summed into a table per interest
 * variable, and the tables are then normalized. currentConf and currentWeight carry one sample
 * between the simulation methods.
 */
package midetec.core.inference.importancesampling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import midetec.core.assignment.Assignment;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.graph.ModifiableGraph;
import midetec.core.inference.Propagation;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.Relation;
import midetec.core.potential.Potential;
import midetec.core.potential.PotentialTable;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

@SuppressWarnings("all")
public class ImportanceSampling <V extends Variable, 
								 PGM extends PGModel <V, ? extends ModifiableGraph <V>>>
extends Propagation <V, PGM >
{
	/**
	 * Holds one table per categorical interest variable. Other interest variables get no entry and
	 * are never estimated.
	 */
	protected Map<V,Relation<V>> results;
    
	private int sampleSize = 0;
	private int numberOfRuns = 0;

	private HashSet <Relation <V>> initialRelations = new HashSet <Relation <V>> ();
	/**
	 * Order in which variables were eliminated; sampling walks it from its last element back to
	 * its first.
	 */
	private VariableSet <V> deletionSequence = new VariableSet <V> ();
	private HashMap <V, Potential <V>> mapVariableSamplingDistribution = new HashMap <V, Potential <V>> ();
	
    Assignment <V> currentConf;
    double currentWeight;
	
    public void setSampleSize (int s)
    {
        sampleSize = s;
    }

    public void setNumberOfRuns (int n)
    {
        numberOfRuns = n;
    }

    @Override
    public Map <V, Relation<V>> getResults()
    {
        return results;
    }
    
    @Override
    public void compute() 
    { 
    	// The evidence-folded relations are kept in initialRelations for evaluate.
    	// getSamplingDistributions builds its own working set from the model.
    	this.initialRelations = getInitialRelations ();
    	this.initialRelations = integrateEvidence (this.initialRelations);
    	getSamplingDistributions ();
    	initSimulationInformation ();
    	
    	// Every run is normalized. The tables are zeroed between runs but not after the last one,
    	// so getResults returns the last run's estimate alone.
    	for (int i=0; i<numberOfRuns; i++)
    	{
    		simulate(); 
            normalizeResults ();
    		if (i<numberOfRuns-1) clearSimulationInformation ();
    	}
    }
	
	public HashSet <Relation <V>> getInitialRelations ()
	{
		HashSet <Relation <V>> relationSet = new HashSet <Relation <V>> ();
		
		for (PGModel.PGMNode <V> node : model)
		{
			Relation <V> relation = node.getRelation ();
			relationSet.add (relation);
		}
		
		return relationSet;
	}
	
	public HashSet <Relation <V>> integrateEvidence (HashSet <Relation <V>> relationSet)
	{
		HashSet <Relation <V>> newRelationSet = new HashSet <Relation <V>> ();
		
		VariableSet <V> evidenceVariables = evidence.getVariables ();
		for (Relation <V> relation : relationSet)
		{
			// Only relations that mention an evidence variable are rebuilt through
			// integrateEvidence; the others are reused as they are.
			if (relation.getRelationVariables().intersection(evidenceVariables).size() != 0)
				newRelationSet.add (relation.integrateEvidence (evidence));
			else
				newRelationSet.add(relation);
		}
		
		return newRelationSet;
	}
	
	public void getSamplingDistributions () 
	{		
		// A new order and new distributions for every compute, as the evidence may have changed.
		deletionSequence = new VariableSet <V> ();
		mapVariableSamplingDistribution = new HashMap <V, Potential <V>> ();
		VariableSet <V> notRemoved = new VariableSet <V> ();
		HashMap <V, HashSet <Relation <V>>> mapVariableRelations = new HashMap <V, HashSet <Relation <V>>> ();
		HashSet <Relation <V>> tempSetRelations = new HashSet <Relation <V>> ();
		
		for (PGModel.PGMNode <V> node : model)
		{
			V var = node.getVariable ();
			if (!evidence.contains(var))
			{
				notRemoved.add (var);
				mapVariableRelations.put(var, new HashSet<Relation<V>>());
			}
		}
		
		// Maps each variable to the relations mentioning it. addRelationToMap also creates entries
		// for variables that were not already keys.
		HashSet <Relation <V>> currentRelations = 
				integrateEvidence (getInitialRelations ());
		
		addRelationsToMap (currentRelations, mapVariableRelations);
		
		// Runs once per non-evidence variable, so i == 1 marks the last elimination.
		for (int i=notRemoved.size(); i>0; --i)
		{
			V varToRemove = nextToRemove (mapVariableRelations);
			notRemoved.remove (varToRemove);
			deletionSequence.add (varToRemove);
			mapVariableRelations.remove (varToRemove);
			tempSetRelations = new HashSet <Relation <V>> ();
			
			Iterator <Relation <V>> itRelations = currentRelations.iterator ();
			
			// The iterator is restarted after each removal, because removing from the set while
			// iterating over it would invalidate the iterator. This costs a rescan but empties
			// every relation holding varToRemove.
			while (itRelations.hasNext ())
			{
				Relation <V> relation = itRelations.next ();
				if (relation.getRelationVariables().contains(varToRemove))
				{
					tempSetRelations.add (relation);
					currentRelations.remove(relation);
					itRelations = currentRelations.iterator ();
				}
			}
			
			itRelations = tempSetRelations.iterator ();
			// Assumes at least one relation mentions the chosen variable; otherwise next() throws
			// NoSuchElementException.
			Relation <V> relation = itRelations.next ();
			removeRelationFromMap (relation, mapVariableRelations);
			while (itRelations.hasNext ())
			{
				Relation <V> anotherRelation = itRelations.next ();
				removeRelationFromMap (anotherRelation, mapVariableRelations);
				relation = relation.combine (anotherRelation);
			}
			
			// The potential is stored before varToRemove is marginalized out. It therefore still
			// covers the variable together with the neighbours that are eliminated later.
			mapVariableSamplingDistribution.put(varToRemove, relation.getPotential());
			
			// The last variable is not marginalized, since no later step uses the result.
			if (i>1)
			{
				VariableSet <V> varSet = new VariableSet <V> ();
				varSet.add (varToRemove);
				relation = relation.marginalize(varSet);
			}
			
			// A relation left with no variables after marginalizing is not added back.
			if (!relation.getRelationVariables().isEmpty())
			{
				currentRelations.add (relation);
				addRelationToMap (relation, mapVariableRelations);
			}
		}
	}
	
	/**
	 * Greedy choice that first returns any variable held by exactly one relation, taking whichever
	 * the map's key order reaches first. Otherwise it picks the variable whose relations together
	 * span the fewest joint states. For example, relations over {A,B} and {B,C} with 2, 3 and 2
	 * states give 2 × 3 × 2 = 12. Non-categorical variables add a factor of 1. The first key is
	 * the fallback if no size falls below 9e21. An empty map throws.
	 */
	@SuppressWarnings("rawtypes")
	public V nextToRemove (HashMap <V, HashSet <Relation <V>>> map)
	{
		double min = 9e21;
		Iterator <V> it = map.keySet().iterator ();
		V varToReturn = it.next ();
		
		it = map.keySet().iterator ();
		while (it.hasNext ())
		{
			V var = it.next ();
			HashSet <Relation <V>> relationSet = map.get (var);
			if (relationSet.size()==1) return var;
			
			VariableSet <V> varSet = new VariableSet <V> ();
			for (Relation <V> relation : relationSet)
			{
				varSet = varSet.union(relation.getRelationVariables());
			}
			
			double size = 1.0;
			for (V variable : varSet)
			{
				// The exact simple class name must match, so subclasses of CategoricalVariable
				// with another name count as one state.
				if (variable.getClass().getSimpleName().equals 
					               (CategoricalVariable.class.getSimpleName()))
				{
					size = size*((CategoricalVariable) variable).getNumberOfStates();
				}
			}
			if (size<min)
			{
				min = size;
				varToReturn = var;
			}
		}
		return varToReturn;
	}
	
	public void addRelationsToMap(HashSet <Relation <V>> relationSet, 
			                      HashMap <V, HashSet <Relation <V>>> map)
	{
		for (Relation <V> relation : relationSet)
		{
			addRelationToMap (relation, map);
		}
	}
	
	public void addRelationToMap (Relation <V> relation, 
			                      HashMap <V, HashSet <Relation <V>>> map)
	{
		VariableSet <V> relationVariables = relation.getRelationVariables ();
		for (V var : relationVariables)
		{
			if (map.containsKey (var))
			{
				map.get(var).add (relation);
			}
			else
			{
				HashSet <Relation <V>> setRelations = new HashSet <Relation <V>> ();
				setRelations.add (relation);
				map.put(var, setRelations);
			}
		}
	}
	
	public void removeRelationFromMap (Relation <V> relation, 
			HashMap <V, HashSet <Relation <V>>> map)
	{
		// Drops the relation from every variable's list. Putting back an existing key does not
		// change the map's structure, so the iteration stays valid.
		Iterator <V> it = map.keySet().iterator ();
		while (it.hasNext ())
		{
			V variable = it.next ();
			HashSet <Relation <V>> relationSet = map.get (variable);
			if (relationSet.contains(relation))
			{
				relationSet.remove(relation);
			}
			map.put (variable, relationSet);
		}
	}
	
	public void initSimulationInformation () 
	{
        results = new HashMap<V, Relation<V>> ();
        for (V var : interestVariables)
        {
            // Only variables whose class simple name is exactly CategoricalVariable get a table;
            // the others are left out of results.
            if (var.getClass().getSimpleName().equals (
                		CategoricalVariable.class.getSimpleName()))
            {
                VariableSet <CategoricalVariable> varSet = new VariableSet <CategoricalVariable> ();
                varSet.add ((CategoricalVariable) var);
                addToResults(results, (CategoricalVariable) var, 
                		new CategoricalProbabilityDistribution
                		(new PotentialTable (varSet)));
            }
        }		
	}
	
	@SuppressWarnings("rawtypes")
	public void addToResults(Map map, CategoricalVariable var, 
			 CategoricalProbabilityDistribution cpd)
	{
	        map.put(var, cpd);
	}

    /**
     * A new unseeded Random is made for each run. A sample whose configuration hits zero
     * probability is discarded and adds nothing to any table.
     */
    public void simulate ()
    {
        Random generator = new Random ();
        for (int i=0; i<sampleSize; i++)
        {
        	this.currentWeight = 1.0;
        	boolean ok = simulateConfiguration (generator);
        	if (ok)
        	{
        		double w = evaluate ();
        		this.currentWeight = this.currentWeight*w;
        		updateSimulationInformation ();
        	}
        }
    }
    
    public boolean simulateConfiguration (Random generator)
    {
    	boolean ok = true;
    	VariableSet <V> varSet = new VariableSet<V>();
    	ArrayList<Double> values = new ArrayList<Double>();
    	// The assignment covers every eliminated variable, first set to 0. Each value is
    	// overwritten as sampling proceeds.
    	for (int i=(deletionSequence.size()-1) ; i>=0; i--)
    	{
    		varSet.add(deletionSequence.get(i));
    		values.add(0.0);
    	}
    	this.currentConf = AssignmentFactory.createAssignment(varSet, values);
    	int s = deletionSequence.size() - 1;
    	// Sampling runs from the last eliminated variable back to the first. The variables that
    	// each distribution depends on were eliminated later, so their values have already been
    	// drawn.
    	for (int i = s; i>=0; i--)
    	{
    		V variable = deletionSequence.get (i); 
    		Potential <V> potential = this.mapVariableSamplingDistribution.get(variable);
    		int v = simulateValue (variable, potential, generator);
    		// One failed draw rejects the whole sample.
    		if (v == -1)
    		{
    			ok = false;
    			break;
    		}
    		// simulateValue leaves the variable at its last tried state, so the chosen state must
    		// be written back here.
    		this.currentConf.setValue (variable, v);
    	}
    	return ok;
    }
    
    /**
     * For each state i, the potential is evaluated on currentConf projected onto the potential's
     * domain, which gives unnormalized weights. The method returns -1 if all weights are zero or
     * the variable is not categorical. It then draws a state and divides currentWeight by that
     * state's probability. For example, values [1, 3] give a checksum of 4 and cumulative sums of
     * 0.25 and 1.0. A random draw of 0.6 picks state 1, and the weight is multiplied by 4/3.
     */
    public int simulateValue (V var, Potential <V> pot, Random generator)
    {
    	int v = -1;
    	double checksum = 0.0;
    	double cum = 0.0;
    	if (var.getClass().getSimpleName().equals 
            	(CategoricalVariable.class.getSimpleName()))
    	{
    		int n = ((CategoricalVariable) var).getNumberOfStates ();
    		double values [] = new double [n];
    		for (int i = 0; i<n; i++)
    		{
        		this.currentConf.setValue (var, i);
        		VariableSet <V> varsPot = pot.getDomainVariables();
        		VariableSet <V> variablesConf = new VariableSet<V> ();
        		ArrayList<Double> valuesConf = new ArrayList<Double> ();
        		for (V varPot : varsPot)
        		{
        			if (this.currentConf.contains(varPot))
        			{
        				variablesConf.add(varPot);
        				valuesConf.add(Double.valueOf(this.currentConf.getValue(varPot)));
        			}
        		}
	            Assignment<V> auxConf = AssignmentFactory.createAssignment(variablesConf,valuesConf);
	            values[i] = pot.getValue(auxConf);
	            checksum += values[i]; 
    		}
    		if (checksum == 0)
    		{
    			return -1;
    		}
    		double random = generator.nextDouble ();
    		for (int i=0; i<n; i++)
    		{
    			cum += values[i]/checksum;
    			if (random <= cum)
    			{
    				v = i;
    				break;
    			}
    		}
    		// Rounding can leave the sum just below random: the last state with a value is taken.
    		for (int i=n-1; v==-1; i--)
    			if (values[i] > 0) v = i;
    		this.currentWeight = this.currentWeight/(values[v]/checksum);
    		return v;
    	}
    	return v;
    }
    
    public double evaluate ()
    {
    	// Multiplies the potentials of the evidence-folded relations at the sampled values.
    	// Relations whose domain is empty are skipped, so they do not scale the weight.
    	double value = 1.0;
    	Iterator <Relation <V>> it = this.initialRelations.iterator ();
    	while (it.hasNext ())
    	{
    		Relation <V> relation = it.next ();
            Potential<V> potential = relation.getPotential ();
            if (potential.getDomainVariables().size()>0)
            {
            	VariableSet <V> varsPotential = potential.getDomainVariables ();
        		VariableSet <V> varsConf = new VariableSet<V> ();
        		ArrayList<Double> valuesConf = new ArrayList<Double> ();
        		
        		for (V varPotential : varsPotential)
        		{
        			if (this.currentConf.contains(varPotential))
        			{
        				varsConf.add(varPotential);
        				valuesConf.add(Double.valueOf(this.currentConf.getValue(varPotential)));
        			}
        		}
        		
                Assignment <V> auxConf = AssignmentFactory.createAssignment (varsConf, valuesConf);
                value = value * potential.getValue(auxConf);
            }
    	}
    	return value;
    }
    
    /**
     * Adds the sample's weight to the table cell of each result variable's sampled value. Each
     * result variable must therefore be present in currentConf.
     */
    public void updateSimulationInformation ()
    {
        Iterator <V> it = results.keySet().iterator();
        while (it.hasNext ())
        {
        	V var = it.next ();
    		VariableSet <V> variablesConf = new VariableSet<V> ();
    		variablesConf.add(var);
    		ArrayList<Double> valuesConf = new ArrayList<Double> ();
    		valuesConf.add(Double.valueOf(this.currentConf.getValue(var)));
    		Assignment <V> auxConf = AssignmentFactory.createAssignment
    									(variablesConf, valuesConf);
            double value = results.get(var).getPotential().getValue(auxConf);
            results.get(var).getPotential().setValue(auxConf, value + this.currentWeight);
            
        }
    }
    
    public void normalizeResults ()
    {
        Iterator <V> it = results.keySet ().iterator();
        while (it.hasNext ())
        {
        	V var = it.next ();
            // Turns the summed weights into a probability distribution for each variable.
            results.get(var).getPotential().normalizePotential();
        }
    }
    
    public void clearSimulationInformation ()
    {
        Iterator <V> it = results.keySet ().iterator();
        while (it.hasNext ())
        {
            V variable = it.next ();
            if (variable.getClass().getSimpleName().equals(
            							            		CategoricalVariable.class.getSimpleName()))
            {
                PotentialTable pot=(PotentialTable) results.get(variable).getPotential();
                VariableSet <CategoricalVariable> varSet = pot.getDomainVariables();
                ArrayList<Double> valSet = new ArrayList<Double>();
                for (int i=0;i<varSet.size();i++) valSet.add(0.0);
                // Walks every configuration of the table with nextConfiguration, product of state
                // counts times, writing 0 into each cell.
                CategoricalAssignment auxConf = AssignmentFactory.createCategoricalAssignment(varSet, valSet);  
                int size = 1;
                for (CategoricalVariable var : varSet) size *=var.getNumberOfStates();
                for (int i=0;i<size;i++)
                {
                    pot.setValue(auxConf, 0.0);
                    auxConf.nextConfiguration();
                }                                               
            }            
        }
    }
}

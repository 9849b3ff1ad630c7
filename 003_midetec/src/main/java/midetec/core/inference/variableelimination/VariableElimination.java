package midetec.core.inference.variableelimination;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.inference.Propagation;
import midetec.core.inference.triangulation.RandomTriangulationHeuristic;
import midetec.core.inference.triangulation.TriangulationHeuristic;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.Relation;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * Variable Elimination algorithm
 */
public class VariableElimination<V extends Variable, PGM extends PGModel<V, ModifiableDirectedAcyclicGraph<V>>>
	extends Propagation<V, PGM> {

	/** 
	 * Map with the resulting relations 
	 */
	protected Map<V, Relation<V>> results;
	
	protected TriangulationHeuristic<V> heuristic;

	/**
	 * Keys are only the variables to eliminate, that is, neither evidence nor interest variables.
	 * Each key maps to the relations that mention it.
	 */
	private VariableElimination<V, PGM>.MapVariableRelations map = new MapVariableRelations();

	/**
	 * The relations not combined yet: the model's, with the evidence in them, then those that
	 * elimination makes. The model's own relations stay unchanged.
	 */
	private HashSet<Relation<V>> relations;

	@Override
	public void preCompute() {
		// Evidence is folded into copies of the node relations before the map collects them, so
		// the collected relations already carry it.
		integrateEvidence();
		map.run();
	}
	
	private void integrateEvidence() {
		relations = new HashSet<Relation<V>>();
		for (PGModel.PGMNode<V> node : model) {
			Relation<V> relation = node.getRelation();
			VariableSet<V> evidenceVariables = evidence.getVariables();			
			// Only relations that share a variable with the evidence are changed.
			if (relation.getRelationVariables().intersection(evidenceVariables).size() != 0) {
				relation = relation.integrateEvidence(evidence);
			}
			relations.add(relation);
		}
	}

	@Override
	public void compute() {
		boolean allRemoved = false;
		// A new random order is drawn on every compute call.
		heuristic = new RandomTriangulationHeuristic<V>(model);
		// Eliminate variables until all are eliminated
		while (!allRemoved) {
			// Determine what variable is going to be eliminated
			V variable = heuristic.nextToRemove();
			if (variable == null) {
				allRemoved = true;
				break;
			}
			// Check that the variable is neither in the evidence nor a variable of interest
			if (map.containsKey(variable)) {
				combineVariableRelations(variable);
			}
		}
	}

	/**
	 * Detaches the variable's relations from the other variables' sets, combines them into one and
	 * sums the variable out of it. The result is registered under every mapped variable it
	 * mentions, and the variable's own entry is cleared. An empty set adds nothing.
	 */
	private void combineVariableRelations(V variable) {
		HashSet<Relation<V>> relations = map.get(variable);
		map.removeRelations(variable, relations);
		map.remove(variable);
		this.relations.removeAll(relations);
		Iterator<Relation<V>> iterator = relations.iterator();
		Relation<V> first = null;
		if (iterator.hasNext())
			first = iterator.next();
		if (first != null) {
			while (iterator.hasNext()) {
				Relation<V> another = iterator.next();
				first = first.combine(another);
			}
			first = first.marginalize(new VariableSet<V>(variable));
			this.relations.add(first);
			map.includeRelation(first);
		}
	}

	/**
	 * The relations left mention only interest and evidence variables. Their product is summed
	 * down to each interest variable and normalised.
	 */
	@Override
	public void postCompute() {
		results = new HashMap<V, Relation<V>>();
		Relation<V> joint = null;
		for (Relation<V> relation : relations)
			joint = joint == null ? relation : joint.combine(relation);
		for (V variable : interestVariables) {
			VariableSet<V> others = joint.getRelationVariables().difference(new VariableSet<V>(variable));
			Relation<V> posterior = joint.marginalize(others);
			posterior.getPotential().normalizePotential();
			results.put(variable, posterior);
		}
	}

	private class MapVariableRelations implements Iterable<V> {

		private HashMap<V, HashSet<Relation<V>>> mapVariableRelations;

		@Override
		public Iterator<V> iterator() {
			return mapVariableRelations.keySet().iterator();
		}

		private boolean containsKey(V variable) {
			return mapVariableRelations.containsKey(variable);
		}

		private HashSet<Relation<V>> get(V variable) {
			return mapVariableRelations.get(variable);
		}

		private void remove(V variable) {
			mapVariableRelations.remove(variable);
		}

		private void run() {
			mapVariableRelations = new HashMap<V, HashSet<Relation<V>>>();
			for (PGModel.PGMNode<V> node : model) {
				V variable = node.getVariable();
				if (!evidence.contains(variable) && !interestVariables.contains(variable)) {				
					HashSet<Relation<V>> variableRelations = new HashSet<Relation<V>>();
					mapVariableRelations.put(variable, variableRelations);
				}
			}
			includeRelations();
		}
		
		private void includeRelations() {
			for (Relation<V> relation : relations) {
				includeRelation(relation);
			}
		}

		private void includeRelation(Relation<V> relation) {			
			VariableSet<V> relationVariables = relation.getRelationVariables();
			for (V relVariable : relationVariables)
				if (mapVariableRelations.containsKey(relVariable))
					mapVariableRelations.get(relVariable).add(relation);
		}

		private void removeRelations(V variable, HashSet<Relation<V>> relations) {
			for (Relation<V> relation : relations) {
				VariableSet<V> varsRelation = relation.getRelationVariables();
				for (V variableInRelation : varsRelation) {
					// Compares by reference, so relation variables must be the same instances as
					// the map keys.
					if (variableInRelation!=variable) {
						HashSet<Relation<V>> relationsForAnotherVar = mapVariableRelations.get(variableInRelation);
						// Null for evidence and interest variables, which have no entry.
						if (relationsForAnotherVar != null && relationsForAnotherVar.contains(relation))
							relationsForAnotherVar.remove(relation);
					}
				}
			}
		}
	}
	
	/* Getters */
	@Override
	public Map<V, Relation<V>> getResults() {
		return results;
	}	
}

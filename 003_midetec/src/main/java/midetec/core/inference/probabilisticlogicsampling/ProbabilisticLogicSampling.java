package midetec.core.inference.probabilisticlogicsampling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.inference.Propagation;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.potential.PotentialTable;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.VariableSet;

/**
 * Probabilistic Logic Sampling (PLS) algorithm
 *
 */
public class ProbabilisticLogicSampling extends Propagation<CategoricalVariable, CategoricalBayesianNetwork> {

	Map<CategoricalVariable, CategoricalProbabilityDistribution> results;

	/**
	 * Number of samples
	 */
	private int sampleSize;

	/**
	 * Constructor
	 * @param s sample size
	 */
	public ProbabilisticLogicSampling(int s) {
		sampleSize = s;
	}

	/**
	 * Sets the number of samples
	 * @param s number of samples
	 */
	public void setSampleSize(int s) {
		sampleSize = s;
		// A new sample size discards results from any earlier run.
		results = new HashMap<CategoricalVariable, CategoricalProbabilityDistribution>();
	}
	
	@Override
	public void compute() {
		
		// Insertion order is kept so that sampleConfiguration visits nodes in topological order,
		// with every parent sampled before its children.
		Set<CategoricalBayesianNetwork.CategoricalBayesianNetworkNode> setNodes = new LinkedHashSet<CategoricalBayesianNetwork.CategoricalBayesianNetworkNode>();
		Random generator = new Random();
		int nSamples = 0;
		// Get topological order
		List<CategoricalVariable> varsTopologicalOrder = ((ModifiableDirectedAcyclicGraph) model.getGraph()).getTopologicalOrder();
		for (int i = 0; i < varsTopologicalOrder.size(); i++) {
			setNodes.add(model.getPGMNode(varsTopologicalOrder.get(i)));
		}

		// Initialize
		results = new HashMap<CategoricalVariable, CategoricalProbabilityDistribution>();
		for (int i = 0; i < interestVariables.size(); i++) {			
			CategoricalVariable var = interestVariables.get(i);
			VariableSet<CategoricalVariable> varsConf = new VariableSet<CategoricalVariable>();
			varsConf.add(var);			
			results.put(var, new CategoricalProbabilityDistribution(new PotentialTable(varsConf)));	
		}
		
		// Start sampling
		while (nSamples < sampleSize) {
	
			// A draw that hits mismatching evidence comes back shorter than setNodes. It is
			// discarded, and drawing repeats until sampleSize full samples are accepted. Rejected
			// draws have no cap.
			CategoricalAssignment conf = sampleConfiguration(setNodes, generator);
			// Update frequencies
			if (conf.getSize() == setNodes.size()) {
				nSamples++;
				for (int i = 0; i < interestVariables.size(); i++) {
					CategoricalVariable var = interestVariables.get(i);
					VariableSet<CategoricalVariable> varsConf = new VariableSet<CategoricalVariable>();
					ArrayList<Double> valsConf = new ArrayList<Double>();
					varsConf.add(var);
					valsConf.add(conf.getValue(var));
					CategoricalAssignment auxConf = AssignmentFactory.createCategoricalAssignment(varsConf, valsConf);
					// Each interest table holds raw counts of the sampled values until the
					// normalization below.
					double value = ((PotentialTable) results.get(var).getPotential()).getValue(auxConf);
					((PotentialTable) results.get(var).getPotential()).setValue(auxConf, value + 1);
				}
			}
		}
		
		// Normalize results
		Set<CategoricalVariable> setVars = results.keySet();
		Iterator<CategoricalVariable> iter = setVars.iterator();
		while (iter.hasNext()) {
			CategoricalVariable var = iter.next();
			PotentialTable t = (PotentialTable) results.get(var).getPotential();
			// Turns counts into frequencies. For example, counts 30 and 70 from 100 samples become
			// 0.3 and 0.7.
			t.normalizePotential();
			results.put(var, new CategoricalProbabilityDistribution(t));
		}
	}
	
	/**
	 * Samples the nodes in the set's iteration order. It returns early with a partial assignment
	 * when an evidence variable draws a different value. Callers detect rejection by comparing
	 * sizes.
	 */
	public CategoricalAssignment sampleConfiguration(Set<CategoricalBayesianNetwork.CategoricalBayesianNetworkNode> setNodes, Random generator) {
		
		VariableSet<CategoricalVariable> varsConf = new VariableSet<CategoricalVariable>();
		CategoricalAssignment conf = AssignmentFactory.createCategoricalAssignment(varsConf, null);
		Iterator<CategoricalBayesianNetwork.CategoricalBayesianNetworkNode> iterator = setNodes.iterator();
		while (iterator.hasNext()) {
			CategoricalBayesianNetwork.CategoricalBayesianNetworkNode node = iterator.next();
			PotentialTable t = (PotentialTable) node.getRelation().getPotential();
			// Fixes the variables already sampled in this draw, leaving a distribution over this
			// node's own values. This needs its parents to come earlier in setNodes.
			t = t.projectVariables(conf);
			double value = sampleValue(generator, t); // sample the next variable of the topological order
			// If there is a variable in the evidence and it value does not match then break the sample and start again
			if (evidence.getVariables().indexOf(node.getVariable()) != -1 && evidence.getValue(node.getVariable()) != value) {
				return conf;
			}
			else {
				// Add the sampled variable to the current configuration to obtain conditional distributions
				varsConf = new VariableSet<CategoricalVariable>();
				ArrayList<Double> valsConf = new ArrayList<Double>();
				// The assignment is rebuilt with the previous variables in the same order, plus
				// the new one.
				for (int i = 0; i < conf.getSize(); i++) {
					varsConf.add(conf.getVariable(i));	
					valsConf.add(conf.getValue(i));
				}
				varsConf.add(node.getVariable());
				valsConf.add(value);
				conf = AssignmentFactory.createCategoricalAssignment(varsConf, valsConf);
			}
		}
		return conf;
	}
	
	/**
	 * Inverse-CDF draw returning a value index. For values [0.2, 0.5, 0.3] and random 0.6, the
	 * running sums are 0.2 and 0.7, so it returns 1. If rounding leaves the sum below random, the
	 * last state with a value is returned, and -1 only if every value is 0.
	 */
	public double sampleValue(Random generator, PotentialTable t) {
		double random = generator.nextDouble();
		double value = 0;
		for (int i = 0; i < t.valueDomainSize(); i++) {
			value = value + t.getValues()[i];
			if (random < value) {
				return i;
			}	
		}
		for (int i = t.valueDomainSize() - 1; i >= 0; i--) {
			if (t.getValues()[i] > 0) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public Map<CategoricalVariable, CategoricalProbabilityDistribution> getResults() {
		return results;
	}
}

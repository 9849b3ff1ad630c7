/*
 * Base for decomposable scores. Subclasses compute one node's score from a parent array, while
 * this class wraps that computation with an optional per-node map keyed by parent set, counts
 * every call and sums node scores over a graph. The cache and counters last for the object's whole
 * life, so real computations equal total calls minus cache hits.
 */
package metrics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.graph.DirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;

/**
 * This clas provides a general class for metrics with caching capability.
 * 
 */
public abstract class Metric {
	
	protected DataInstances database;
	private boolean useCache;
	// First level is the variable, second level is the parents
	private Map<CategoricalVariable, Map<Set<CategoricalVariable>, Double>> cache; 
	private long numTotalCalls;
	private long numCacheCalls;
	
	public Metric(DataInstances database) throws IncompatibleVariableType {
		this(database, true);
	}
	public Metric(DataInstances database, boolean useCache) throws IncompatibleVariableType {
		this.database 	 = database;
		this.useCache 	 = useCache;
				
		this.numTotalCalls  = 0;
		this.numCacheCalls  = 0;

		// Header variables are checked for being categorical only when caching is on.
		if (useCache) {
			// Init cache
			Variable[] variables = database.getHeader().getVariableArray();

			cache = new HashMap<CategoricalVariable, Map<Set<CategoricalVariable>, Double>>(variables.length);
			for (Variable variable: variables) {
				if (!(variable instanceof CategoricalVariable))
					throw new IncompatibleVariableType("Variable "+variable.getName() + " is not categorical");
				cache.put((CategoricalVariable)variable, new HashMap<Set<CategoricalVariable>, Double>());  
			}
		}
	}
	
	protected abstract double calcNodeScoreAux(CategoricalVariable node, CategoricalVariable[] parents);

	public double calcNodeScore(CategoricalVariable node, Set<CategoricalVariable> parents) throws IllegalNonExistentVertexException {
		
		numTotalCalls++;

		if (useCache) {
			// Check cache (if is not the first call)
			Double cacheValue = cache.get(node).get(parents); 
			if (cacheValue!=null) {
				numCacheCalls++;
				return cacheValue.doubleValue();
			}
		}
		
		// Copy set to array and calculate score
		int i = 0;
		// The array follows the set's iteration order; the BDeu and BIC subclasses only permute
		// their count rows with it, so their score is the same for any order.
		CategoricalVariable[] parentsArray = new CategoricalVariable[parents.size()];
		for (CategoricalVariable parent : parents)
			parentsArray[i++] = parent;

		double score = calcNodeScoreAux(node, parentsArray);
		
		if (useCache) {
			// Save computation on cache;
			cache.get(node).put(parents, score);
		}
		
		return score;
	}
	
	public double calcNetworkScore(DirectedAcyclicGraph<CategoricalVariable> graph) {
		double score = 0.0f;
		
		Set<CategoricalVariable> vertices = graph.getVertices();
		for (CategoricalVariable node : vertices) {
			try {
				score += calcNodeScore(node, graph.getParents(node));
			} catch (IllegalNonExistentVertexException e) {
				// The checked exception is rethrown unchecked so callers of calcNetworkScore need
				// not declare it.
				throw new RuntimeException(e.toString()); // Should never happen
			}
		}
		
		return score;
	}


	
	public long getNumCacheCalls() {
		return numCacheCalls;
	}
	
	public long getNumTotalCalls() {
		return numTotalCalls;
	}
	
	public long getNumRealCalls() {
		// For example, 10 total calls with 7 cache hits give 3 real computations; with caching off
		// every call is real.
		return (numTotalCalls-numCacheCalls);
	}
}

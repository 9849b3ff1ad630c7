package midetec.core.learning;

import midetec.core.graph.Graph;
import midetec.core.variable.Variable;

/**
 * Defines methods for a structural learning algorithm based on score functions.
 * 
 * @param <V>	Type of the variables in the network (e.g. numeric, categorical, etc.)
 * @param <G>	Type of the graph in the case of directed graphs
 * 				(one or more parents for each node).
 */
public interface ScoreSearchStructuralLearning<V extends Variable, G extends Graph<V>> extends StructuralLearningAlgorithm<V, G> {
	/**
	 * Identifier for the BIC metric.
	 */
	public static final int METRIC_BIC = 0;
	
	/**
	 * Identifier for the BDeu metric.
	 */
	public static final int METRIC_BDeu = 1;
	
	/**
	 * Value under which a score difference is considered to be zero.
	 */
	public static final double trunc = 1e-8;	// Score levels under this are assumed to be zero
	
	/**
	 * Get the number of real computations made.
	 * 
	 * @return	Number of real score computations performed.
	 */
	public long getRealComputationsMade();
	
	/**
	 * Get the total number of computations made.
	 * 
	 * @return	Total number of score computations performed.
	 */
	public long getTotalComputationsMade();
	
	/**
	 * Get the final score of the estimated model.
	 * 
	 * @return	Final score of the estimate network.
	 */
	public double getFinalScore();
}

/*
 * Abstract base for score-and-search learners: on top of the learning contract it adds counts of
 * total and real score computations, the final score and metric selector constants.
 */
package CHC;

import midetec.core.graph.Graph;
import midetec.core.variable.Variable;

public abstract class ScoreSearchStructuralLearning<V extends Variable, G extends Graph<V>>
		implements StructuralLearningAlgorithm<V, G> {

	public static final int METRIC_BIC  = 0; 
	public static final int METRIC_BDeu = 1; 
	
	public double trunc = 1e-8;
	
	public abstract long getRealComputationsMade();

	public abstract long getTotalComputationsMade();
	
	public abstract double getFinalScore();

}

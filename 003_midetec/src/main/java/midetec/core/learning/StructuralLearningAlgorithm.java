package midetec.core.learning;

import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.graph.Graph;
import midetec.core.variable.Variable;

/**
 * Defines methods for a structural learning algorithm on a probabilistic
 * graphical model.
 *
 * @param <V>	Type of the variables in the network (e.g. numeric, categorical, etc.)
 * @param <G>	Type of the graph in the case of directed graphs (one or more
 * 				parents for each node).
 */
public interface StructuralLearningAlgorithm<V extends Variable, G extends Graph<V>> {
	/**
	 * Executes the algorithm and obtains the graphical structure of the
	 * estimated model.
	 *
	 * @return	The estimated graphical structure for the probabilistic
	 * 			graphical model.
	 */
	public G learn();
	
	/**
	 * Returns the data instances associated to the algorithm.
	 * 
	 * @return	The data instances associated to the algorithm.
	 * @see #setDataInstances(DataInstances)
	 */
	public DataInstances getDataInstances();
	
	/**
	 * Replaces the data instances associated to the algorithm.
	 * 
	 * @param dataInstances	The new data instances associated to the
	 * 						algorithm.
	 * @see #getDataInstances()
	 */
	public void setDataInstances(DataInstances dataInstances) throws IncompatibleVariableType;
}

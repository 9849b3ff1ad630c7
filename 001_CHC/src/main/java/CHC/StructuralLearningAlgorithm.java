/*
 * Contract used by the driver: configure with setParams, setDebug and setDataInstances, call learn
 * to obtain the graph, then use getName and getProperties for reporting.
 */
package CHC;

import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.graph.Graph;
import midetec.core.variable.Variable;

public interface StructuralLearningAlgorithm<V extends Variable,G extends Graph<V>> {
	
	public G learn();
	public DataInstances getDataInstances();
	public void setDataInstances(DataInstances dataInstances) throws IncompatibleVariableType;
	public void setParams(String[] paramString);
	public String getProperties();
	public String getName();
	public void setDebug(boolean debug);
}

package midetec.classifiers;

import midetec.core.database.DataInstances;
import midetec.core.graph.ModifiableGraph;
import midetec.core.pgm.PGModel;
import midetec.core.variable.Variable;

/**
 * Interface of a classe that estimates the parameters given a structure and the data instances 
 */
public interface PGMParametersEstimator <V extends Variable,G extends ModifiableGraph<V>>{

    /**
     * Builds a model over the given graph's structure from the data; getPGM returns it afterwards.
     */
    public void estimateParemters(G graph,DataInstances data);

    public PGModel<V,G> getPGM();

    public void setOptions();


}
